/*
 * Builds every constant by appending a local name to one of three namespace prefixes (wsdl-rdf,
 * WSDL SOAP and WSDL HTTP), with SOAP_CLASS_OF_MEPS as the single exception. Capitalised local
 * names name classes or individuals and lower-case ones name properties; the Map at the end pairs
 * each component kind with its class. All members are static and the class cannot be instantiated.
 */
package org.melravan.bsc.wsdl20.rdf.impl;

import java.net.URI;
import java.util.EnumMap;
import java.util.Map;

import org.melravan.bsc.wsdl20.rdf.xpointer.Wsdl2Component;

/**
 * IRIs of the wsdl-rdf vocabulary (http://www.w3.org/ns/wsdl-rdf) that the implementation reads.
 */
final class Wsdl2RdfConstants {
    private static final String WSDL = "http://www.w3.org/ns/wsdl-rdf#";
    private static final String WSOAP = "http://www.w3.org/ns/wsdl/soap#";
    private static final String WHTTP = "http://www.w3.org/ns/wsdl/http#";

    /**
     * Constants are sorted by constant name across all three prefixes, so a new one belongs at its
     * alphabetical place. This one is capitalised and so is not a property, unlike the lower-case
     * HTTP terms that follow.
     */
    static final URI BINDING_USING_HTTP_COOKIES = URI.create(WHTTP + "BindingUsingHTTPCookies");
    static final URI HTTP_AUTHENTICATION_REALM_PROPERTY = URI.create(WHTTP + "authenticationRealm");
    static final URI HTTP_AUTHENTICATION_SCHEME_PROPERTY = URI.create(WHTTP + "authenticationScheme");
    static final URI HTTP_CONTENT_ENCODING_PROPERTY = URI.create(WHTTP + "contentEncoding");
    static final URI HTTP_DEFAULT_CONTENT_ENCODING_PROPERTY = URI.create(WHTTP + "defaultContentEncoding");
    static final URI HTTP_DEFAULT_METHOD_PROPERTY = URI.create(WHTTP + "defaultMethod");
    static final URI HTTP_DEFAULT_QUERY_PARAMETER_SEPARATOR_PROPERTY = URI.create(WHTTP + "defaultQueryParameterSeparator");
    static final URI HTTP_FAULT_SERIALIZATION_PROPERTY = URI.create(WHTTP + "faultSerialization");
    /**
     * HTTPHeader is the class. headerName, offersHeader and requiresHeader are three properties,
     * the last two differing only in offers versus requires.
     */
    static final URI HTTP_HEADER = URI.create(WHTTP + "HTTPHeader");
    static final URI HTTP_HEADER_NAME_PROPERTY = URI.create(WHTTP + "headerName");
    static final URI HTTP_HEADER_PROPERTY = URI.create(WHTTP + "offersHeader");
    static final URI HTTP_HEADER_REQUIRED_PROPERTY = URI.create(WHTTP + "requiresHeader");
    static final URI HTTP_INPUT_SERIALIZATION_PROPERTY = URI.create(WHTTP + "inputSerialization");
    static final URI HTTP_LOCATION_IGNORE_UNCITED_PROPERTY = URI.create(WHTTP + "locationIgnoreUncited");
    static final URI HTTP_LOCATION_PROPERTY = URI.create(WHTTP + "location");
    static final URI HTTP_METHOD_PROPERTY = URI.create(WHTTP + "method");
    static final URI HTTP_OUTPUT_SERIALIZATION_PROPERTY = URI.create(WHTTP + "outputSerialization");
    static final URI HTTP_QUERY_PARAMETER_SEPARATOR_PROPERTY = URI.create(WHTTP + "queryParameterSeparator");
    static final URI SOAP_ACTION_PROPERTY = URI.create(WSOAP + "action");
    /**
     * The only constant outside the three prefixes: it comes from the SOAP 1.2 abstractions
     * namespace, so changing WSOAP does not affect it.
     */
    static final URI SOAP_CLASS_OF_MEPS = URI.create("http://www.w3.org/2006/02/soap12/abstractions#classOfMEPs");
    static final URI SOAP_FAULT_CODE_PROPERTY = URI.create(WSOAP + "faultCode");
    static final URI SOAP_FAULT_SUBCODES_PROPERTY = URI.create(WSOAP + "faultSubcodes");
    /**
     * Two header block classes: the plain one and the must-understand one.
     */
    static final URI SOAP_HEADER_BLOCK = URI.create(WSOAP + "SOAPHeaderBlock");
    static final URI SOAP_HEADER_BLOCK_MUST_UNDERSTAND = URI.create(WSOAP + "MustUnderstandSOAPHeaderBlock");
    /**
     * As with HTTP headers, SOAP headers and SOAP modules each have an offers and a requires
     * property.
     */
    static final URI SOAP_HEADER_PROPERTY = URI.create(WSOAP + "offersHeader");
    static final URI SOAP_HEADER_REQUIRED_PROPERTY = URI.create(WSOAP + "requiresHeader");
    static final URI SOAP_MEP = URI.create(WSOAP + "soapMEP");
    static final URI SOAP_MEP_DEFAULT = URI.create(WSOAP + "defaultSoapMEP");
    static final URI SOAP_PROTOCOL = URI.create(WSOAP + "protocol");
    static final URI SOAP_SOAP_MODULE = URI.create(WSOAP + "offersSOAPModule");
    static final URI SOAP_SOAP_MODULE_REQUIRED = URI.create(WSOAP + "requiresSOAPModule");
    static final URI SOAP_VERSION = URI.create(WSOAP + "version");
    static final URI WSDL_ADDRESS_PROPERTY = URI.create(WSDL + "address");
    /**
     * Constants ending in _PROPERTY hold lower-case names; WSDL_BINDING_FAULT and
     * WSDL_BINDING_FAULT_PROPERTY differ only in the case of the local name.
     */
    static final URI WSDL_BINDING = URI.create(WSDL + "Binding");
    static final URI WSDL_BINDING_FAULT = URI.create(WSDL + "BindingFault");
    static final URI WSDL_BINDING_FAULT_PROPERTY = URI.create(WSDL + "bindingFault");
    static final URI WSDL_BINDING_FAULT_REFERENCE_PROPERTY = URI.create(WSDL + "bindingFaultReference");
    static final URI WSDL_BINDING_MESSAGE_REFERENCE = URI.create(WSDL + "BindingMessageReference");
    static final URI WSDL_BINDING_MESSAGE_REFERENCE_PROPERTY = URI.create(WSDL + "bindingMessageReference");
    static final URI WSDL_BINDING_OPERATION_PROPERTY = URI.create(WSDL + "bindingOperation");
    static final URI WSDL_BINDING_PROPERTY = URI.create(WSDL + "binding");
    /**
     * Same IRI as the Description entry of WSDL2_COMPONENTS; java.net.URI equality compares
     * components, so the two values are equal.
     */
    static final URI WSDL_DESCRIPTION = URI.create(WSDL + "Description");
    static final URI WSDL_ELEMENT_DECLARATION_PROPERTY = URI.create(WSDL + "elementDeclaration");
    static final URI WSDL_ENDPOINT_PROPERTY = URI.create(WSDL + "endpoint");
    static final URI WSDL_FAULT_REPLACES_MESSAGE = URI.create(WSDL + "FaultReplacesMessage");
    static final URI WSDL_IMPLEMENTS_PROPERTY = URI.create(WSDL + "implements");
    static final URI WSDL_INTERFACE_EXTENDS_PROPERTY = URI.create(WSDL + "extends");
    static final URI WSDL_INTERFACE_FAULT_PROPERTY = URI.create(WSDL + "interfaceFault");
    static final URI WSDL_INTERFACE_FAULT_REFERENCE_PROPERTY = URI.create(WSDL + "interfaceFaultReference");
    static final URI WSDL_INTERFACE_MESSAGE_REFERENCE_PROPERTY = URI.create(WSDL + "interfaceMessageReference");
    static final URI WSDL_INTERFACE_OPERATION_PROPERTY = URI.create(WSDL + "interfaceOperation");
    static final URI WSDL_INTERFACE_PROPERTY = URI.create(WSDL + "interface");
    static final URI WSDL_LOCALNAME_PROPERTY = URI.create(WSDL + "localName");
    static final URI WSDL_MESSAGE_CONTENT_MODEL_PROPERTY = URI.create(WSDL + "messageContentModel");
    /**
     * Class and property differ only in the first letter, MessageExchangePattern versus
     * messageExchangePattern, and IRIs are case-sensitive.
     */
    static final URI WSDL_MESSAGE_EXCHANGE_PATTERN = URI.create(WSDL + "MessageExchangePattern");
    static final URI WSDL_MESSAGE_EXCHANGE_PATTERN_PROPERTY = URI.create(WSDL + "messageExchangePattern");
    static final URI WSDL_MESSAGE_LABEL_PROPERTY = URI.create(WSDL + "messageLabel");
    static final URI WSDL_MESSAGE_TRIGGERS_FAULT = URI.create(WSDL + "MessageTriggersFault");
    static final URI WSDL_NAMESPACE_PROPERTY = URI.create(WSDL + "namespace");
    static final URI WSDL_NO_FAULTS = URI.create(WSDL + "NoFaults");
    static final URI WSDL_OPERATION_STYLE_PROPERTY = URI.create(WSDL + "operationStyle");
    /**
     * A capitalised wsdl-rdf term, separate from the javax.xml.namespace.QName values the
     * interface passes in.
     */
    static final URI WSDL_QNAME = URI.create(WSDL + "QName");
    static final URI WSDL_SERVICE_PROPERTY = URI.create(WSDL + "service");
    static final URI WSDL_TYPE_DEFINITION_PROPERTY = URI.create(WSDL + "typeDefinition");
    static final URI WSDL_USES_BINDING_PROPERTY = URI.create(WSDL + "usesBinding");

    /** The class of each component kind that addWSDL2Component creates. */
    static final Map<Wsdl2Component, URI> WSDL2_COMPONENTS = new EnumMap<Wsdl2Component, URI>(Wsdl2Component.class);
    static {
        // EnumMap iterates in the declaration order of Wsdl2Component regardless of the order of
        // these puts; a kind not put here maps to null.
        WSDL2_COMPONENTS.put(Wsdl2Component.Description, URI.create(WSDL + "Description"));
        WSDL2_COMPONENTS.put(Wsdl2Component.Interface, URI.create(WSDL + "Interface"));
        WSDL2_COMPONENTS.put(Wsdl2Component.InterfaceFault, URI.create(WSDL + "InterfaceFault"));
        WSDL2_COMPONENTS.put(Wsdl2Component.InterfaceOperation, URI.create(WSDL + "InterfaceOperation"));
        WSDL2_COMPONENTS.put(Wsdl2Component.InterfaceMessageReference, URI.create(WSDL + "InterfaceMessageReference"));
        WSDL2_COMPONENTS.put(Wsdl2Component.InterfaceFaultReference, URI.create(WSDL + "InterfaceFaultReference"));
        WSDL2_COMPONENTS.put(Wsdl2Component.BindingFault, URI.create(WSDL + "BindingFault"));
        WSDL2_COMPONENTS.put(Wsdl2Component.BindingOperation, URI.create(WSDL + "BindingOperation"));
        WSDL2_COMPONENTS.put(Wsdl2Component.BindingMessageReference, URI.create(WSDL + "BindingMessageReference"));
        WSDL2_COMPONENTS.put(Wsdl2Component.BindingFaultReference, URI.create(WSDL + "BindingFaultReference"));
        WSDL2_COMPONENTS.put(Wsdl2Component.Service, URI.create(WSDL + "Service"));
        WSDL2_COMPONENTS.put(Wsdl2Component.Endpoint, URI.create(WSDL + "Endpoint"));
    }

    /**
     * Private, so the holder is never instantiated; everything is reached statically.
     */
    private Wsdl2RdfConstants() {
    }
}
