/*
 * Public set of the four message content models, each with its written token and a reverse lookup.
 */
package org.melravan.bsc.wsdl20;

/**
 * Message content model of an interface message reference or interface fault.
 */
public enum MessageContentModel {
    Any("#any"),
    None("#none"),
    Other("#other"),
    Element("#element");

    public final String TOKEN;

    private MessageContentModel(final String token) {
        this.TOKEN = token;
    }

    /**
     * Exact, case-sensitive scan: "#any" gives Any, while "any" or null throws
     * IllegalArgumentException.
     */
    public static MessageContentModel fromValue(final String token) {
        for (MessageContentModel model : values()) {
            if (model.TOKEN.equals(token)) {
                return model;
            }
        }
        throw new IllegalArgumentException(token);
    }
}
