/*
 * Lets the OWL API load the wsdl-rdf vocabulary from the classpath. Both overrides single out its
 * document IRI, and everything else falls through to ParsableOWLOntologyFactory.
 */
package org.melravan.bsc.wsdl20.rdf.impl;

import org.semanticweb.owlapi.io.OWLOntologyDocumentSource;
import org.semanticweb.owlapi.io.StreamDocumentSource;
import org.semanticweb.owlapi.model.IRI;
import org.semanticweb.owlapi.model.OWLOntology;
import org.semanticweb.owlapi.model.OWLOntologyCreationException;
import org.semanticweb.owlapi.model.OWLOntologyLoaderConfiguration;

import uk.ac.manchester.cs.owl.owlapi.ParsableOWLOntologyFactory;

/**
 * Serves the wsdl-rdf vocabulary, document IRI http://www.w3.org/ns/wsdl-rdf, from the bundled
 * resource wsdl-rdf.rdf under that same document IRI. Every other document is loaded as usual.
 */
class Wsdl2RdfOntologyFactory extends ParsableOWLOntologyFactory {
    private static final IRI WSDL_RDF = IRI.create("http://www.w3.org/ns/wsdl-rdf");

    @Override
    public boolean canLoad(OWLOntologyDocumentSource documentSource) {
        // Claims the vocabulary IRI even when the parent factory would not; otherwise defers to
        // the parent.
        return WSDL_RDF.equals(documentSource.getDocumentIRI()) || super.canLoad(documentSource);
    }

    @Override
    public OWLOntology loadOWLOntology(OWLOntologyDocumentSource documentSource,
            OWLOntologyCreationHandler mediator, OWLOntologyLoaderConfiguration configuration)
            throws OWLOntologyCreationException {
        // Replaces the source with a stream over wsdl-rdf.rdf, resolved relative to this class's
        // package. WSDL_RDF is kept as the document IRI, so the result carries the IRI that was
        // asked for.
        if (WSDL_RDF.equals(documentSource.getDocumentIRI())) {
            documentSource = new StreamDocumentSource(
                    Wsdl2RdfOntologyFactory.class.getResourceAsStream("wsdl-rdf.rdf"), WSDL_RDF);
        }
        return super.loadOWLOntology(documentSource, mediator, configuration);
    }
}
