/*
 * Makes the API calls in dependency order. The interface and its operation come first, since the
 * binding names the interface by local name and its operation by QName. The endpoint then names
 * the binding by QName, so each target exists before it is referenced.
 */
package org.melravan.bsc.wsdl20.rdf.example;

import java.net.URI;

import javax.xml.namespace.QName;
import javax.xml.transform.stream.StreamResult;
import org.melravan.bsc.wsdl20.BindingType;
import org.melravan.bsc.wsdl20.MessageDirection;
import org.melravan.bsc.wsdl20.extensions.soap.SOAPProtocol;
import org.melravan.bsc.wsdl20.extensions.soap.SOAPVersion;
import org.melravan.bsc.wsdl20.rdf.Wsdl2RdfOntology;
import org.melravan.bsc.wsdl20.rdf.impl.Wsdl2RdfOntologyImpl;

/**
 * Builds a small description (an interface with one in-out operation, a SOAP binding of it and a
 * service with one endpoint) and prints it as RDF/XML.
 */
public class Example {
    public static void main(String[] args) throws Exception {
        URI ns = URI.create("http://example.org/reservation");
        // All component URIs are built under this namespace, and the QNames below use it too so
        // they match the components' names.
        Wsdl2RdfOntology wsdl = new Wsdl2RdfOntologyImpl(ns);

        URI reservation = wsdl.addInterface("Reservation");
        URI check = wsdl.addInterfaceOperation(reservation, "checkAvailability");
        wsdl.setMessageExchangePattern(check, URI.create("http://www.w3.org/ns/wsdl/in-out"));
        URI in = wsdl.addInterfaceMessageReference(check, MessageDirection.In);
        // The label text is set separately from the direction; here both happen to read In, and
        // Out for the second reference.
        wsdl.setMessageLabel(in, "In");
        wsdl.setElementDeclaration(in, new QName(ns.toString(), "checkAvailability"));
        URI out = wsdl.addInterfaceMessageReference(check, MessageDirection.Out);
        wsdl.setMessageLabel(out, "Out");
        wsdl.setElementDeclaration(out, new QName(ns.toString(), "checkAvailabilityResponse"));

        URI binding = wsdl.addBinding("ReservationSOAPBinding");
        wsdl.setBindingType(binding, BindingType.SOAP.URI);
        // Set before addBindingOperation, which needs the bound interface to find
        // checkAvailability.
        wsdl.setBindingInterface(binding, "Reservation");
        wsdl.setSoapVersion(binding, SOAPVersion.SOAP12);
        wsdl.setSoapUnderlyingProtocol(binding, SOAPProtocol.SOAP12_HTTP);
        URI bindingOperation = wsdl.addBindingOperation(binding, new QName(ns.toString(), "checkAvailability"));
        wsdl.setSoapMep(bindingOperation, URI.create("http://www.w3.org/2003/05/soap/mep/request-response/"));

        URI service = wsdl.addService("ReservationService");
        wsdl.setServiceInterface(service, "Reservation");
        URI endpoint = wsdl.addServiceEndpoint(service, "ReservationEndpoint");
        // The QName's local part equals the name given to addBinding; an unknown binding name
        // would be refused.
        wsdl.setEndpointBinding(endpoint, new QName(ns.toString(), "ReservationSOAPBinding"));
        wsdl.setEndpointAddress(endpoint, URI.create("http://example.org/reservation/soap"));

        wsdl.write(new StreamResult(System.out));
    }
}
