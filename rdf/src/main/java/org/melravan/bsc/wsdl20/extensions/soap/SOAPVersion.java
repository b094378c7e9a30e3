/*
 * Public set of the two SOAP versions, with their version strings and a reverse lookup.
 */
package org.melravan.bsc.wsdl20.extensions.soap;

/**
 * SOAP version of a SOAP binding.
 */
public enum SOAPVersion {
    SOAP11("1.1"),
    SOAP12("1.2");

    public final String TOKEN;

    private SOAPVersion(final String token) {
        this.TOKEN = token;
    }

    /**
     * "1.2" gives SOAP12; any other string, such as "1.0", throws.
     */
    public static SOAPVersion fromValue(final String token) {
        for (SOAPVersion version : values()) {
            if (version.TOKEN.equals(token)) {
                return version;
            }
        }
        throw new IllegalArgumentException(token);
    }
}
