/*
 * Checks that a fresh model names its description from the base URI, and that an added interface
 * is listed and found again by its name.
 */
package org.melravan.bsc.wsdl20.rdf.impl;

import static org.junit.Assert.assertEquals;

import java.net.URI;
import java.util.Collections;

import org.junit.Test;
import org.melravan.bsc.wsdl20.rdf.Wsdl2RdfOntology;

public class DescriptionTest {
    @Test
    public void createsDescriptionAndListsInterface() throws Exception {
        Wsdl2RdfOntology wsdl = new Wsdl2RdfOntologyImpl(URI.create("urn:t"));
        // With no name to place in it, the description's fragment ends in empty parentheses.
        assertEquals(URI.create("urn:t#wsdl.description()"), wsdl.getDescription());
        URI i = wsdl.addInterface("I");
        assertEquals(URI.create("urn:t#wsdl.interface(I)"), i);
        assertEquals(Collections.singletonList(i), wsdl.getInterfaces());
        assertEquals(i, wsdl.getInterface("I"));
    }
}
