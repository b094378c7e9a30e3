/*
 * Public set of the two HTTP authentication schemes, each with its lowercase token and a reverse
 * lookup.
 */
package org.melravan.bsc.wsdl20.extensions.http;

/**
 * HTTP authentication scheme of an endpoint.
 */
public enum HTTPAuthenticationScheme {
    Basic("basic"),
    Digest("digest");

    public final String TOKEN;

    private HTTPAuthenticationScheme(final String token) {
        this.TOKEN = token;
    }

    /**
     * Case-sensitive match: "basic" gives Basic, but "Basic" throws IllegalArgumentException.
     */
    public static HTTPAuthenticationScheme fromValue(final String token) {
        for (HTTPAuthenticationScheme scheme : values()) {
            if (scheme.TOKEN.equals(token)) {
                return scheme;
            }
        }
        throw new IllegalArgumentException(token);
    }
}
