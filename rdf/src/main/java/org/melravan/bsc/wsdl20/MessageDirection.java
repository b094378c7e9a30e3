package org.melravan.bsc.wsdl20;

/**
 * Direction of a message or fault reference. TOKEN is the direction segment of its XPointer, as in
 * wsdl.interfaceMessageReference(I/op/In).
 */
public enum MessageDirection {
    In("In"),
    Out("Out");

    /**
     * Also used as a QName identifier when reference URIs are built.
     */
    public final String TOKEN;

    private MessageDirection(final String token) {
        this.TOKEN = token;
    }
}
