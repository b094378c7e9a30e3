package org.melravan.bsc.wsdl20.rdf.impl;

/**
 * Maps a message direction token to the wsdl-rdf class that types message and fault references.
 */
enum MessageDirectionEnum {
    /**
     * Tokens must equal those of MessageDirection, since callers convert with
     * fromValue(direction.TOKEN).
     */
    In("In", "http://www.w3.org/ns/wsdl-rdf#InputMessage"),
    Out("Out", "http://www.w3.org/ns/wsdl-rdf#OutputMessage");

    final String TOKEN;
    final java.net.URI URI;

    private MessageDirectionEnum(final String token, final String uri) {
        this.TOKEN = token;
        this.URI = java.net.URI.create(uri);
    }

    /**
     * An unknown or null token throws IllegalArgumentException.
     */
    static MessageDirectionEnum fromValue(final String token) {
        for (MessageDirectionEnum direction : values()) {
            if (direction.TOKEN.equals(token)) {
                return direction;
            }
        }
        throw new IllegalArgumentException(token);
    }
}
