/*
 * Round-trips the model through RDF/XML: write serialises it to a StreamResult, and the
 * InputStream constructor loads it again. setUp builds an interface, an operation, an In message
 * reference and a binding whose names hold accented letters, so names are tested in both URIs and
 * text. assertFoundAgain serves both the stream and the writer tests, checking that each component
 * is found again by name with the same URI. The last tests cover documentation elements and SAWSDL
 * model references on components.
 */
package org.melravan.bsc.wsdl20.rdf.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.melravan.bsc.wsdl20.rdf.impl.InterfaceTest.refused;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.StringWriter;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.stream.StreamResult;
import org.junit.Before;
import org.junit.Test;
import org.melravan.bsc.wsdl20.MessageDirection;
import org.melravan.bsc.wsdl20.rdf.Wsdl2RdfOntology;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class PersistenceTest {
    Wsdl2RdfOntology wsdl;
    URI cafe;
    URI op;

    @Before
    public void setUp() throws Exception {
        // The accented names check that names survive unescaped in component URIs and in the
        // written text.
        wsdl = new Wsdl2RdfOntologyImpl(URI.create("urn:t"));
        cafe = wsdl.addInterface("Café");
        op = wsdl.addInterfaceOperation(cafe, "commandé");
        wsdl.addInterfaceMessageReference(op, MessageDirection.In);
        URI b = wsdl.addBinding("B");
        wsdl.setBindingInterface(b, "Café");
        wsdl.addBindingOperation(b, new QName("urn:t", "commandé"));
    }

    /**
     * Serialises the whole model into memory; the tests decode these bytes as UTF-8.
     */
    byte[] bytes() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        wsdl.write(new StreamResult(out));
        return out.toByteArray();
    }

    static Wsdl2RdfOntology load(byte[] document) throws Exception {
        return new Wsdl2RdfOntologyImpl(new ByteArrayInputStream(document));
    }

    /**
     * Checks the loaded model through name lookups alone. It passes only if the names, the
     * binding's link to its interface, the binding operation URI and the description URI were all
     * restored from the document.
     */
    static void assertFoundAgain(Wsdl2RdfOntology loaded) {
        URI cafe = loaded.getInterface("Café");
        assertEquals(URI.create("urn:t#wsdl.interface(Café)"), cafe);
        URI op = loaded.getInterfaceOperation(cafe, "commandé");
        assertEquals(1, loaded.getInterfaceMessageReferences(op).size());
        URI b = loaded.getBinding("B");
        assertEquals(cafe, loaded.getBindingInterface(b));
        assertEquals(Collections.singletonList(URI.create("urn:t#wsdl.bindingOperation(B/commandé)")), loaded.getBindingOperations(b));
        assertEquals(URI.create("urn:t#wsdl.description()"), loaded.getDescription());
    }

    @Test
    public void writeToAStream() {
        String rdf = new String(bytes(), StandardCharsets.UTF_8);
        // The written ontology imports the WSDL RDF ontology, and the accented interface name
        // appears unchanged in the UTF-8 text.
        assertTrue(rdf.contains("<owl:imports rdf:resource=\"http://www.w3.org/ns/wsdl-rdf\"/>"));
        assertTrue(rdf.contains("urn:t#wsdl.interface(Café)"));
    }

    @Test
    public void loadWhatWasWritten() throws Exception {
        assertFoundAgain(load(bytes()));
    }

    @Test
    public void writeToAWriterKeepsTheTextAndLoadsAgain() throws Exception {
        StringWriter writer = new StringWriter();
        wsdl.write(new StreamResult(writer));
        // Writing to a character writer gives the same text as the byte output decoded as UTF-8,
        // and that text loads back the same components.
        assertEquals(new String(bytes(), StandardCharsets.UTF_8), writer.toString());
        assertFoundAgain(load(writer.toString().getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * A system id on the result becomes the ontology IRI in that one output only: afterwards new
     * components are still named under the base URI, and a plain write still states the base. A
     * StreamResult with no stream, writer or system id is refused, and the empty expected text
     * lets any message pass.
     */
    @Test
    public void writeUnderASystemIdKeepsTheDescriptionsOwnIri() throws Exception {
        StringWriter writer = new StringWriter();
        StreamResult result = new StreamResult(writer);
        result.setSystemId("http://example.org/saved");
        wsdl.write(result);
        assertTrue(writer.toString().contains("<owl:Ontology rdf:about=\"http://example.org/saved\">"));
        assertEquals(URI.create("urn:t#wsdl.interface(J)"), wsdl.addInterface("J"));
        assertTrue(new String(bytes(), StandardCharsets.UTF_8).contains("<owl:Ontology rdf:about=\"urn:t\">"));
        refused(() -> wsdl.write(new StreamResult()), "");
    }

    /**
     * Parses the text into a DOM document and returns its root, which is the element handed to
     * addDocumentation.
     */
    static Element element(String xml) throws Exception {
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        return document.getDocumentElement();
    }

    /**
     * Whatever the root element is named, it is read back as wsdl:documentation with its mixed
     * text and child elements kept in order, so its text content joins the parts without the tags.
     * Documentation is kept per component: the interface stays empty, and a binding accepts its
     * own.
     */
    @Test
    public void documentationWithMixedTextAndElements() throws Exception {
        wsdl.addDocumentation(op, element("<documentation>Prend une <b>commande</b> é</documentation>"));
        List<Element> documentation = wsdl.getDocumentation(op);
        assertEquals(1, documentation.size());
        Element doc = documentation.get(0);
        assertEquals("wsdl:documentation", doc.getTagName());
        assertEquals("Prend une commande é", doc.getTextContent());
        assertEquals("b", ((Element) doc.getElementsByTagName("b").item(0)).getTagName());
        assertTrue(wsdl.getDocumentation(cafe).isEmpty());
        wsdl.addDocumentation(wsdl.getBinding("B"), element("<d>binding</d>"));
        assertEquals("binding", wsdl.getDocumentation(wsdl.getBinding("B")).get(0).getTextContent());
    }

    /**
     * Adding the same concept twice keeps a single reference, and one removal clears it.
     */
    @Test
    public void modelReferences() {
        URI concept = URI.create("http://example.org/onto#Order");
        wsdl.addModelReference(op, concept);
        wsdl.addModelReference(op, concept);
        assertEquals(Collections.singletonList(concept), wsdl.getModelReferences(op));
        wsdl.removeModelReference(op, concept);
        assertTrue(wsdl.getModelReferences(op).isEmpty());
    }

    /**
     * Model references are accepted on an interface, an interface fault and an interface message
     * reference, and refused on a binding and on the description.
     */
    @Test
    public void modelReferencesOnlyOnInterfaceComponents() {
        URI concept = URI.create("http://example.org/onto#Order");
        URI fault = wsdl.addInterfaceFault(cafe, "F", new QName("urn:x", "f"));
        URI in = wsdl.getInterfaceMessageReference(op, MessageDirection.In);
        for (URI component : new URI[] {cafe, fault, in}) {
            wsdl.addModelReference(component, concept);
            assertEquals(Collections.singletonList(concept), wsdl.getModelReferences(component));
        }
        refused(() -> wsdl.addModelReference(wsdl.getBinding("B"), concept), "SAWSDL model reference is not allowed for wsdl.binding");
        refused(() -> wsdl.getModelReferences(wsdl.getDescription()), "SAWSDL model reference is not allowed");
    }
}
