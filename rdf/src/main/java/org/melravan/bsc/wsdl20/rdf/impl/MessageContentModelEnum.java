/*
 * Package-private twin of MessageContentModel that adds the wsdl-rdf individual beside each token,
 * so either form converts to a constant; constant names and tokens match the public enum's.
 */
package org.melravan.bsc.wsdl20.rdf.impl;

/**
 * Maps a message content model token to its wsdl-rdf individual.
 */
enum MessageContentModelEnum {
    Any("#any", "http://www.w3.org/ns/wsdl-rdf#AnyContent"),
    None("#none", "http://www.w3.org/ns/wsdl-rdf#NoContent"),
    Other("#other", "http://www.w3.org/ns/wsdl-rdf#OtherContent"),
    Element("#element", "http://www.w3.org/ns/wsdl-rdf#ElementContent");

    final String TOKEN;
    final java.net.URI URI;

    private MessageContentModelEnum(final String token, final String uri) {
        this.TOKEN = token;
        this.URI = java.net.URI.create(uri);
    }

    /**
     * Matches the whole individual IRI, e.g. wsdl-rdf#NoContent gives None; an unmatched IRI or
     * null throws.
     */
    static MessageContentModelEnum fromValue(final java.net.URI uri) {
        for (MessageContentModelEnum model : values()) {
            if (model.URI.equals(uri)) {
                return model;
            }
        }
        throw new IllegalArgumentException(String.valueOf(uri));
    }

    /**
     * Same lookup by token, so "#other" gives Other.
     */
    static MessageContentModelEnum fromValue(final String token) {
        for (MessageContentModelEnum model : values()) {
            if (model.TOKEN.equals(token)) {
                return model;
            }
        }
        throw new IllegalArgumentException(token);
    }
}
