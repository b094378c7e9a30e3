/*
 * Checks that WSDL 2.0 component XPointers round-trip through Wsdl2Component and Wsdl2xPointer.
 * Each component kind is written against a base URI and read back to the same component and name.
 * Prefixed names add xmlns() parts, and header and extension pointers nest other pointers inside
 * them. Malformed or unknown fragments must raise IllegalArgumentException with a given message,
 * which the helpers assertPointer and refused check for every test.
 */
package org.melravan.bsc.wsdl20.rdf.xpointer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.URI;
import java.util.Collections;

import javax.xml.namespace.QName;
import org.junit.Test;

public class Wsdl2ComponentTest {
    /**
     * Base URI for most pointers. Unprefixed identifiers read back take its string as their
     * namespace, so "I" comes back as {urn:t}I.
     */
    static final URI T = URI.create("urn:t");

    /**
     * Builds a name with no namespace and no prefix, so the pointer writes it bare, with no
     * xmlns() part.
     */
    static QName q(String local) {
        return new QName(local);
    }

    /**
     * Pads ids to the fixed four slots getXPointer expects, filling unused slots with null. It
     * then checks the text, that getComponent recovers c, and that getName returns the expected
     * name.
     */
    static void assertPointer(String expected, Wsdl2Component c, QName name, QName... ids) {
        URI pointer = c.getXPointer(T, new QName[] {ids.length > 0 ? ids[0] : null, ids.length > 1 ? ids[1] : null,
                ids.length > 2 ? ids[2] : null, ids.length > 3 ? ids[3] : null});
        assertEquals(expected, pointer.toString());
        assertEquals(c, Wsdl2Component.getComponent(pointer));
        assertEquals(name, Wsdl2Component.getName(pointer));
    }

    @Test
    public void pointersOfEachKindReadBack() {
        // Description takes no identifiers, so its parentheses are empty and its name is the base
        // namespace with an empty local part.
        assertPointer("urn:t#wsdl.description()", Wsdl2Component.Description, new QName("urn:t", ""));
        assertPointer("urn:t#wsdl.interface(I)", Wsdl2Component.Interface, new QName("urn:t", "I"), q("I"));
        assertPointer("urn:t#wsdl.binding(B)", Wsdl2Component.Binding, new QName("urn:t", "B"), q("B"));
        assertPointer("urn:t#wsdl.service(S)", Wsdl2Component.Service, new QName("urn:t", "S"), q("S"));
        assertPointer("urn:t#wsdl.interfaceOperation(I/op)", Wsdl2Component.InterfaceOperation, new QName("urn:t", "op"), q("I"), q("op"));
        assertPointer("urn:t#wsdl.interfaceFault(I/F)", Wsdl2Component.InterfaceFault, new QName("urn:t", "F"), q("I"), q("F"));
        assertPointer("urn:t#wsdl.endpoint(S/E)", Wsdl2Component.Endpoint, new QName("urn:t", "E"), q("S"), q("E"));
        assertPointer("urn:t#wsdl.bindingOperation(B/op)", Wsdl2Component.BindingOperation, new QName("urn:t", "op"), q("B"), q("op"));
        assertPointer("urn:t#wsdl.bindingFault(B/F)", Wsdl2Component.BindingFault, new QName("urn:t", "F"), q("B"), q("F"));
        // Three-segment path I/op/In; the name read back is the last segment, qualified by the
        // base URI.
        assertPointer("urn:t#wsdl.interfaceMessageReference(I/op/In)", Wsdl2Component.InterfaceMessageReference,
                new QName("urn:t", "In"), q("I"), q("op"), q("In"));
        assertPointer("urn:t#wsdl.bindingMessageReference(B/op/Out)", Wsdl2Component.BindingMessageReference,
                new QName("urn:t", "Out"), q("B"), q("op"), q("Out"));
        assertPointer("urn:t#wsdl.interfaceFaultReference(I/op/Out/F)", Wsdl2Component.InterfaceFaultReference,
                new QName("urn:t", "F"), q("I"), q("op"), q("Out"), q("F"));
        assertPointer("urn:t#wsdl.bindingFaultReference(B/op/In/F)", Wsdl2Component.BindingFaultReference,
                new QName("urn:t", "F"), q("B"), q("op"), q("In"), q("F"));
        // A namespace-qualified name without a prefix gets the generated prefix ns0 and an
        // xmlns(ns0=urn:x) part. It reads back in its own namespace rather than the base one.
        assertPointer("urn:t#xmlns(ns0=urn:x)wsdl.elementDeclaration(ns0:e)", Wsdl2Component.ElementDeclaration,
                new QName("urn:x", "e"), new QName("urn:x", "e"));
        assertPointer("urn:t#wsdl.typeDefinition(ty)", Wsdl2Component.TypeDefinition, new QName("urn:t", "ty"), q("ty"));
    }

    @Test
    public void prefixedNamesAndHeaderPointers() {
        // The supplied prefix p is kept in the text and declared in a leading xmlns() part.
        URI op = Wsdl2Component.getXPointer(Wsdl2Component.BindingOperation, T,
                new QName[] {q("B"), new QName("urn:x", "op", "p"), null, null});
        assertEquals("urn:t#xmlns(p=urn:x)wsdl.bindingOperation(B/p:op)", op.toString());
        QName[] ids = Wsdl2xPointer.getIdentifiers(op);
        assertEquals(new QName("urn:t", "B"), ids[0]);
        assertEquals(new QName("urn:x", "op", "p"), ids[1]);
        assertEquals("p", ids[1].getPrefix());
        // getNamespaces parses only the fragment's xmlns() parts into a prefix-to-namespace map.
        assertEquals(Collections.singletonMap("p", "urn:x"), Wsdl2xPointer.getNamespaces(op.getFragment()));
        URI bfr = Wsdl2Component.getXPointer(Wsdl2Component.BindingFaultReference, T,
                new QName[] {q("B"), new QName("urn:x", "op", "p"), q("In"), new QName("urn:y", "F", "f")});
        // Two namespaces give two xmlns() parts, in the order the prefixes first appear in the
        // path.
        assertEquals("urn:t#xmlns(p=urn:x)xmlns(f=urn:y)wsdl.bindingFaultReference(B/p:op/In/f:F)", bfr.toString());
        assertEquals(new QName("urn:y", "F"), Wsdl2Component.getName(bfr));
        bfr = Wsdl2Component.getXPointer(Wsdl2Component.BindingFaultReference, T,
                new QName[] {q("B"), new QName("urn:x", "op", "p"), q("In"), new QName("urn:x", "F", "p")});
        // Reusing one prefix for one namespace yields a single declaration.
        assertEquals("urn:t#xmlns(p=urn:x)wsdl.bindingFaultReference(B/p:op/In/p:F)", bfr.toString());
        // With the operation pointer as base, the result is fragment-only. The xmlns() part moves
        // to the front, the operation pointer nests inside wsoap.header, and h in urn:x is written
        // with the prefix p already bound to that namespace.
        URI header = Wsdl2Component.getXPointer(Wsdl2Component.SoapHeaderBlock, op, new QName[] {new QName("urn:x", "h"), null, null, null});
        assertEquals("#xmlns(p=urn:x)wsoap.header(wsdl.bindingOperation(B/p:op)/p:h)", header.toString());
        assertEquals(Wsdl2Component.SoapHeaderBlock, Wsdl2Component.getComponent(header));
        // Both extension arguments travel in the namespace field: the extension namespace first,
        // then the header pointer text. getPath(op) drops the fragment and leaves urn:t as the
        // base.
        URI extension = Wsdl2Component.getXPointer(Wsdl2Component.Extensions, Wsdl2xPointer.getPath(op),
                new QName[] {new QName("http://www.w3.org/ns/wsdl/soap", ""), new QName(header.toString(), ""), null, null});
        assertEquals("urn:t#xmlns(p=urn:x)wsdl.extension(http://www.w3.org/ns/wsdl/soap,wsoap.header(wsdl.bindingOperation(B/p:op)/p:h))",
                extension.toString());
        assertEquals(Wsdl2Component.Extensions, Wsdl2Component.getComponent(extension));
    }

    @Test
    public void urnAndHttpNamespaces() {
        URI urn = URI.create("urn:t#wsdl.interface(I)");
        // getPath strips only the fragment.
        assertEquals(T, Wsdl2xPointer.getPath(urn));
        assertEquals(new QName("urn:t", "I"), Wsdl2Component.getName(urn));
        URI http = URI.create("http://example.org/a/b?v=1#wsdl.interfaceOperation(I/op)");
        // For an http URI the query stays part of the path and therefore part of every
        // identifier's namespace.
        assertEquals(URI.create("http://example.org/a/b?v=1"), Wsdl2xPointer.getPath(http));
        assertEquals(new QName("http://example.org/a/b?v=1", "op"), Wsdl2Component.getName(http));
        // getIdentifiers always returns four slots, and unused levels are null.
        assertArrayEquals(new QName[] {new QName("http://example.org/a/b?v=1", "I"), new QName("http://example.org/a/b?v=1", "op"), null, null},
                Wsdl2xPointer.getIdentifiers(http));
    }

    @Test
    public void valuesAndFromValue() {
        // Every constant's value() string must map back to that constant.
        for (Wsdl2Component c : Wsdl2Component.values()) {
            assertEquals(c, Wsdl2Component.fromValue(c.value()));
        }
        assertEquals("wsdl.binding", Wsdl2Component.Binding.value());
        // fromValue matches the value string such as "wsdl.binding", not the constant name, and
        // the error text includes the rejected input.
        refused(() -> Wsdl2Component.fromValue("Binding"), "Binding");
    }

    @Test
    public void malformedPointersAreRefused() {
        // T carries no fragment at all.
        refused(() -> Wsdl2Component.getComponent(T), "fragment is empty");
        // A name with no parentheses has no identifier part, and neither does a stray closing
        // parenthesis without an opening one.
        refused(() -> Wsdl2Component.getComponent(URI.create("urn:t#wsdl.interface")), "no identifier part defined");
        refused(() -> Wsdl2Component.getComponent(URI.create("urn:t#nothing)")), "no identifier part defined");
        refused(() -> Wsdl2Component.getComponent(URI.create("urn:t#wsdl.unknown(I)")), "wsdl.unknown");
        // A prefix with no matching xmlns() part is refused while reading identifiers.
        refused(() -> Wsdl2xPointer.getIdentifiers(URI.create("urn:t#wsdl.bindingOperation(B/p:op)")), "no namespace defined for prefix p");
    }

    /**
     * fail throws AssertionError, which this catch does not handle, so a call that returns
     * normally fails the test. The message is matched by substring.
     */
    static void refused(Runnable call, String message) {
        try {
            call.run();
            fail("expected IllegalArgumentException");
        } catch (IllegalArgumentException ex) {
            assertTrue(ex.getMessage(), ex.getMessage().contains(message));
        }
    }
}
