package org.melravan.bsc.wsdl20.rdf.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.URI;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import javax.xml.namespace.QName;
import org.junit.Before;
import org.junit.Test;
import org.melravan.bsc.wsdl20.MessageContentModel;
import org.melravan.bsc.wsdl20.MessageDirection;
import org.melravan.bsc.wsdl20.rdf.Wsdl2RdfOntology;

public class InterfaceTest {
    /**
     * The WSDL in-out pattern IRI and the RPC style IRI; RPC also serves as a known IRI that is
     * not a pattern.
     */
    static final URI IN_OUT = URI.create("http://www.w3.org/ns/wsdl/in-out");
    static final URI RPC = URI.create("http://www.w3.org/ns/wsdl/style/rpc");

    Wsdl2RdfOntology wsdl;
    URI i;
    URI op;

    @Before
    public void setUp() throws Exception {
        wsdl = new Wsdl2RdfOntologyImpl(URI.create("urn:t"));
        i = wsdl.addInterface("I");
        op = wsdl.addInterfaceOperation(i, "op");
    }

    /**
     * Runs the call and fails unless it throws an IllegalArgumentException whose message contains
     * the given text, checked as a case-sensitive substring; any other exception escapes and
     * errors the test. String.valueOf turns a null message into the text null so the check can
     * still run, and an empty expected text matches any message, null included. The actual message
     * is passed as the assertion text so a mismatch shows it.
     */
    static void refused(Runnable call, String message) {
        try {
            call.run();
            fail("expected IllegalArgumentException");
        } catch (IllegalArgumentException ex) {
            assertTrue(ex.getMessage(), String.valueOf(ex.getMessage()).contains(message));
        }
    }

    @Test
    public void interfaces() {
        URI base = wsdl.addInterface("Base");
        assertEquals(i, wsdl.addInterface("I"));
        assertEquals(new HashSet<URI>(Arrays.asList(i, base)), new HashSet<URI>(wsdl.getInterfaces()));
        assertEquals(base, wsdl.getInterface("Base"));
        wsdl.addExtendedInterface(i, base);
        wsdl.addExtendedInterface(i, base);
        assertEquals(Collections.singletonList(base), wsdl.getExtendedInterfaces(i));
        wsdl.removeExtendedInterface(i, base);
        assertTrue(wsdl.getExtendedInterfaces(i).isEmpty());
        wsdl.removeInterface(base);
        assertNull(wsdl.getInterface("Base"));
        assertEquals(Collections.singletonList(i), wsdl.getInterfaces());
    }

    @Test
    public void operations() {
        // Operation fragments join the interface name and the operation name with a slash.
        assertEquals(URI.create("urn:t#wsdl.interfaceOperation(I/op)"), op);
        assertEquals(op, wsdl.getInterfaceOperation(i, "op"));
        assertEquals(Collections.singletonList(op), wsdl.getInterfaceOperations(i));
        wsdl.setMessageExchangePattern(op, IN_OUT);
        assertEquals(IN_OUT, wsdl.getMessageExchangePattern(op));
        wsdl.addOperationStyle(op, RPC);
        assertEquals(Collections.singletonList(RPC), wsdl.getOperationStyles(op));
        wsdl.removeOperationStyle(op, RPC);
        assertTrue(wsdl.getOperationStyles(op).isEmpty());
        wsdl.removeInterfaceOperation(op);
        assertNull(wsdl.getInterfaceOperation(i, "op"));
        assertTrue(wsdl.getInterfaceOperations(i).isEmpty());
    }

    @Test
    public void messageReferences() {
        wsdl.setMessageExchangePattern(op, IN_OUT);
        URI in = wsdl.addInterfaceMessageReference(op, MessageDirection.In);
        URI out = wsdl.addInterfaceMessageReference(op, MessageDirection.Out);
        // The reference fragment adds the direction name as a last path step, and adding In a
        // second time hands back the same URI.
        assertEquals(URI.create("urn:t#wsdl.interfaceMessageReference(I/op/In)"), in);
        assertEquals(in, wsdl.addInterfaceMessageReference(op, MessageDirection.In));
        assertEquals(out, wsdl.getInterfaceMessageReference(op, MessageDirection.Out));
        assertEquals(new HashSet<URI>(Arrays.asList(in, out)), new HashSet<URI>(wsdl.getInterfaceMessageReferences(op)));
        assertEquals(MessageDirection.Out, wsdl.getMessageDirection(out));
        wsdl.setMessageContentModel(in, MessageContentModel.Element);
        assertEquals(MessageContentModel.Element, wsdl.getMessageContentModel(in));
        QName element = new QName("urn:x", "req");
        wsdl.setElementDeclaration(in, element);
        assertEquals(element, wsdl.getElementDeclaration(in));
        wsdl.setMessageLabel(in, "In");
        assertEquals("In", wsdl.getMessageLabel(in));
        wsdl.removeInterfaceMessageReference(in);
        assertEquals(Collections.singletonList(out), wsdl.getInterfaceMessageReferences(op));
        assertNull(wsdl.getInterfaceMessageReference(op, MessageDirection.In));
    }

    /**
     * A fault carries the element QName it was added with, read back through the same getter used
     * for message references. A fault reference is keyed by operation, fault name and direction,
     * and getInterfaceFault applied to the reference resolves back to the fault.
     */
    @Test
    public void faultsAndFaultReferences() {
        URI f = wsdl.addInterfaceFault(i, "F", new QName("urn:x", "fault"));
        assertEquals(URI.create("urn:t#wsdl.interfaceFault(I/F)"), f);
        assertEquals(f, wsdl.getInterfaceFault(i, "F"));
        assertEquals(Collections.singletonList(f), wsdl.getInterfaceFaults(i));
        assertEquals(new QName("urn:x", "fault"), wsdl.getElementDeclaration(f));
        URI ref = wsdl.addInterfaceFaultReference(op, "F", MessageDirection.Out);
        assertEquals(ref, wsdl.getInterfaceFaultReference(op, "F", MessageDirection.Out));
        assertEquals(f, wsdl.getInterfaceFault(ref));
        // With null as the direction no filter applies, so the single Out reference is returned.
        assertEquals(Collections.singletonList(ref), wsdl.getInterfaceFaultReferences(op, null));
        assertEquals(MessageDirection.Out, wsdl.getMessageDirection(ref));
        wsdl.removeInterfaceFaultReference(ref);
        assertTrue(wsdl.getInterfaceFaultReferences(op, null).isEmpty());
        wsdl.removeInterfaceFault(f);
        assertNull(wsdl.getInterfaceFault(i, "F"));
        assertTrue(wsdl.getInterfaceFaults(i).isEmpty());
    }

    @Test
    public void removeInterfaceRemovesItsPartsAndBindingsButKeepsUnboundBindings() {
        wsdl.addInterfaceFault(i, "F", new QName("urn:x", "fault"));
        URI other = wsdl.addInterface("Other");
        URI bound = wsdl.addBinding("B");
        wsdl.setBindingInterface(bound, "I");
        URI otherBinding = wsdl.addBinding("OB");
        wsdl.setBindingInterface(otherBinding, "Other");
        URI unbound = wsdl.addBinding("U");
        wsdl.removeInterface(i);
        assertEquals(Collections.singletonList(other), wsdl.getInterfaces());
        assertEquals(new HashSet<URI>(Arrays.asList(otherBinding, unbound)), new HashSet<URI>(wsdl.getBindings()));
        assertNull(wsdl.getInterfaceOperation(wsdl.addInterface("I"), "op"));
        assertTrue(wsdl.getInterfaceFaults(wsdl.getInterface("I")).isEmpty());
    }

    /**
     * Removing fault F drops both its In and its Out reference, while G and G's reference stay.
     */
    @Test
    public void removeInterfaceFaultRemovesTheReferencesToIt() {
        wsdl.addInterfaceFault(i, "F", new QName("urn:x", "fault"));
        URI g = wsdl.addInterfaceFault(i, "G", new QName("urn:x", "other"));
        wsdl.addInterfaceFaultReference(op, "F", MessageDirection.In);
        wsdl.addInterfaceFaultReference(op, "F", MessageDirection.Out);
        URI gRef = wsdl.addInterfaceFaultReference(op, "G", MessageDirection.Out);
        wsdl.removeInterfaceFault(wsdl.getInterfaceFault(i, "F"));
        assertEquals(Collections.singletonList(gRef), wsdl.getInterfaceFaultReferences(op, null));
        assertEquals(Collections.singletonList(g), wsdl.getInterfaceFaults(i));
    }

    /**
     * Removing an operation also removes the binding operation that a binding of its interface
     * held for it, along with its message references. A new operation of the same name, and so the
     * same URI, starts with none.
     */
    @Test
    public void removeInterfaceOperationRemovesReferencesAndBindingOperations() {
        wsdl.addInterfaceMessageReference(op, MessageDirection.In);
        URI b = wsdl.addBinding("B");
        wsdl.setBindingInterface(b, "I");
        wsdl.addBindingOperation(b, new QName("urn:t", "op"));
        wsdl.removeInterfaceOperation(op);
        assertTrue(wsdl.getBindingOperations(b).isEmpty());
        op = wsdl.addInterfaceOperation(i, "op");
        assertTrue(wsdl.getInterfaceMessageReferences(op).isEmpty());
    }

    /**
     * Only pattern IRIs are accepted: the RPC style is refused as not a MEP and the ontology's
     * Interface class IRI as the wrong MEP, leaving the pattern unset. An unknown URN is taken as
     * a new pattern and setting it twice still reads back one value. A later set replaces it, and
     * null clears it.
     */
    @Test
    public void messageExchangePatternRules() {
        refused(() -> wsdl.setMessageExchangePattern(op, RPC), "not a MEP");
        refused(() -> wsdl.setMessageExchangePattern(op, URI.create("http://www.w3.org/ns/wsdl-rdf#Interface")), "wrong MEP");
        assertNull(wsdl.getMessageExchangePattern(op));
        URI custom = URI.create("urn:mep:custom");
        wsdl.setMessageExchangePattern(op, custom);
        wsdl.setMessageExchangePattern(op, custom);
        assertEquals(custom, wsdl.getMessageExchangePattern(op));
        wsdl.setMessageExchangePattern(op, IN_OUT);
        assertEquals(IN_OUT, wsdl.getMessageExchangePattern(op));
        wsdl.setMessageExchangePattern(op, null);
        assertNull(wsdl.getMessageExchangePattern(op));
    }

    /**
     * An unrecognised style is dropped without an error, while the known IRI style and the RPC
     * style are both kept, in no fixed order.
     */
    @Test
    public void operationStylesKeepKnownAndIgnoreUnknown() {
        wsdl.addOperationStyle(op, URI.create("urn:style:unknown"));
        assertTrue(wsdl.getOperationStyles(op).isEmpty());
        URI iri = URI.create("http://www.w3.org/ns/wsdl/style/iri");
        wsdl.addOperationStyle(op, iri);
        wsdl.addOperationStyle(op, RPC);
        assertEquals(new HashSet<URI>(Arrays.asList(iri, RPC)), new HashSet<URI>(wsdl.getOperationStyles(op)));
    }

    /**
     * A label is checked against the operation's pattern. With no pattern set it is refused; under
     * in-only the label Out is unknown while In is accepted; null clears it.
     */
    @Test
    public void messageLabelIsResolvedThroughTheOperationsPattern() {
        URI in = wsdl.addInterfaceMessageReference(op, MessageDirection.In);
        refused(() -> wsdl.setMessageLabel(in, "In"), "no message exchange pattern");
        wsdl.setMessageExchangePattern(op, URI.create("http://www.w3.org/ns/wsdl/in-only"));
        refused(() -> wsdl.setMessageLabel(in, "Out"), "unknown message label");
        wsdl.setMessageLabel(in, "In");
        assertEquals("In", wsdl.getMessageLabel(in));
        wsdl.setMessageLabel(in, null);
        assertNull(wsdl.getMessageLabel(in));
    }

    @Test
    public void contentModelAndElementDeclarationReplaceTheOldValue() {
        URI in = wsdl.addInterfaceMessageReference(op, MessageDirection.In);
        wsdl.setMessageContentModel(in, MessageContentModel.Any);
        wsdl.setMessageContentModel(in, MessageContentModel.None);
        assertEquals(MessageContentModel.None, wsdl.getMessageContentModel(in));
        wsdl.setElementDeclaration(in, new QName("urn:x", "a"));
        wsdl.setElementDeclaration(in, new QName("urn:y", "b"));
        assertEquals(new QName("urn:y", "b"), wsdl.getElementDeclaration(in));
        wsdl.setElementDeclaration(in, null);
        wsdl.setMessageContentModel(in, null);
        assertNull(wsdl.getElementDeclaration(in));
        assertNull(wsdl.getMessageContentModel(in));
    }

    /**
     * Fault references are filtered by the direction given, and an Out fault reference does not
     * count as an Out message reference. A fault reference must name a fault that the interface
     * has.
     */
    @Test
    public void referencesAreFilteredByDirection() {
        wsdl.addInterfaceFault(i, "F", new QName("urn:x", "fault"));
        URI in = wsdl.addInterfaceFaultReference(op, "F", MessageDirection.In);
        URI out = wsdl.addInterfaceFaultReference(op, "F", MessageDirection.Out);
        assertEquals(Collections.singletonList(in), wsdl.getInterfaceFaultReferences(op, MessageDirection.In));
        assertEquals(Collections.singletonList(out), wsdl.getInterfaceFaultReferences(op, MessageDirection.Out));
        assertNull(wsdl.getInterfaceMessageReference(op, MessageDirection.Out));
        refused(() -> wsdl.addInterfaceFaultReference(op, "Missing", MessageDirection.In), "no fault found");
    }

    /**
     * Each accessor checks the kind of component its URI names. An operation passed where an
     * interface is expected is refused, as is an interface where an operation is expected, and an
     * operation where a message content model or a label is not allowed.
     */
    @Test
    public void componentOfTheWrongKindIsRefused() {
        refused(() -> wsdl.getInterfaceOperations(op), "Interface expected");
        refused(() -> wsdl.setMessageExchangePattern(i, IN_OUT), "InterfaceOperation expected");
        refused(() -> wsdl.setMessageContentModel(op, MessageContentModel.Any), "message content model not allowed");
        refused(() -> wsdl.getMessageLabel(op), "message label not allowed");
    }
}
