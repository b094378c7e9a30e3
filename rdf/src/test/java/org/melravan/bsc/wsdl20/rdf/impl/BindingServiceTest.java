package org.melravan.bsc.wsdl20.rdf.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.melravan.bsc.wsdl20.rdf.impl.InterfaceTest.refused;

import java.net.URI;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import javax.xml.namespace.QName;
import org.junit.Before;
import org.junit.Test;
import org.melravan.bsc.wsdl20.BindingType;
import org.melravan.bsc.wsdl20.MessageDirection;
import org.melravan.bsc.wsdl20.rdf.Wsdl2RdfOntology;

public class BindingServiceTest {
    Wsdl2RdfOntology wsdl;
    URI i;
    URI b;

    @Before
    public void setUp() throws Exception {
        // urn:t becomes the namespace of every component URI checked below.
        wsdl = new Wsdl2RdfOntologyImpl(URI.create("urn:t"));
        i = wsdl.addInterface("I");
        URI op = wsdl.addInterfaceOperation(i, "op");
        wsdl.addInterfaceMessageReference(op, MessageDirection.In);
        wsdl.addInterfaceFault(i, "F", new QName("urn:x", "f"));
        wsdl.addInterfaceFault(i, "G", new QName("urn:x", "g"));
        wsdl.addInterfaceFaultReference(op, "F", MessageDirection.Out);
        wsdl.addInterfaceFaultReference(op, "G", MessageDirection.Out);
        b = wsdl.addBinding("B");
        wsdl.setBindingInterface(b, "I");
    }

    static QName t(String name) {
        return new QName("urn:t", name);
    }

    @Test
    public void bindings() {
        // Component URIs are the namespace, '#', and an XPointer such as wsdl.binding(B).
        assertEquals(URI.create("urn:t#wsdl.binding(B)"), b);
        assertEquals(b, wsdl.getBinding("B"));
        assertEquals(Collections.singletonList(b), wsdl.getBindings());
        wsdl.setBindingType(b, BindingType.HTTP.URI);
        assertEquals(BindingType.HTTP.URI, wsdl.getBindingType(b));
        assertEquals(i, wsdl.getBindingInterface(b));
        // After removal, name lookup answers null instead of being refused.
        wsdl.removeBinding(b);
        assertNull(wsdl.getBinding("B"));
        assertTrue(wsdl.getBindings().isEmpty());
    }

    @Test
    public void bindingOperationsFaultsAndReferences() {
        // QName ("urn:t", "op") matches interface operation op by local part.
        URI bop = wsdl.addBindingOperation(b, t("op"));
        assertEquals(URI.create("urn:t#wsdl.bindingOperation(B/op)"), bop);
        assertEquals(bop, wsdl.getBindingOperation(b, t("op")));
        assertEquals(Collections.singletonList(bop), wsdl.getBindingOperations(b));
        URI bf = wsdl.addBindingFault(b, t("F"));
        assertEquals(bf, wsdl.getBindingFault(b, t("F")));
        assertEquals(Collections.singletonList(bf), wsdl.getBindingFaults(b));
        // Allowed because op has an In message reference from setUp.
        URI bmr = wsdl.addBindingMessageReference(bop, MessageDirection.In);
        assertEquals(bmr, wsdl.getBindingMessageReference(bop, MessageDirection.In));
        assertEquals(Collections.singletonList(bmr), wsdl.getBindingMessageReferences(bop));
        assertEquals(MessageDirection.In, wsdl.getMessageDirection(bmr));
        URI bfr = wsdl.addBindingFaultReference(bop, t("F"), MessageDirection.Out);
        assertEquals(bfr, wsdl.getBindingFaultReference(bop, t("F"), MessageDirection.Out));
        assertEquals(Collections.singletonList(bfr), wsdl.getBindingFaultReferences(bop, MessageDirection.Out));
        // Empty for In because the only fault reference added is Out.
        assertTrue(wsdl.getBindingFaultReferences(bop, MessageDirection.In).isEmpty());
        wsdl.removeBindingFaultReference(bfr);
        wsdl.removeBindingMessageReference(bmr);
        // A null direction is accepted; with both references removed, the list is empty.
        assertTrue(wsdl.getBindingFaultReferences(bop, null).isEmpty());
        assertTrue(wsdl.getBindingMessageReferences(bop).isEmpty());
        wsdl.removeBindingFault(bf);
        wsdl.removeBindingOperation(bop);
        assertTrue(wsdl.getBindingFaults(b).isEmpty());
        assertTrue(wsdl.getBindingOperations(b).isEmpty());
    }

    @Test
    public void servicesAndEndpoints() {
        URI s = wsdl.addService("S");
        assertEquals(s, wsdl.getService("S"));
        assertEquals(Collections.singletonList(s), wsdl.getServices());
        // setServiceInterface returns the resolved interface URI, so it can be compared to i
        // directly.
        assertEquals(i, wsdl.setServiceInterface(s, "I"));
        assertEquals(i, wsdl.getServiceInterface(s));
        URI e = wsdl.addServiceEndpoint(s, "E");
        // Endpoint URIs nest the service name: S/E.
        assertEquals(URI.create("urn:t#wsdl.endpoint(S/E)"), e);
        assertEquals(e, wsdl.getServiceEndpoint(s, "E"));
        assertEquals(Collections.singletonList(e), wsdl.getServiceEndpoints(s));
        // The endpoint binding is named by QName and resolved to the binding's URI.
        wsdl.setEndpointBinding(e, t("B"));
        assertEquals(b, wsdl.getEndpointBinding(e));
        URI address = URI.create("http://example.org/s");
        wsdl.setEndpointAddress(e, address);
        assertEquals(address, wsdl.getEndpointAddress(e));
        wsdl.removeServiceEndpoint(e);
        assertTrue(wsdl.getServiceEndpoints(s).isEmpty());
        wsdl.removeService(s);
        assertNull(wsdl.getService("S"));
        assertTrue(wsdl.getServices().isEmpty());
    }

    @Test
    public void bindingTypeAndInterfaceRules() {
        wsdl.setBindingType(b, BindingType.SOAP.URI);
        assertEquals(BindingType.SOAP.URI, wsdl.getBindingType(b));
        // A URI outside BindingType is refused; null on the next line clears the type instead.
        refused(() -> wsdl.setBindingType(b, URI.create("urn:type:unknown")), "unsupported binding type");
        wsdl.setBindingType(b, null);
        assertNull(wsdl.getBindingType(b));
        refused(() -> wsdl.setBindingInterface(b, "Missing"), "interface not found");
        assertEquals(i, wsdl.getBindingInterface(b));
        // Clearing the interface makes the getter refuse instead of answering null, and it blocks
        // new binding operations.
        wsdl.setBindingInterface(b, null);
        refused(() -> wsdl.getBindingInterface(b), "no interface found for binding");
        refused(() -> wsdl.addBindingOperation(b, t("op")), "no interface found for binding");
    }

    @Test
    public void bindingPartsAreRefusedWhenTheInterfaceLacksThem() {
        // Each refusal names a part the bound interface lacks: no operation "missing", no fault
        // "Missing", no Out message in op, and no In fault reference to F.
        refused(() -> wsdl.addBindingOperation(b, t("missing")), "no operation found in interface");
        refused(() -> wsdl.addBindingFault(b, t("Missing")), "no fault found in interface");
        URI bop = wsdl.addBindingOperation(b, t("op"));
        refused(() -> wsdl.addBindingMessageReference(bop, MessageDirection.Out), "no message found in operation");
        refused(() -> wsdl.addBindingFaultReference(bop, t("F"), MessageDirection.In), "no fault found in operation");
    }

    @Test
    public void removeBindingFaultRemovesTheReferencesToItsFault() {
        URI bop = wsdl.addBindingOperation(b, t("op"));
        URI bf = wsdl.addBindingFault(b, t("F"));
        wsdl.addBindingFault(b, t("G"));
        wsdl.addBindingFaultReference(bop, t("F"), MessageDirection.Out);
        URI gRef = wsdl.addBindingFaultReference(bop, t("G"), MessageDirection.Out);
        // Removing binding fault F also drops the binding fault reference to F, while G's
        // reference survives.
        wsdl.removeBindingFault(bf);
        assertEquals(Collections.singletonList(gRef), wsdl.getBindingFaultReferences(bop, null));
    }

    @Test
    public void removeBindingAndRemoveServiceCascade() {
        wsdl.setBindingType(b, BindingType.SOAP.URI);
        URI bop = wsdl.addBindingOperation(b, t("op"));
        wsdl.addBindingMessageReference(bop, MessageDirection.In);
        wsdl.addBindingFault(b, t("F"));
        URI s = wsdl.addService("S");
        URI e = wsdl.addServiceEndpoint(s, "E");
        wsdl.setEndpointBinding(e, t("B"));
        // Removing the binding clears the endpoint's binding link.
        wsdl.removeBinding(b);
        assertNull(wsdl.getEndpointBinding(e));
        // Re-adding B under the same name yields no operations or faults, so the removal took B's
        // parts with it.
        URI again = wsdl.addBinding("B");
        assertTrue(wsdl.getBindingOperations(again).isEmpty());
        assertTrue(wsdl.getBindingFaults(again).isEmpty());
        wsdl.setServiceInterface(s, "I");
        // Service removal likewise drops endpoints and the interface link, checked by re-adding S.
        wsdl.removeService(s);
        assertTrue(wsdl.getServices().isEmpty());
        s = wsdl.addService("S");
        assertTrue(wsdl.getServiceEndpoints(s).isEmpty());
        assertNull(wsdl.getServiceInterface(s));
    }

    @Test
    public void unknownEndpointBindingAndServiceInterfaceAreRefused() {
        URI s = wsdl.addService("S");
        URI e = wsdl.addServiceEndpoint(s, "E");
        refused(() -> wsdl.setEndpointBinding(e, t("Missing")), "binding not found");
        refused(() -> wsdl.setServiceInterface(s, "Missing"), "interface not found");
        wsdl.setEndpointBinding(e, t("B"));
        // Null clears the endpoint binding. The refusal above left the endpoint in place, so S
        // still lists exactly E.
        wsdl.setEndpointBinding(e, null);
        assertNull(wsdl.getEndpointBinding(e));
        assertEquals(new HashSet<URI>(Arrays.asList(e)), new HashSet<URI>(wsdl.getServiceEndpoints(s)));
    }
}
