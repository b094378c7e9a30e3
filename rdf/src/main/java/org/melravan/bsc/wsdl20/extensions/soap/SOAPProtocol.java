/*
 * Public set of the two SOAP underlying protocols, each identified by a binding URI, with a lookup
 * from that URI.
 */
package org.melravan.bsc.wsdl20.extensions.soap;

/**
 * Underlying protocol of a SOAP binding.
 */
public enum SOAPProtocol {
    SOAP12_HTTP("http://www.w3.org/2003/05/soap/bindings/HTTP/"),
    SOAP11_HTTP("http://www.w3.org/2006/01/soap11/bindings/HTTP/");

    public final java.net.URI URI;

    private SOAPProtocol(final String uri) {
        this.URI = java.net.URI.create(uri);
    }

    /**
     * Compares whole URIs, so the trailing slash matters: the SOAP 1.2 URI without its final slash
     * throws IllegalArgumentException.
     */
    public static SOAPProtocol fromValue(final java.net.URI uri) {
        for (SOAPProtocol protocol : values()) {
            if (protocol.URI.equals(uri)) {
                return protocol;
            }
        }
        throw new IllegalArgumentException(String.valueOf(uri));
    }
}
