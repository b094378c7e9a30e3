/*
 * Declares the API of a WSDL 2.0 description kept as RDF, where components are handled through the
 * URIs their add methods return. Interfaces, bindings and services are added and found by local
 * name, child components by parent URI plus a name or MessageDirection, and binding and endpoint
 * references by QName. The tests expect getBinding and getService to answer null once a component
 * is removed. They also expect the binding side to follow the interface: the binding's interface
 * is set first, and each binding operation, fault or reference must match one declared there.
 * Extension methods attach values to existing component URIs, and write emits the model to a
 * StreamResult.
 */
package org.melravan.bsc.wsdl20.rdf;

import java.net.URI;
import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.transform.stream.StreamResult;
import org.melravan.bsc.wsdl20.MessageContentModel;
import org.melravan.bsc.wsdl20.MessageDirection;
import org.melravan.bsc.wsdl20.extensions.http.HTTPAuthenticationScheme;
import org.melravan.bsc.wsdl20.extensions.soap.SOAPProtocol;
import org.melravan.bsc.wsdl20.extensions.soap.SOAPVersion;
import org.w3c.dom.Element;

/**
 * A WSDL 2.0 description held as an OWL ontology. Every component is named by its XPointer URI.
 */
public interface Wsdl2RdfOntology {
    // Documentation
    void addDocumentation(URI componentURI, Element documentation);
    List<Element> getDocumentation(URI componentURI);

    // Description
    URI getDescription();

    // Interface
    URI getInterface(String interfaceName);
    /**
     * The returned URI is what every interface-scoped method below takes; setBindingInterface and
     * setServiceInterface instead name the interface by this same local name.
     */
    URI addInterface(String interfaceName);
    List<URI> getInterfaces();
    void removeInterface(URI interfaceURI);
    void addExtendedInterface(URI interfaceURI, URI extendedInterfaceURI);
    void removeExtendedInterface(URI interfaceURI, URI extendedInterfaceURI);
    List<URI> getExtendedInterfaces(URI interfaceURI);

    // Interface Operation
    URI getInterfaceOperation(URI interfaceURI, String operationName);
    /**
     * The operation name is a plain string here, while addBindingOperation later refers to it by a
     * QName; the tests match "op" with QName ("urn:t", "op") in the description namespace.
     */
    URI addInterfaceOperation(URI interfaceURI, String operationName);
    List<URI> getInterfaceOperations(URI interfaceURI);
    void removeInterfaceOperation(URI interfaceOperationURI);

    // Operation Style
    void addOperationStyle(URI interfaceOperationURI, URI styleURI);
    List<URI> getOperationStyles(URI interfaceOperationURI);
    void removeOperationStyle(URI interfaceOperationURI, URI styleURI);

    // Message Exchange Pattern
    void setMessageExchangePattern(URI interfaceOperationURI, URI mepURI);
    URI getMessageExchangePattern(URI interfaceOperationURI);

    // Interface Message Reference
    List<URI> getInterfaceMessageReferences(URI interfaceOperationURI);
    /**
     * Keyed only by direction, so one operation addresses at most one message reference per
     * direction.
     */
    URI getInterfaceMessageReference(URI interfaceOperationURI, MessageDirection direction);
    URI addInterfaceMessageReference(URI interfaceOperationURI, MessageDirection direction);
    void removeInterfaceMessageReference(URI interfaceMessageReferenceURI);
    /**
     * Applies to message references and interface faults alike, taking the public
     * MessageContentModel enum rather than an RDF term.
     */
    MessageContentModel getMessageContentModel(URI componentURI);
    void setMessageContentModel(URI componentURI, MessageContentModel model);
    QName getElementDeclaration(URI componentURI);
    void setElementDeclaration(URI componentURI, QName elementName);
    String getMessageLabel(URI componentURI);
    void setMessageLabel(URI componentURI, String label);

    // Interface Fault Reference
    URI getInterfaceFaultReference(URI interfaceOperationURI, String faultName, MessageDirection direction);
    URI addInterfaceFaultReference(URI interfaceOperationURI, String faultName, MessageDirection direction);
    void removeInterfaceFaultReference(URI interfaceFaultReferenceURI);
    List<URI> getInterfaceFaultReferences(URI interfaceOperationURI, MessageDirection direction);

    // Interface Fault
    URI getInterfaceFault(URI interfaceFaultReferenceURI);
    URI getInterfaceFault(URI interfaceURI, String faultName);
    URI addInterfaceFault(URI interfaceURI, String faultName, QName element);
    void removeInterfaceFault(URI interfaceFaultURI);
    List<URI> getInterfaceFaults(URI interfaceURI);

    // Binding
    URI getBinding(String bindingName);
    URI addBinding(String bindingName);
    void removeBinding(URI bindingURI);
    List<URI> getBindings();
    URI getBindingType(URI bindingURI);
    /**
     * The tests accept the BindingType URIs, refuse any other URI and treat null as clearing the
     * type.
     */
    void setBindingType(URI bindingURI, URI bindingType);
    URI getBindingInterface(URI bindingURI);
    /**
     * Takes the interface's local name, but getBindingInterface returns its URI. Per the tests an
     * unknown name is refused and null clears the link, and reading a cleared link is refused
     * rather than answered with null.
     */
    void setBindingInterface(URI bindingURI, String interfaceName);

    // Binding Fault
    URI getBindingFault(URI bindingURI, QName faultName);
    /**
     * Binding faults and operations are named by QName; the tests refuse a name whose local part
     * has no matching fault or operation in the bound interface.
     */
    URI addBindingFault(URI bindingURI, QName faultName);
    void removeBindingFault(URI bindingFaultURI);
    List<URI> getBindingFaults(URI bindingURI);

    // Binding Operation
    URI getBindingOperation(URI bindingURI, QName operationName);
    /**
     * Needs the binding's interface set first; the tests expect the URI
     * urn:t#wsdl.bindingOperation(B/op).
     */
    URI addBindingOperation(URI bindingURI, QName operationName);
    void removeBindingOperation(URI bindingOperationURI);
    List<URI> getBindingOperations(URI bindingURI);

    // Binding Message Reference
    URI getBindingMessageReference(URI bindingOperationURI, MessageDirection direction);
    void removeBindingMessageReference(URI bindingMessageReferenceURI);
    /**
     * The tests refuse a direction in which the bound interface operation has no message
     * reference.
     */
    URI addBindingMessageReference(URI bindingOperationURI, MessageDirection direction);
    List<URI> getBindingMessageReferences(URI bindingOperationURI);

    // Binding Fault Reference
    URI getBindingFaultReference(URI bindingOperationURI, QName faultName, MessageDirection direction);
    /**
     * Refused in the tests unless the interface operation has a fault reference with this fault
     * name and direction.
     */
    URI addBindingFaultReference(URI bindingOperationURI, QName faultName, MessageDirection direction);
    void removeBindingFaultReference(URI bindingFaultReferenceURI);
    /**
     * The tests pass null as the direction and still get the Out references back.
     */
    List<URI> getBindingFaultReferences(URI bindingOperationURI, MessageDirection direction);
    MessageDirection getMessageDirection(URI componentURI);

    // Service
    URI getService(String serviceName);
    URI addService(String serviceName);
    /**
     * Per the tests, removing a service also drops its endpoints and interface link, so a service
     * re-added under the same name starts empty.
     */
    void removeService(URI serviceURI);
    List<URI> getServices();
    URI getServiceInterface(URI serviceURI);
    /**
     * Returns the URI of the interface found for the given local name; unknown names are refused
     * in the tests.
     */
    URI setServiceInterface(URI serviceURI, String interfaceName);

    // Endpoint
    URI getServiceEndpoint(URI serviceURI, String endpointName);
    URI addServiceEndpoint(URI serviceURI, String endpointName);
    void removeServiceEndpoint(URI endpointURI);
    List<URI> getServiceEndpoints(URI serviceURI);
    URI getEndpointBinding(URI endpointURI);
    /**
     * The binding is named by QName and must exist. Null clears the link, and the tests expect
     * removeBinding to clear it too.
     */
    void setEndpointBinding(URI endpointURI, QName bindingName);
    URI getEndpointAddress(URI endpointURI);
    void setEndpointAddress(URI endpointURI, URI addressURI);

    // SOAP Binding Extension
    SOAPVersion getSoapVersion(URI soapBindingURI);
    void setSoapVersion(URI soapBindingURI, SOAPVersion version);
    SOAPProtocol getSoapUnderlyingProtocol(URI soapBindingURI);
    void setSoapUnderlyingProtocol(URI soapBindingURI, SOAPProtocol protocol);
    URI getSoapMepDefault(URI soapBindingURI);
    void setSoapMepDefault(URI soapBindingURI, URI mepDefaultURI);
    List<URI> getSoapModules(URI componentURI);
    List<URI> getRequiredSoapModules(URI componentURI);
    /**
     * Modules are attached with an isRequired flag given at add time, and removed by the same
     * component and module pair.
     */
    void addSoapModule(URI componentURI, URI ref, boolean isRequired);
    boolean isSoapModuleRequired(URI componentURI, URI ref) throws IllegalArgumentException;
    void removeSoapModule(URI componentURI, URI ref);
    QName getSoapFaultCode(URI bindingFaultURI);
    void setSoapFaultCode(URI bindingFaultURI, QName code);
    List<QName> getSoapFaultSubcodes(URI bindingFaultURI);
    void addSoapFaultSubcode(URI bindingFaultURI, QName subcode);
    void removeSoapFaultSubcode(URI bindingFaultURI, QName subcodeName);
    URI getSoapMep(URI bindingOperationURI);
    void setSoapMep(URI bindingOperationURI, URI mepURI);
    void setSoapAction(URI bindingOperationURI, URI soapActionURI);
    URI getSoapAction(URI bindingOperationURI);
    List<URI> getSoapHeaderBlocks(URI elementInformationItemURI);
    /**
     * Each header block gets its own URI, carrying the element QName and the required and
     * mustUnderstand flags chosen here.
     */
    URI addSoapHeaderBlock(URI elementInformationItemURI, QName elementName, boolean isRequired, boolean mustUnderstand);
    void removeSoapHeaderBlock(URI soapHeaderBlockURI);
    boolean isSoapHeaderBlockRequired(URI soapHeaderBlockURI);
    boolean isSoapHeaderMustUnderstand(URI soapHeaderBlockURI);

    // HTTP Binding Extension
    String getHttpDefaultMethod(URI bindingURI);
    void setHttpDefaultMethod(URI bindingURI, String method);
    /**
     * Separators are boxed Characters, so null is a possible value, unlike the primitive boolean
     * cookie and ignore-uncited settings.
     */
    Character getHttpDefaultQueryParameterSeparator(URI bindingURI);
    void setHttpDefaultQueryParameterSeparator(URI bindingURI, Character separator);
    boolean getHttpCookies(URI bindingURI);
    void setHttpCookies(URI bindingURI, boolean cookies);
    String getHttpDefaultContentEncoding(URI componentURI);
    void setHttpDefaultContentEncoding(URI componentURI, String encoding);
    URI getHttpLocation(URI bindingOperationURI);
    void setHttpLocation(URI bindingOperationURI, URI locationURI);
    String getHttpMethod(URI bindingOperationURI);
    void setHttpMethod(URI bindingOperationURI, String method);
    String getHttpInputSerialization(URI bindingOperationURI);
    void setHttpInputSerialization(URI bindingOperationURI, String contentType);
    String getHttpOutputSerialization(URI bindingOperationURI);
    void setHttpOutputSerialization(URI bindingOperationURI, String contentType);
    String getHttpFaultSerialization(URI bindingOperationURI);
    void setHttpFaultSerialization(URI bindingOperationURI, String contentType);
    Character getHttpQueryParameterSeparator(URI bindingOperationURI);
    void setHttpQueryParameterSeparator(URI bindingOperationURI, Character separator);
    boolean getHttpIgnoreUncited(URI bindingOperationURI);
    void setHttpIgnoreUncited(URI bindingOperationURI, boolean ignore);
    String getHttpContentEncoding(URI elementInformationItemURI);
    void setHttpContentEncoding(URI elementInformationItemURI, String encoding);
    URI addHttpHeader(URI componentURI, String headerName, QName headerType, boolean isRequired);
    boolean isHttpHeaderRequired(URI httpHeaderURI);
    void removeHttpHeader(URI httpHeaderURI);
    List<URI> getHttpHeaders(URI componentURI);
    List<URI> getHttpHeadersRequired(URI componentURI);
    HTTPAuthenticationScheme getHttpAuthenticationScheme(URI endpointURI);
    void setHttpAuthenticationScheme(URI endpointURI, HTTPAuthenticationScheme scheme);
    String getHttpAuthenticationRealm(URI endpointURI);
    void setHttpAuthenticationRealm(URI endpointURI, String realm);

    // SAWSDL
    List<URI> getModelReferences(URI componentURI) throws IllegalArgumentException;
    /**
     * Model references are URIs attached to a component; IllegalArgumentException is unchecked, so
     * declaring it adds no compile-time obligation.
     */
    void addModelReference(URI componentURI, URI ref) throws IllegalArgumentException;
    void removeModelReference(URI componentURI, URI ref) throws IllegalArgumentException;

    // Output
    void write(StreamResult result);
}
