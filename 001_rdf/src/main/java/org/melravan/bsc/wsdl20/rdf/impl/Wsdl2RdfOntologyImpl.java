package org.melravan.bsc.wsdl20.rdf.impl;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.melravan.bsc.wsdl20.rdf.Wsdl2RdfOntology;
import org.melravan.bsc.wsdl20.rdf.xpointer.Wsdl2Component;
import org.melravan.bsc.wsdl20.rdf.xpointer.Wsdl2xPointer;
import org.semanticweb.owlapi.apibinding.OWLManager;
import org.semanticweb.owlapi.model.AddImport;
import org.semanticweb.owlapi.model.IRI;
import org.semanticweb.owlapi.model.OWLAnnotation;
import org.semanticweb.owlapi.model.OWLAnnotationAssertionAxiom;
import org.semanticweb.owlapi.model.OWLAnnotationProperty;
import org.semanticweb.owlapi.model.OWLClass;
import org.semanticweb.owlapi.model.OWLDataFactory;
import org.semanticweb.owlapi.model.OWLEntity;
import org.semanticweb.owlapi.model.OWLIndividual;
import org.semanticweb.owlapi.model.OWLLiteral;
import org.semanticweb.owlapi.model.OWLNamedIndividual;
import org.semanticweb.owlapi.model.OWLObjectProperty;
import org.semanticweb.owlapi.model.OWLOntology;
import org.semanticweb.owlapi.model.OWLOntologyChange;
import org.semanticweb.owlapi.model.OWLOntologyCreationException;
import org.semanticweb.owlapi.model.OWLOntologyLoaderConfiguration;
import org.semanticweb.owlapi.model.OWLOntologyLoaderListener;
import org.semanticweb.owlapi.model.OWLOntologyManager;
import org.semanticweb.owlapi.util.OWLEntityRemover;
import org.semanticweb.owlapi.vocab.OWL2Datatype;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * WSDL 2.0 description held as an OWL ontology. Each component is a named individual whose IRI is
 * an XPointer built from the ontology IRI and the component's names. Relations between components
 * are object property assertions using the imported wsdl-rdf vocabulary.
 */
public class Wsdl2RdfOntologyImpl implements Wsdl2RdfOntology {
    /** The underlying ontology. */
    private OWLOntology ontology;

    /**
     * Loads an existing document. Unlike the URI constructor, it registers no import listener and
     * adds no Description individual. The loaded document must already contain the wsdl-rdf
     * vocabulary and one Description.
     */
    Wsdl2RdfOntologyImpl(InputStream in) throws OWLOntologyCreationException {
        OWLOntologyManager manager = 
            OWLManager.createOWLOntologyManager();
        manager.addOntologyFactory(new Wsdl2RdfOntologyFactory());
        ontology = manager.loadOntologyFromOntologyDocument(in);
    }

    public Wsdl2RdfOntologyImpl(URI namespace) throws OWLOntologyCreationException {
        OWLOntologyManager manager = 
            OWLManager.createOWLOntologyManager();
        manager.addOntologyFactory(new Wsdl2RdfOntologyFactory());
        manager.addOntologyLoaderListener(new OWLOntologyLoaderListener() {
            public void startedLoadingOntology(LoadingStartedEvent event) {
                // Do nothing
            }

            public void finishedLoadingOntology(LoadingFinishedEvent event) {
                // This listener fires for every ontology this manager finishes loading, including
                // the wsdl-rdf import requested below. It links each loaded document into this
                // ontology as an owl:imports declaration. It reads the field, so the field must
                // already be set by createOntology before any load is requested.
                OWLOntologyManager manager = ontology.getOWLOntologyManager();  
                manager.applyChange(new AddImport(ontology, 
                    manager.getOWLDataFactory().getOWLImportsDeclaration(event.getDocumentIRI())));
            }
        });
        IRI ontologyIRI = IRI.create(namespace);
        // This must run before makeLoadImportRequest. Otherwise the loader listener would
        // dereference a null ontology when the import finishes.
        ontology = manager.createOntology(ontologyIRI);

        // Import the wsdl-rdf ontology
        manager.makeLoadImportRequest(
            manager.getOWLDataFactory().getOWLImportsDeclaration(IRI.create("http://www.w3.org/ns/wsdl-rdf")),
            new OWLOntologyLoaderConfiguration());

        // Creates the single Description individual. getDescription, addInterface and
        // getInterfaces all take the first Description individual, so exactly one should exist.
        addWSDL2Component(Wsdl2Component.Description, null, null, null, null);
    }

    private OWLEntity getEntity(URI uri) {
        // Passing true searches the imports closure, so classes and properties from the imported
        // wsdl-rdf ontology are found. If several entity kinds share the IRI, an arbitrary one is
        // returned. Returns null when nothing matches.
        Set<OWLEntity> entities = ontology.getEntitiesInSignature(IRI.create(uri), true);
        return entities.isEmpty() ? null : entities.iterator().next();
    }

    private OWLNamedIndividual getWSDL2Component(Wsdl2Component component, URI uri) {
        // Extensions components skip the check that the URI's XPointer names the expected
        // component kind. Every other kind must match exactly or the call fails.
        if ((component != Wsdl2Component.Extensions) && 
            (component != Wsdl2Component.getComponent(uri))) {
            throw new IllegalArgumentException(component.name() + " expected (" + uri + ")");
        }

        OWLEntity owlEntity = getEntity(uri);
        if ((owlEntity != null) && (owlEntity.isOWLNamedIndividual())) {
            return owlEntity.asOWLNamedIndividual();
        }
        // Returns null when the URI is not an individual in this ontology or its imports, for
        // example after it was removed.
        return null;
    }

    private OWLNamedIndividual addWSDL2Component(Wsdl2Component component, 
		QName name1, QName name2, QName name3, QName name4) {
        URI uri = Wsdl2RdfConstants.WSDL2_COMPONENTS.get(component);
        // Precondition: the component's class must be declared in the ontology or its imports.
        // Otherwise getEntity yields null here.
        OWLClass clazz = getEntity(uri).asOWLClass();

        OWLOntologyManager manager = ontology.getOWLOntologyManager();
        OWLDataFactory factory = manager.getOWLDataFactory();
        // The IRI is an XPointer built from the ontology IRI and up to four names, with unused
        // slots null. The same names always give the same IRI. Adding an existing component
        // therefore reuses the individual, and the class assertion is not duplicated, because an
        // ontology holds a set of axioms.
        IRI iri = IRI.create(component.getXPointer(
            ontology.getOntologyID().getOntologyIRI().toURI(),
            new QName[] {name1, name2, name3, name4}));
        OWLNamedIndividual individual = factory.getOWLNamedIndividual(iri);
        manager.addAxiom(ontology, factory.getOWLClassAssertionAxiom(clazz, individual));
        return individual;
    }

    /**
     * Removes every axiom in this ontology that mentions the individual, including those where it
     * is the object, such as the Description-to-interface link. Axioms in imported ontologies are
     * not touched.
     */
    private void remove(OWLNamedIndividual individual) {
        OWLOntologyManager manager = ontology.getOWLOntologyManager();
        OWLEntityRemover remover = new OWLEntityRemover(manager, 
                                                        Collections.singleton(ontology));
        individual.accept(remover);
        List<OWLOntologyChange> changes = remover.getChanges();
        manager.applyChanges(changes);
    }

    @Override
    public void addDocumentation(URI componentURI, Element documentation) {
        Wsdl2Component c = Wsdl2Component.getComponent(componentURI);
        OWLNamedIndividual component = getWSDL2Component(c, componentURI); 
        try {
            // Serialize the child nodes of the documentation element as an XML literal
            StringWriter sw = new StringWriter();
            // Each child node is serialized separately into one writer, so text and elements are
            // concatenated without a wrapper element. The XML declaration is omitted so it cannot
            // appear between nodes.
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            NodeList nodes = documentation.getChildNodes();
            int n = nodes.getLength();
            for (int i=0; i < n; i++) {
                Node node = nodes.item(i);
                transformer.transform(new DOMSource(node), new StreamResult(sw));
            }            

            OWLOntologyManager manager = ontology.getOWLOntologyManager();
            OWLDataFactory factory = manager.getOWLDataFactory();
            // Stored as an rdf:XMLLiteral. The axiom is added only after every node serialized, so
            // any failure adds no annotation at all.
            OWLLiteral xml = factory.getOWLLiteral(sw.toString(), OWL2Datatype.RDF_XML_LITERAL);
            OWLAnnotationProperty comment = factory.getRDFSComment();
            OWLAnnotation annotation = factory.getOWLAnnotation(comment, xml);
            OWLAnnotationAssertionAxiom axiom = 
                factory.getOWLAnnotationAssertionAxiom(component.getIRI(), annotation);
            manager.addAxiom(ontology, axiom);
        } 
        catch (Exception ex) {
        }
    }

    @Override
    public List<Element> getDocumentation(URI componentURI) {
        Wsdl2Component c = Wsdl2Component.getComponent(componentURI);
        OWLNamedIndividual component = getWSDL2Component(c, componentURI); 
 
        OWLOntologyManager manager = ontology.getOWLOntologyManager();
        OWLDataFactory factory = manager.getOWLDataFactory();
        OWLAnnotationProperty comment = factory.getRDFSComment();
        // Each earlier addDocumentation call is a separate rdfs:comment annotation, and each
        // yields one element. Identical contents collapse into one, because annotations form a
        // set.
        Set<OWLAnnotation> annotations = component.getAnnotations(ontology, comment);
        if (annotations.isEmpty()) {
            return Collections.emptyList();
        }

        List<Element> documentation = new ArrayList<Element>();
        try {
            DocumentBuilder builder = 
                DocumentBuilderFactory.newInstance().newDocumentBuilder();
            for (OWLAnnotation annotation : annotations) {
                if (annotation.getValue() instanceof OWLLiteral) {
                    OWLLiteral literal = (OWLLiteral) annotation.getValue();
                    StringBuilder sb = new StringBuilder();
                    // The stored literal may hold several top-level nodes or bare text. Wrapping
                    // it in a wsdl:documentation element in the WSDL 2.0 namespace makes it a
                    // well-formed single-rooted document.
                    sb.append("<wsdl:documentation xmlns:wsdl='");
                    sb.append("http://www.w3.org/ns/wsdl");
                    sb.append("'>");
                    sb.append(literal.getLiteral());
                    sb.append("</wsdl:documentation>");
                    // The loop is inside the try. A parse failure stops processing and returns
                    // only the elements parsed so far.
                    Document document = builder.parse(new InputSource(new StringReader(sb.toString())));
                    documentation.add(document.getDocumentElement());
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace(System.out);
        }

        return documentation;
    }

    // Description

    @Override
    public URI getDescription() {
        // Assumes at least one Description individual; with none, next() throws. With several, an
        // arbitrary one is used.
        OWLClass descriptionClass = 
            getEntity(Wsdl2RdfConstants.WSDL_DESCRIPTION).asOWLClass();
        OWLNamedIndividual description = 
            descriptionClass.getIndividuals(ontology).iterator().next().asOWLNamedIndividual();
        return description.getIRI().toURI();
    }

    // Interface

    @Override
    public URI getInterface(String interfaceName) {
        // Linear scan over all interfaces. It matches only the local part of the first XPointer
        // identifier, so the namespace is ignored.
        List<URI> interfaces = getInterfaces();
        for (URI interfaceURI : interfaces) {
            QName[] ids = Wsdl2xPointer.getIdentifiers(interfaceURI);
            if (interfaceName.equals(ids[0].getLocalPart())) {
                return interfaceURI;
            }
        }

        return null;
    }

    @Override
    public URI addInterface(String interfaceName) {
        // Idempotent: an interface name that already exists returns its existing URI and adds
        // nothing.
        URI interfaceURI = getInterface(interfaceName);
        if (interfaceURI == null) {
            OWLObjectProperty interfaceProperty = 
                getEntity(Wsdl2RdfConstants.WSDL_INTERFACE_PROPERTY).asOWLObjectProperty();
            OWLClass descriptionClass = 
                getEntity(Wsdl2RdfConstants.WSDL_DESCRIPTION).asOWLClass();
            OWLIndividual description = 
                descriptionClass.getIndividuals(ontology).iterator().next();
            OWLNamedIndividual _interface = 
                addWSDL2Component(Wsdl2Component.Interface, 
                    new QName(interfaceName), null, null, null);

            OWLOntologyManager manager = ontology.getOWLOntologyManager();
            OWLDataFactory factory = manager.getOWLDataFactory();
            manager.addAxiom(ontology, 
                factory.getOWLObjectPropertyAssertionAxiom(
                        interfaceProperty, description, _interface));
            // The plain interface name is also kept as an rdfs:label on the individual.
            manager.addAxiom(
                ontology,
                factory.getOWLAnnotationAssertionAxiom(
                    factory.getRDFSLabel(),
                    _interface.getIRI(),
                    factory.getOWLLiteral(interfaceName)));
            interfaceURI = _interface.getIRI().toURI();
        }
        return interfaceURI;
    }

    @Override
    public List<URI> getInterfaces() {
        List<URI> list = new ArrayList<URI>();
         
        OWLClass descriptionClass = 
            getEntity(Wsdl2RdfConstants.WSDL_DESCRIPTION).asOWLClass();
        OWLIndividual description = 
            descriptionClass.getIndividuals(ontology).iterator().next();
        OWLObjectProperty interfaceProperty = 
            getEntity(Wsdl2RdfConstants.WSDL_INTERFACE_PROPERTY).asOWLObjectProperty();
        Set<OWLIndividual> interfaces = 
            description.getObjectPropertyValues(interfaceProperty, ontology);
        // Only named individuals have a URI to return, so anonymous values are skipped.
        for (OWLIndividual _interface : interfaces) {
            if (_interface.isNamed()) {
                URI interfaceURI = _interface.asOWLNamedIndividual().getIRI().toURI();
                list.add(interfaceURI);
            }
        }

        return list;
    }

    @Override
    public void removeInterface(URI interfaceURI) {
        // Children must be removed before the interface itself. remove() deletes only axioms
        // mentioning this individual, so operations, faults and bindings would otherwise be left
        // behind. The lookups also need the interface individual to still exist.
        OWLNamedIndividual _interface = 
            getWSDL2Component(Wsdl2Component.Interface, interfaceURI);

        // Remove operations
        List<URI> interfaceOperationURIs = getInterfaceOperations(interfaceURI);
        for (URI interfaceOperationURI : interfaceOperationURIs) {
            removeInterfaceOperation(interfaceOperationURI);
        }

        // Remove faults
        List<URI> interfaceFaultURIs = getInterfaceFaults(interfaceURI);
        for (URI interfaceFaultURI : interfaceFaultURIs) {
            removeInterfaceFault(interfaceFaultURI);
        }

        // Remove bindings
        List<URI> bindingURIs = getBindings();
        for (URI bindingURI : bindingURIs) {
            URI bindingInterfaceURI = getBindingInterface(bindingURI);
            // Bindings without an interface return null and are kept.
            if ((bindingInterfaceURI != null) && interfaceURI.equals(bindingInterfaceURI)) {
                removeBinding(bindingURI);
            } 
        }

        remove(_interface);
    }

    @Override
    public void addExtendedInterface(URI interfaceURI, URI extendedInterfaceURI) {
        OWLIndividual _interface = 
            getWSDL2Component(Wsdl2Component.Interface, interfaceURI);
        OWLIndividual extendedInterface = 
            getWSDL2Component(Wsdl2Component.Interface, extendedInterfaceURI);

        // Already-recorded extensions are left as they are.
        List<URI> list = getExtendedInterfaces(interfaceURI);
        if (list.contains(extendedInterfaceURI)) {
            return;
        }

        OWLOntologyManager manager = ontology.getOWLOntologyManager();
        OWLDataFactory factory = manager.getOWLDataFactory();
        OWLObjectProperty interfaceExtendsProperty = 
            getEntity(Wsdl2RdfConstants.WSDL_INTERFACE_EXTENDS_PROPERTY).asOWLObjectProperty();
        manager.addAxiom(ontology, 
            factory.getOWLObjectPropertyAssertionAxiom(
                        interfaceExtendsProperty, _interface, extendedInterface));
    }
 
    @Override
    public void removeExtendedInterface(URI interfaceURI, URI extendedInterfaceURI) {
        OWLIndividual _interface = 
            getWSDL2Component(Wsdl2Component.Interface, interfaceURI);
        OWLIndividual extendedInterface = 
            getWSDL2Component(Wsdl2Component.Interface, extendedInterfaceURI);

        OWLOntologyManager manager = ontology.getOWLOntologyManager();
        OWLDataFactory factory = manager.getOWLDataFactory();
        OWLObjectProperty interfaceExtendsProperty = 
            getEntity(Wsdl2RdfConstants.WSDL_INTERFACE_EXTENDS_PROPERTY).asOWLObjectProperty();
        manager.removeAxiom(ontology, 
            factory.getOWLObjectPropertyAssertionAxiom(
                        interfaceExtendsProperty, _interface, extendedInterface));
    }

    @Override 
    public List<URI> getExtendedInterfaces(URI interfaceURI) {
        OWLIndividual _interface = 
            getWSDL2Component(Wsdl2Component.Interface, interfaceURI);
        List<URI> list = new ArrayList<URI>();

        OWLObjectProperty interfaceExtendsProperty = 
            getEntity(Wsdl2RdfConstants.WSDL_INTERFACE_EXTENDS_PROPERTY).asOWLObjectProperty();
        Set<OWLIndividual> extendedInterfaces = 
            _interface.getObjectPropertyValues(interfaceExtendsProperty, ontology);
        for (OWLIndividual extendedInterface : extendedInterfaces) {
            if (extendedInterface.isNamed()) {
                URI extendedInterfaceURI = extendedInterface.asOWLNamedIndividual().getIRI().toURI();
                list.add(extendedInterfaceURI);
            }
        }

        return list;
    }

    // Interface Operation

    @Override
    public URI getInterfaceOperation(URI interfaceURI, String operationName) {
        List<URI> interfaceOperations = getInterfaceOperations(interfaceURI);
        for (URI interfaceOperationURI : interfaceOperations) {
            QName[] ids = Wsdl2xPointer.getIdentifiers(interfaceOperationURI);
            // Index 1 is the operation name within the operation's XPointer. Index 0 is the
            // interface name.
            if (operationName.equals(ids[1].getLocalPart())) {
                return interfaceOperationURI;
            } 
        }
        return null;
    }

    @Override
    public URI addInterfaceOperation(URI interfaceURI, String operationName) {
        OWLIndividual _interface = 
            getWSDL2Component(Wsdl2Component.Interface, interfaceURI);

        URI interfaceOperationURI = getInterfaceOperation(interfaceURI, operationName);
        if (interfaceOperationURI == null) {
            OWLObjectProperty interfaceOperationProperty = 
                getEntity(Wsdl2RdfConstants.WSDL_INTERFACE_OPERATION_PROPERTY).asOWLObjectProperty();
            OWLOntologyManager manager = ontology.getOWLOntologyManager();
            OWLDataFactory factory = manager.getOWLDataFactory();
            OWLNamedIndividual interfaceOperation = 
                addWSDL2Component(Wsdl2Component.InterfaceOperation, 
                    Wsdl2xPointer.getIdentifiers(interfaceURI)[0], 
                    new QName(operationName), 
                    null,
                    null);
            manager.addAxiom(ontology, factory.getOWLObjectPropertyAssertionAxiom(
                                interfaceOperationProperty, _interface, interfaceOperation));
            manager.addAxiom(
                ontology,
                factory.getOWLAnnotationAssertionAxiom(
                    factory.getRDFSLabel(),
                    interfaceOperation.getIRI(),
                    factory.getOWLLiteral(operationName)));
            interfaceOperationURI = interfaceOperation.getIRI().toURI();
        }
        return interfaceOperationURI;
    }

    @Override
    public List<URI> getInterfaceOperations(URI interfaceURI) {
        OWLIndividual _interface = 
            getWSDL2Component(Wsdl2Component.Interface, interfaceURI);
        List<URI> list = new ArrayList<URI>();

        OWLObjectProperty interfaceOperationProperty = 
            getEntity(Wsdl2RdfConstants.WSDL_INTERFACE_OPERATION_PROPERTY).asOWLObjectProperty();

        Set<OWLIndividual> interfaceOperations = 
            _interface.getObjectPropertyValues(interfaceOperationProperty, ontology);
        for (OWLIndividual interfaceOperation : interfaceOperations) {
            if (interfaceOperation.isNamed()) {
                URI operationURI = interfaceOperation.asOWLNamedIndividual().getIRI().toURI();
                list.add(operationURI);
            }
        }

        return list;
    } 

    @Override
    public void removeInterfaceOperation(URI interfaceOperationURI) {
        OWLNamedIndividual interfaceOperation = 
            getWSDL2Component(Wsdl2Component.InterfaceOperation, interfaceOperationURI);

        // Remove binding operations
        List<URI> bindingOperationURIs = findBindingOperations(interfaceOperationURI);
        for (URI bindingOperationURI : bindingOperationURIs) {
            removeBindingOperation(bindingOperationURI);
        }

        // Remove Message References
        List<URI> interfaceMessageReferenceURIs = getInterfaceMessageReferences(interfaceOperationURI);
        for (URI interfaceMessageReferenceURI : interfaceMessageReferenceURIs) {
            removeInterfaceMessageReference(interfaceMessageReferenceURI);
        }

        // Remove Fault References
        List<URI> interfaceFaultReferenceURIs = 
            getInterfaceFaultReferences(interfaceOperationURI, null);
        for (URI interfaceFaultReferenceURI : interfaceFaultReferenceURIs) {
            removeInterfaceFaultReference(interfaceFaultReferenceURI);
        }

        // Remove Styles
        List<URI> styleURIs = getOperationStyles(interfaceOperationURI);
        for (URI styleURI : styleURIs) {
            removeOperationStyle(interfaceOperationURI, styleURI);
        }

        // Remove MEP
        setMessageExchangePattern(interfaceOperationURI, null);

        remove(interfaceOperation);
    }
    
    // Operation Style

    @Override
    public void addOperationStyle(URI interfaceOperationURI, URI styleURI) {
        OWLIndividual operation = 
            getWSDL2Component(Wsdl2Component.InterfaceOperation, interfaceOperationURI);

        OWLObjectProperty operationStyleProperty = 
            getEntity(Wsdl2RdfConstants.WSDL_OPERATION_STYLE_PROPERTY).asOWLObjectProperty();
        // A style is applied only if its URI already names an individual in the ontology or its
        // imports. Unknown style URIs are silently ignored.
        OWLEntity styleEntity = getEntity(styleURI);
        OWLNamedIndividual operationStyle = (styleEntity != null && styleEntity.isOWLNamedIndividual())
            ? styleEntity.asOWLNamedIndividual() : null;
        if (operationStyle != null) {
            OWLOntologyManager manager = ontology.getOWLOntologyManager();
            OWLDataFactory factory = manager.getOWLDataFactory();
            manager.addAxiom(ontology, factory.getOWLObjectPropertyAssertionAxiom(
                                operationStyleProperty, operation, operationStyle));
        }
    }

    @Override
    public List<URI> getOperationStyles(URI interfaceOperationURI) {
        List<URI> list = new ArrayList<URI>();
        OWLIndividual operation =
            getWSDL2Component(Wsdl2Component.InterfaceOperation, interfaceOperationURI);

        OWLObjectProperty operationStyleProperty = 
            getEntity(Wsdl2RdfConstants.WSDL_OPERATION_STYLE_PROPERTY).asOWLObjectProperty();
        Set<OWLIndividual> styles = 
            operation.getObjectPropertyValues(operationStyleProperty, ontology);
        for (OWLIndividual style : styles) {
            if (style.isNamed()) {
                URI styleURI = style.asOWLNamedIndividual().getIRI().toURI();
                list.add(styleURI);
            }
        }

        return list;
    }

    @Override
    public void removeOperationStyle(URI interfaceOperationURI, URI styleURI) {
        OWLIndividual interfaceOperation = 
            getWSDL2Component(Wsdl2Component.InterfaceOperation, interfaceOperationURI);

        // As in addOperationStyle, style URIs that are not known individuals are ignored, and
        // nothing is removed.
        OWLEntity owlEntity = getEntity(styleURI);
        if ((owlEntity != null) && (owlEntity.isOWLNamedIndividual())) {
            OWLNamedIndividual style = owlEntity.asOWLNamedIndividual();
            OWLObjectProperty operationStyleProperty = 
                getEntity(Wsdl2RdfConstants.WSDL_OPERATION_STYLE_PROPERTY).asOWLObjectProperty();

            OWLOntologyManager manager = ontology.getOWLOntologyManager();
            OWLDataFactory factory = manager.getOWLDataFactory();
            manager.removeAxiom(ontology, factory.getOWLObjectPropertyAssertionAxiom(
                                operationStyleProperty, interfaceOperation, style));
        }
    }
}
