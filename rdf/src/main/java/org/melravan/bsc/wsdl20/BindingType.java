package org.melravan.bsc.wsdl20;

/**
 * Binding types; URI is the binding type's class, a subclass of wsdl:Binding.
 */
public enum BindingType {
    SOAP("http://www.w3.org/ns/wsdl/soap"),
    HTTP("http://www.w3.org/ns/wsdl/http");

    /**
     * Compared as strings in isSoapBinding and isHttpBinding, so each value must stay equal to
     * those literals.
     */
    public final java.net.URI URI;

    private BindingType(final String uri) {
        this.URI = java.net.URI.create(uri);
    }
}
