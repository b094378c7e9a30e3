/*
 * Keeps a WSDL 2.0 description as an OWL ontology and lets callers read and edit its components by
 * URI. Each component is a named individual whose IRI is an XPointer built from the ontology IRI
 * and up to four QName identifiers. Components are tied together by object property assertions
 * from the imported WSDL RDF vocabulary; simple values are data property assertions or anonymous
 * QName individuals. Getters follow those assertions from a parent individual. Setters remove
 * every old assertion of a property before adding the new one. Remove methods first clear
 * dependent components and extension values, then drop every axiom that mentions the individual.
 */
package org.melravan.bsc.wsdl20.rdf.impl;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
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
import org.melravan.bsc.wsdl20.BindingType;
import org.melravan.bsc.wsdl20.MessageContentModel;
import org.melravan.bsc.wsdl20.MessageDirection;
import org.melravan.bsc.wsdl20.extensions.http.HTTPAuthenticationScheme;
import org.melravan.bsc.wsdl20.extensions.soap.SOAPProtocol;
import org.melravan.bsc.wsdl20.extensions.soap.SOAPVersion;
import org.melravan.bsc.wsdl20.rdf.Wsdl2RdfOntology;
import org.melravan.bsc.wsdl20.rdf.xpointer.Wsdl2Component;
import org.melravan.bsc.wsdl20.rdf.xpointer.Wsdl2xPointer;
import org.semanticweb.owlapi.apibinding.OWLManager;
import org.semanticweb.owlapi.io.RDFXMLOntologyFormat;
import org.semanticweb.owlapi.model.AddImport;
import org.semanticweb.owlapi.model.AxiomType;
import org.semanticweb.owlapi.model.IRI;
import org.semanticweb.owlapi.model.OWLAnnotation;
import org.semanticweb.owlapi.model.OWLAnnotationAssertionAxiom;
import org.semanticweb.owlapi.model.OWLAnnotationProperty;
import org.semanticweb.owlapi.model.OWLAnonymousIndividual;
import org.semanticweb.owlapi.model.OWLClass;
import org.semanticweb.owlapi.model.OWLClassExpression;
import org.semanticweb.owlapi.model.OWLDataFactory;
import org.semanticweb.owlapi.model.OWLDataProperty;
import org.semanticweb.owlapi.model.OWLEntity;
import org.semanticweb.owlapi.model.OWLIndividual;
import org.semanticweb.owlapi.model.OWLLiteral;
import org.semanticweb.owlapi.model.OWLNamedIndividual;
import org.semanticweb.owlapi.model.OWLObjectProperty;
import org.semanticweb.owlapi.model.OWLObjectPropertyAssertionAxiom;
import org.semanticweb.owlapi.model.OWLOntology;
import org.semanticweb.owlapi.model.OWLOntologyChange;
import org.semanticweb.owlapi.model.OWLOntologyCreationException;
import org.semanticweb.owlapi.model.OWLOntologyID;
import org.semanticweb.owlapi.model.OWLOntologyLoaderConfiguration;
import org.semanticweb.owlapi.model.OWLOntologyLoaderListener;
import org.semanticweb.owlapi.model.OWLOntologyManager;
import org.semanticweb.owlapi.model.OWLOntologyStorageException;
import org.semanticweb.owlapi.model.SetOntologyID;
import org.semanticweb.owlapi.util.OWLEntityRemover;
import org.semanticweb.owlapi.vocab.OWL2Datatype;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Implements the interface over one OWLOntology, held in a field and reached on every call through
 * its own manager and data factory. Most methods pass the component URI through getWSDL2Component,
 * which checks that the URI names the expected kind of component before the individual is used.
 * Vocabulary classes and properties are found with getEntity. For that to work, the WSDL RDF
 * ontology must be in the import closure; the namespace constructor arranges this itself, and a
 * loaded document must already declare it.
 */
public class Wsdl2RdfOntologyImpl implements Wsdl2RdfOntology {
    /** The underlying ontology. */
    private OWLOntology ontology;

    /**
     * Loads an existing ontology document from the stream into a fresh manager. Unlike the other
     * constructor it adds no import and no description individual, so the document itself must
     * import the WSDL RDF vocabulary and hold a description for the getters to work.
     */
    public Wsdl2RdfOntologyImpl(InputStream in) throws OWLOntologyCreationException {
        OWLOntologyManager manager = 
            OWLManager.createOWLOntologyManager();
        // The custom factory is registered before loading so that the manager can use it when it
        // creates the ontology from the document.
        manager.addOntologyFactory(new Wsdl2RdfOntologyFactory());
        ontology = manager.loadOntologyFromOntologyDocument(in);
    }

    /**
     * Creates an empty ontology named after the namespace, imports the WSDL RDF vocabulary into
     * it, and adds the description individual that interfaces, bindings and services are later
     * attached to.
     */
    public Wsdl2RdfOntologyImpl(URI namespace) throws OWLOntologyCreationException {
        OWLOntologyManager manager = 
            OWLManager.createOWLOntologyManager();
        manager.addOntologyFactory(new Wsdl2RdfOntologyFactory());
        // Each ontology the manager finishes loading gets an import declaration in this ontology.
        // Once the vocabulary requested below is loaded, its classes and properties therefore
        // become part of the import closure that getEntity searches.
        manager.addOntologyLoaderListener(new OWLOntologyLoaderListener() {
            public void startedLoadingOntology(LoadingStartedEvent event) {
                // Do nothing
            }

            public void finishedLoadingOntology(LoadingFinishedEvent event) {
                // The listener reads the field when the event fires, not when it is registered, so
                // the ontology must be assigned before the import request below triggers a load.
                OWLOntologyManager manager = ontology.getOWLOntologyManager();  
                manager.applyChange(new AddImport(ontology, 
                    manager.getOWLDataFactory().getOWLImportsDeclaration(event.getDocumentIRI())));
            }
        });
        IRI ontologyIRI = IRI.create(namespace);
        // Assigned before the import request so that the listener above has an ontology to add the
        // import to.
        ontology = manager.createOntology(ontologyIRI);

        // Import the wsdl-rdf ontology
        manager.makeLoadImportRequest(
            manager.getOWLDataFactory().getOWLImportsDeclaration(IRI.create("http://www.w3.org/ns/wsdl-rdf")),
            new OWLOntologyLoaderConfiguration());

        // Creating the description depends on the import just loaded, because addWSDL2Component
        // looks up the description class through getEntity. All four identifier slots are passed
        // as null.
        addWSDL2Component(Wsdl2Component.Description, null, null, null, null);
    }

    /**
     * Finds the entity with the given IRI anywhere in the ontology or its imports, and returns
     * null when none matches. If one IRI is used by several entity kinds, for example both a class
     * and an individual, the set holds more than one and an arbitrary one is returned.
     */
    private OWLEntity getEntity(URI uri) {
        // The true flag searches the import closure, which is how vocabulary terms defined only in
        // the imported WSDL RDF ontology are found.
        Set<OWLEntity> entities = ontology.getEntitiesInSignature(IRI.create(uri), true);
        return entities.isEmpty() ? null : entities.iterator().next();
    }

    /**
     * Returns the named individual for a component URI, or null when the URI has the right kind
     * but no such individual exists. It throws IllegalArgumentException when the kind that
     * Wsdl2Component derives from the URI differs from the expected kind, so callers get a type
     * check before any ontology lookup. For example, an interface operation URI passed where an
     * interface is expected fails here.
     */
    private OWLNamedIndividual getWSDL2Component(Wsdl2Component component, URI uri) {
        // Extensions is exempt from the kind check. SOAP header blocks and HTTP headers are
        // created with Extensions pointers and are later looked up with Extensions as the expected
        // kind.
        if ((component != Wsdl2Component.Extensions) && 
            (component != Wsdl2Component.getComponent(uri))) {
            throw new IllegalArgumentException(component.name() + " expected (" + uri + ")");
        }

        // Only a named individual counts; a class or property that shares the IRI yields null.
        OWLEntity owlEntity = getEntity(uri);
        if ((owlEntity != null) && (owlEntity.isOWLNamedIndividual())) {
            return owlEntity.asOWLNamedIndividual();
        }
        return null;
    }

    /**
     * Creates, or finds again, the named individual for a component and asserts its WSDL class.
     * The IRI is the component's XPointer over the ontology IRI with the four identifiers, so the
     * same kind and names always give the same IRI. A second call with the same arguments returns
     * an equal individual, and the class assertion, being already present, is not duplicated.
     */
    private OWLNamedIndividual addWSDL2Component(Wsdl2Component component, 
		QName name1, QName name2, QName name3, QName name4) {
        // The map gives the vocabulary class URI for each component kind. That class must resolve
        // through getEntity in the import closure for asOWLClass to have a target.
        URI uri = Wsdl2RdfConstants.WSDL2_COMPONENTS.get(component);
        OWLClass clazz = getEntity(uri).asOWLClass();

        OWLOntologyManager manager = ontology.getOWLOntologyManager();
        OWLDataFactory factory = manager.getOWLDataFactory();
        // Unused trailing slots are passed as null. For example, an interface operation is created
        // with the interface QName first, the operation QName second, and two nulls.
        IRI iri = IRI.create(component.getXPointer(
            ontology.getOntologyID().getOntologyIRI().toURI(),
            new QName[] {name1, name2, name3, name4}));
        OWLNamedIndividual individual = factory.getOWLNamedIndividual(iri);
        manager.addAxiom(ontology, factory.getOWLClassAssertionAxiom(clazz, individual));
        return individual;
    }

    /**
     * Deletes every axiom of this ontology that refers to the individual. Callers clear dependent
     * components first: once the linking assertions are gone, the list and find methods can no
     * longer reach those components.
     */
    private void remove(OWLNamedIndividual individual) {
        OWLOntologyManager manager = ontology.getOWLOntologyManager();
        OWLEntityRemover remover = new OWLEntityRemover(manager, 
                                                        Collections.singleton(ontology));
        // The visitor only collects removal changes for the single ontology given above; nothing
        // changes until they are applied on the next line.
        individual.accept(remover);
        List<OWLOntologyChange> changes = remover.getChanges();
        manager.applyChanges(changes);
    }

    /**
     * Stores the content of a wsdl:documentation element as an rdfs:comment annotation on the
     * component IRI, typed as an RDF XML literal. Failures during serialization are rethrown
     * wrapped in IllegalArgumentException.
     */
    @Override
    public void addDocumentation(URI componentURI, Element documentation) {
        Wsdl2Component c = Wsdl2Component.getComponent(componentURI);
        OWLNamedIndividual component = getWSDL2Component(c, componentURI); 
        try {
            // Serialize the child nodes of the documentation element as an XML literal
            StringWriter sw = new StringWriter();
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            // Each child is serialized separately. Without this setting, each one would begin with
            // its own XML declaration in the middle of the literal.
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            // Only the children are serialized, not the element itself, so the wrapper tag is lost
            // and getDocumentation has to rebuild it. All children are written into the same
            // writer in turn; a text child 'Hello ' followed by an element <b>x</b> gives the
            // literal 'Hello <b>x</b>'.
            NodeList nodes = documentation.getChildNodes();
            int n = nodes.getLength();
            for (int i=0; i < n; i++) {
                Node node = nodes.item(i);
                transformer.transform(new DOMSource(node), new StreamResult(sw));
            }            

            OWLOntologyManager manager = ontology.getOWLOntologyManager();
            OWLDataFactory factory = manager.getOWLDataFactory();
            // Calling this twice adds a second annotation rather than replacing the first, unless
            // the text is identical, in which case the axiom already exists.
            OWLLiteral xml = factory.getOWLLiteral(sw.toString(), OWL2Datatype.RDF_XML_LITERAL);
            OWLAnnotationProperty comment = factory.getRDFSComment();
            OWLAnnotation annotation = factory.getOWLAnnotation(comment, xml);
            OWLAnnotationAssertionAxiom axiom = 
                factory.getOWLAnnotationAssertionAxiom(component.getIRI(), annotation);
            manager.addAxiom(ontology, axiom);
        } 
        catch (Exception ex) {
            throw new IllegalArgumentException(ex);
        }
    }

    /**
     * Rebuilds one documentation element for each stored rdfs:comment literal, in whatever order
     * the annotation set yields them. Each element is parsed into its own DOM document, so the
     * returned elements belong to different documents.
     */
    @Override
    public List<Element> getDocumentation(URI componentURI) {
        Wsdl2Component c = Wsdl2Component.getComponent(componentURI);
        OWLNamedIndividual component = getWSDL2Component(c, componentURI); 
 
        OWLOntologyManager manager = ontology.getOWLOntologyManager();
        OWLDataFactory factory = manager.getOWLDataFactory();
        OWLAnnotationProperty comment = factory.getRDFSComment();
        // Only annotations asserted in this ontology are read, not ones in imported ontologies.
        Set<OWLAnnotation> annotations = component.getAnnotations(ontology, comment);
        // Returning here avoids creating a parser when there is nothing to parse.
        if (annotations.isEmpty()) {
            return Collections.emptyList();
        }

        List<Element> documentation = new ArrayList<Element>();
        try {
            DocumentBuilder builder = 
                DocumentBuilderFactory.newInstance().newDocumentBuilder();
            for (OWLAnnotation annotation : annotations) {
                // Annotation values that are IRIs or anonymous individuals are skipped.
                if (annotation.getValue() instanceof OWLLiteral) {
                    OWLLiteral literal = (OWLLiteral) annotation.getValue();
                    StringBuilder sb = new StringBuilder();
                    // The stored literal holds only the child content, so it is wrapped in a
                    // wsdl:documentation element bound to the WSDL namespace before parsing. The
                    // literal 'Hello <b>x</b>' becomes a documentation element with those two
                    // children.
                    sb.append("<wsdl:documentation xmlns:wsdl='");
                    sb.append("http://www.w3.org/ns/wsdl");
                    sb.append("'>");
                    sb.append(literal.getLiteral());
                    sb.append("</wsdl:documentation>");
                    Document document = builder.parse(new InputSource(new StringReader(sb.toString())));
                    documentation.add(document.getDocumentElement());
                }
            }
        }
        catch (Exception ex) {
            // A parse failure stops the loop and is only printed. The caller then gets the
            // elements parsed up to that point instead of an exception.
            ex.printStackTrace(System.out);
        }

        return documentation;
    }

    // Description

    @Override
    public URI getDescription() {
        // Returns the IRI of the first individual of the description class asserted in this
        // ontology. The iterator's next throws when no description exists, which is why the
        // namespace constructor creates one at once.
        OWLClass descriptionClass = 
            getEntity(Wsdl2RdfConstants.WSDL_DESCRIPTION).asOWLClass();
        OWLNamedIndividual description = 
            descriptionClass.getIndividuals(ontology).iterator().next().asOWLNamedIndividual();
        return description.getIRI().toURI();
    }

    // Interface

    @Override
    public URI getInterface(String interfaceName) {
        // Scans the interfaces linked from the description and compares the name with the local
        // part of each URI's first identifier, the slot where addInterface puts the interface
        // name. Namespaces are ignored, and null is returned when nothing matches.
        List<URI> interfaces = getInterfaces();
        for (URI interfaceURI : interfaces) {
            QName[] ids = Wsdl2xPointer.getIdentifiers(interfaceURI);
            if (interfaceName.equals(ids[0].getLocalPart())) {
                return interfaceURI;
            }
        }

        return null;
    }

    /**
     * Adds an interface by name, or returns the existing one, so repeating the call with the same
     * name creates nothing new. A new interface gets a class assertion, a link from the
     * description through the interface property, and an rdfs:label holding the plain name.
     */
    @Override
    public URI addInterface(String interfaceName) {
        URI interfaceURI = getInterface(interfaceName);
        if (interfaceURI == null) {
            // These vocabulary terms are resolved only when a new interface is needed.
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
            // getInterfaces follows this link from the description; without it, the new interface
            // could not be found by name again.
            manager.addAxiom(ontology, 
                factory.getOWLObjectPropertyAssertionAxiom(
                        interfaceProperty, description, _interface));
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

    /**
     * Lists the named individuals the description reaches through the interface property;
     * anonymous values are skipped. No order is guaranteed.
     */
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
        for (OWLIndividual _interface : interfaces) {
            if (_interface.isNamed()) {
                URI interfaceURI = _interface.asOWLNamedIndividual().getIRI().toURI();
                list.add(interfaceURI);
            }
        }

        return list;
    }

    /**
     * Removes an interface together with everything that depends on it, in this order: its
     * operations, its faults, every binding whose interface is this one, and finally the interface
     * individual. Operations and faults go first because their removal finds dependent binding
     * components by following the links from bindings to this interface, and those links must
     * still exist at that point.
     */
    @Override
    public void removeInterface(URI interfaceURI) {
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
            // getBinding follows the binding property from the binding individual; for a binding,
            // that property leads to its interface.
            OWLNamedIndividual bindingInterface = 
                getBinding(getWSDL2Component(Wsdl2Component.Binding, bindingURI));
            URI bindingInterfaceURI = (bindingInterface == null) ? null : bindingInterface.getIRI().toURI();
            // Bindings without an interface give null and are kept.
            if ((bindingInterfaceURI != null) && interfaceURI.equals(bindingInterfaceURI)) {
                // Bindings are removed by URI one at a time. The list was read before the loop, so
                // removing one does not change what is being iterated.
                removeBinding(bindingURI);
            } 
        }

        // The remaining axioms that mention the interface go here, such as its label, its class
        // assertion, and links to it from the description or from services.
        remove(_interface);
    }

    /**
     * Records that the first interface extends the second. Both URIs must be interface URIs, or
     * getWSDL2Component throws before anything is added.
     */
    @Override
    public void addExtendedInterface(URI interfaceURI, URI extendedInterfaceURI) {
        OWLIndividual _interface = 
            getWSDL2Component(Wsdl2Component.Interface, interfaceURI);
        OWLIndividual extendedInterface = 
            getWSDL2Component(Wsdl2Component.Interface, extendedInterfaceURI);

        // Duplicates are detected by URI among the named values asserted in this ontology.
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
 
    /**
     * Removes the extends link between the two interfaces; if no such assertion exists, nothing
     * changes. Neither interface individual is deleted.
     */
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

    /**
     * Returns the URIs of the interfaces this one directly extends, as asserted in this ontology.
     * The extensions of those interfaces are not followed.
     */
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
        // Compares the operation name with the local part of the second identifier in each
        // operation URI, the slot where addInterfaceOperation puts it. Only operations of the
        // given interface are searched, so the same name under two interfaces yields different
        // URIs.
        List<URI> interfaceOperations = getInterfaceOperations(interfaceURI);
        for (URI interfaceOperationURI : interfaceOperations) {
            QName[] ids = Wsdl2xPointer.getIdentifiers(interfaceOperationURI);
            if (operationName.equals(ids[1].getLocalPart())) {
                return interfaceOperationURI;
            } 
        }
        return null;
    }

    /**
     * Returns the existing operation with this name in the interface, or creates it. The interface
     * URI is checked first, so a URI of the wrong kind fails before the lookup. A new operation's
     * pointer uses the interface QName taken from the interface URI plus the operation name; the
     * operation is linked from the interface and labelled with the plain name.
     */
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

    /**
     * Lists the named operations linked from the interface through the interface operation
     * property.
     */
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

    /**
     * Removes an interface operation after clearing what refers to it: first the binding
     * operations bound to it, then its message references and fault references, then its style
     * links and its message exchange pattern. Removing the binding operations first also removes
     * their binding message and fault references, so the interface-level removals that follow find
     * none of those left to clean.
     */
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
        // A null direction returns fault references of both directions.
        for (URI interfaceFaultReferenceURI : interfaceFaultReferenceURIs) {
            removeInterfaceFaultReference(interfaceFaultReferenceURI);
        }

        // Remove Styles
        List<URI> styleURIs = getOperationStyles(interfaceOperationURI);
        for (URI styleURI : styleURIs) {
            // The style URIs were read into a list first, so removing links during the loop does
            // not touch the set being read.
            removeOperationStyle(interfaceOperationURI, styleURI);
        }

        // Remove MEP
        setMessageExchangePattern(interfaceOperationURI, null);

        // Passing null to setMessageExchangePattern above removed every pattern link. The
        // remaining axioms on the operation, such as its label and the link from its interface, go
        // with the individual.
        remove(interfaceOperation);
    }
    
    // Operation Style

    @Override
    public void addOperationStyle(URI interfaceOperationURI, URI styleURI) {
        // Links an operation to a style. The style must already be a named individual in the
        // ontology or its imports. A URI that resolves to nothing, or to a class or property, is
        // ignored without error. Adding the same style twice leaves a single assertion.
        OWLIndividual operation = 
            getWSDL2Component(Wsdl2Component.InterfaceOperation, interfaceOperationURI);

        OWLObjectProperty operationStyleProperty = 
            getEntity(Wsdl2RdfConstants.WSDL_OPERATION_STYLE_PROPERTY).asOWLObjectProperty();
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

    /**
     * Lists the named style individuals linked from the operation in this ontology.
     */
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

    /**
     * Removes the link from the operation to one style. A style URI that is not a named
     * individual, or is not linked, changes nothing.
     */
    @Override
    public void removeOperationStyle(URI interfaceOperationURI, URI styleURI) {
        OWLIndividual interfaceOperation = 
            getWSDL2Component(Wsdl2Component.InterfaceOperation, interfaceOperationURI);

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

	/**
	 * Replaces the operation's message exchange pattern with the one at mepURI, or clears it when
	 * mepURI is null. A URI unknown to the ontology and its imports is accepted and typed as a
	 * message exchange pattern here. A known named individual must already carry one of the
	 * accepted classes, and any other known entity is rejected. Validation runs before the old
	 * values are removed, so a rejected URI leaves the previous pattern in place.
	 */
	@Override
	public void setMessageExchangePattern(URI interfaceOperationURI, URI mepURI)
	{
		OWLNamedIndividual operation = getWSDL2Component(Wsdl2Component.InterfaceOperation, interfaceOperationURI);
		OWLOntologyManager manager = ontology.getOWLOntologyManager();
		OWLDataFactory factory = manager.getOWLDataFactory();

		OWLNamedIndividual mep;
		if (mepURI == null)
			mep = null;
		else {
			OWLEntity mepValue = getEntity(mepURI);
			if (mepValue == null) {
				mep = factory.getOWLNamedIndividual(IRI.create(mepURI));
				OWLClass mepClass = getEntity(Wsdl2RdfConstants.WSDL_MESSAGE_EXCHANGE_PATTERN).asOWLClass();
				// Later calls only remove the link from the operation, so the new pattern
				// individual and its class assertion stay in the ontology after it is replaced.
				manager.addAxiom(ontology, factory.getOWLClassAssertionAxiom(mepClass, mep));
			} else if (mepValue.isOWLNamedIndividual()) {
				mep = mepValue.asOWLNamedIndividual();
				// check that this is really an MEP
				OWLClass noFaultsClass = getEntity(Wsdl2RdfConstants.WSDL_NO_FAULTS).asOWLClass();
				OWLClass faultReplacesMessageClass = getEntity(Wsdl2RdfConstants.WSDL_FAULT_REPLACES_MESSAGE).asOWLClass();
				OWLClass messageTriggersFaultClass = getEntity(Wsdl2RdfConstants.WSDL_MESSAGE_TRIGGERS_FAULT).asOWLClass();
				OWLClass mepClass = getEntity(Wsdl2RdfConstants.WSDL_MESSAGE_EXCHANGE_PATTERN).asOWLClass();
				Set<OWLClassExpression> types = mep.getTypes(manager.getOntologies());
				// Types are gathered from every ontology of the manager, so a pattern typed only
				// in an imported ontology still passes. It must belong to one of the three fault
				// rule classes, or be a pattern that an earlier call typed as a message exchange
				// pattern.
				if (!types.contains(noFaultsClass)
						&& !types.contains(faultReplacesMessageClass)
						&& !types.contains(messageTriggersFaultClass)
						&& !types.contains(mepClass))
					throw new IllegalArgumentException("not a MEP "+mepURI);
			} else
				throw new IllegalArgumentException("wrong MEP "+mepURI);
		}

		OWLObjectProperty mepProperty = getEntity(Wsdl2RdfConstants.WSDL_MESSAGE_EXCHANGE_PATTERN_PROPERTY).asOWLObjectProperty();
		// All old values are removed, not just one, so the operation ends with at most the single
		// pattern added below.
		Set<OWLIndividual> oldMEPValues = operation.getObjectPropertyValues(mepProperty, ontology);
		for (OWLIndividual oldMEPValue : oldMEPValues)
			manager.removeAxiom(ontology, factory.getOWLObjectPropertyAssertionAxiom(mepProperty, operation, oldMEPValue));

		if (mep != null)
			manager.addAxiom(ontology, factory.getOWLObjectPropertyAssertionAxiom(mepProperty, operation, mep));
	}

	/**
	 * Returns the first named pattern linked from the operation, or null.
	 * setMessageExchangePattern keeps at most one link, so the choice is arbitrary only for a
	 * loaded ontology that holds several.
	 */
	@Override
	public URI getMessageExchangePattern(URI interfaceOperationURI)
	{
		OWLIndividual operation = getWSDL2Component(Wsdl2Component.InterfaceOperation, interfaceOperationURI);

		OWLObjectProperty mepProperty = getEntity(Wsdl2RdfConstants.WSDL_MESSAGE_EXCHANGE_PATTERN_PROPERTY).asOWLObjectProperty();
		Set<OWLIndividual> meps = operation.getObjectPropertyValues(mepProperty, ontology);
		for (OWLIndividual mep : meps)
			if (mep.isNamed())
				return mep.asOWLNamedIndividual().getIRI().toURI();

		return null;
	}


	/**
	 * Lists the named message references linked from the operation, in both directions.
	 */
	@Override
	public List<URI> getInterfaceMessageReferences(URI interfaceOperationURI)
	{
		List<URI> list = new ArrayList<URI>();

		OWLIndividual interfaceOperation = getWSDL2Component(Wsdl2Component.InterfaceOperation, interfaceOperationURI);
		OWLObjectProperty messageReferenceProperty = getEntity(Wsdl2RdfConstants.WSDL_INTERFACE_MESSAGE_REFERENCE_PROPERTY).asOWLObjectProperty();
		Set<OWLIndividual> interfaceMessageReferences = interfaceOperation.getObjectPropertyValues(messageReferenceProperty, ontology);
		for (OWLIndividual interfaceMessageReference : interfaceMessageReferences)
			if (interfaceMessageReference.isNamed()) {
				URI interfaceMessageReferenceURI = interfaceMessageReference.asOWLNamedIndividual().getIRI().toURI();
				list.add(interfaceMessageReferenceURI);
			}

		return list;
	}

	/**
	 * Finds the operation's message reference for one direction. It checks each named reference's
	 * asserted types in this ontology for the direction class and returns the first match, or
	 * null. The direction token is mapped to a class URI through MessageDirectionEnum.
	 */
	@Override
	public URI getInterfaceMessageReference(URI interfaceOperationURI, MessageDirection direction)
	{
		OWLIndividual interfaceOperation = getWSDL2Component(Wsdl2Component.InterfaceOperation, interfaceOperationURI);
		OWLObjectProperty messageReferenceProperty = getEntity(Wsdl2RdfConstants.WSDL_INTERFACE_MESSAGE_REFERENCE_PROPERTY).asOWLObjectProperty();
		// The direction class is found through getEntity, so the vocabulary that defines it must
		// be in the import closure.
		OWLClass directionClass = getEntity(MessageDirectionEnum.fromValue(direction.TOKEN).URI).asOWLClass();
		Set<OWLIndividual> interfaceMessageReferences = interfaceOperation.getObjectPropertyValues(messageReferenceProperty, ontology);
		
		for (OWLIndividual interfaceMessageReference : interfaceMessageReferences)
			if (interfaceMessageReference.isNamed()
			    && (directionClass == null || interfaceMessageReference.getTypes(ontology).contains(directionClass)))
				return interfaceMessageReference.asOWLNamedIndividual().getIRI().toURI();
		return null;
	}

	/**
	 * Returns the existing message reference for the direction, or creates one, so through this
	 * method each operation holds at most one reference per direction. The new reference's pointer
	 * carries the interface and operation identifiers from the operation URI, with the direction
	 * token as a third QName.
	 */
	@Override
	public URI addInterfaceMessageReference(URI interfaceOperationURI, MessageDirection direction)
	{
		URI messageReferenceURI = getInterfaceMessageReference(interfaceOperationURI, direction);
		if (messageReferenceURI == null) {
			OWLObjectProperty property = getEntity(Wsdl2RdfConstants.WSDL_INTERFACE_MESSAGE_REFERENCE_PROPERTY).asOWLObjectProperty();
			OWLIndividual operation = getWSDL2Component(Wsdl2Component.InterfaceOperation, interfaceOperationURI);
			QName[] ids = Wsdl2xPointer.getIdentifiers(interfaceOperationURI);
			// An operation with identifiers (I, op) and a direction token t gives the identifiers
			// (I, op, t, null).
			OWLNamedIndividual messageReference = addWSDL2Component(Wsdl2Component.InterfaceMessageReference, ids[0], ids[1], new QName(direction.TOKEN), null);

			OWLOntologyManager manager = ontology.getOWLOntologyManager();
			OWLDataFactory factory = manager.getOWLDataFactory();
			manager.addAxiom(ontology, factory.getOWLObjectPropertyAssertionAxiom(property, operation, messageReference));
			// type the message reference with its direction class
			OWLClass directionClass = getEntity(MessageDirectionEnum.fromValue(direction.TOKEN).URI).asOWLClass();
			// getInterfaceMessageReference and getMessageDirection test this class assertion;
			// without it, the new reference could not be found by its direction.
			manager.addAxiom(ontology, factory.getOWLClassAssertionAxiom(directionClass, messageReference));

			messageReferenceURI = messageReference.getIRI().toURI();
		}

		return messageReferenceURI;
	}

	/**
	 * Removes a message reference after its dependents: the binding message references that bind
	 * it, then its message label, content model and element declaration, and finally the
	 * individual.
	 */
	@Override
	public void removeInterfaceMessageReference(URI interfaceMessageReferenceURI)
	{
		OWLNamedIndividual interfaceMessageReference = getWSDL2Component(Wsdl2Component.InterfaceMessageReference, interfaceMessageReferenceURI);

		// remove all binding message references that refer to this one
		List<URI> bindingMessageReferenceURIs = findBindingMessageReferences(interfaceMessageReferenceURI);
		// These binding references were found by following the bindings of the interface that owns
		// this reference, so they had to be collected while the reference was still linked from
		// its operation.
		for (URI bindingMessageReferenceURI : bindingMessageReferenceURIs)
			removeBindingMessageReference(bindingMessageReferenceURI);

		// remove content (message label, content model and element declaration)
		setMessageLabel(interfaceMessageReferenceURI, null);
		setMessageContentModel(interfaceMessageReferenceURI, null);
		setElementDeclaration(interfaceMessageReferenceURI, null);
		// remove interface message reference
		remove(interfaceMessageReference);
	}

	/**
	 * Reads the content model of an interface message reference or interface fault. The first
	 * value in this ontology is mapped from its URI to a MessageContentModelEnum token and then to
	 * the public MessageContentModel. Returns null when no model is set or the value is anonymous.
	 */
	@Override
	public MessageContentModel getMessageContentModel(URI componentURI)
	{
		OWLNamedIndividual component = getMessageContentModelParentComponent(componentURI);

		OWLObjectProperty messageContentModelProperty = getEntity(Wsdl2RdfConstants.WSDL_MESSAGE_CONTENT_MODEL_PROPERTY).asOWLObjectProperty();
		Set<OWLIndividual> messageContentModels = component.getObjectPropertyValues(messageContentModelProperty, ontology);
		if (!messageContentModels.isEmpty()) {
			OWLIndividual messageContentModel = messageContentModels.iterator().next();
			if (messageContentModel.isNamed()) {
				URI messageContentModelURI = messageContentModel.asOWLNamedIndividual().getIRI().toURI();
				return MessageContentModel.fromValue(MessageContentModelEnum.fromValue(messageContentModelURI).TOKEN);
			}
		}

		return null;
	}

	/**
	 * Replaces the content model, or clears it when model is null. The model's URI must name an
	 * individual in the import closure, because the value is looked up there rather than created.
	 */
	@Override
	public void setMessageContentModel(URI componentURI, MessageContentModel model)
	{
		OWLNamedIndividual component = getMessageContentModelParentComponent(componentURI);
		OWLObjectProperty messageContentModelProperty = getEntity(Wsdl2RdfConstants.WSDL_MESSAGE_CONTENT_MODEL_PROPERTY).asOWLObjectProperty();
		OWLOntologyManager manager = ontology.getOWLOntologyManager();
		OWLDataFactory factory = manager.getOWLDataFactory();

		Set<OWLIndividual> oldMessageContentModels = component.getObjectPropertyValues(messageContentModelProperty, ontology);
		// Every old value is removed, so at most one remains after the add below.
		if (oldMessageContentModels != null)
			for (OWLIndividual oldMessageContentModel : oldMessageContentModels)
				manager.removeAxiom(ontology, factory.getOWLObjectPropertyAssertionAxiom(messageContentModelProperty, component, oldMessageContentModel));

		if (model != null) {
			OWLIndividual messageContentModel = getEntity(MessageContentModelEnum.fromValue(model.TOKEN).URI).asOWLNamedIndividual();
			manager.addAxiom(ontology, factory.getOWLObjectPropertyAssertionAxiom(messageContentModelProperty, component, messageContentModel));
		}
	}

	/**
	 * Returns the element declaration QName of an interface message reference or interface fault,
	 * rebuilt from the first linked QName individual. Returns null when none is linked or the
	 * linked individual has no local name.
	 */
	@Override
	public QName getElementDeclaration(URI componentURI)
	{
		OWLNamedIndividual component = getElementDeclarationParentComponent(componentURI);
		OWLObjectProperty elementDeclarationProperty = getEntity(Wsdl2RdfConstants.WSDL_ELEMENT_DECLARATION_PROPERTY).asOWLObjectProperty();
		Set<OWLIndividual> elementDeclarationValues = component.getObjectPropertyValues(elementDeclarationProperty, ontology);
		if (elementDeclarationValues.isEmpty())
			return null;

		OWLIndividual elementDeclarationValue = elementDeclarationValues.iterator().next();
		return getQName(elementDeclarationValue);
	}

	/**
	 * Replaces the element declaration with a new anonymous QName individual, or clears it when
	 * elementName is null. Each call that sets a name creates a fresh anonymous individual, even
	 * for an equal QName.
	 */
	@Override
	public void setElementDeclaration(URI componentURI, QName elementName)
	{
		OWLNamedIndividual component = getElementDeclarationParentComponent(componentURI);
		OWLOntologyManager manager = ontology.getOWLOntologyManager();
		OWLDataFactory factory = manager.getOWLDataFactory();
		OWLObjectProperty elementDeclarationProperty = getEntity(Wsdl2RdfConstants.WSDL_ELEMENT_DECLARATION_PROPERTY).asOWLObjectProperty();
		// remove old element declaration
		Set<OWLIndividual> elementDeclarationValues = component.getObjectPropertyValues(elementDeclarationProperty, ontology);
		for (OWLIndividual elementDeclarationValue : elementDeclarationValues)
			manager.removeAxiom(ontology, factory.getOWLObjectPropertyAssertionAxiom(elementDeclarationProperty, component, elementDeclarationValue));
		removeQName(component);

		if (elementName != null)
			// add the new one
			manager.addAxiom(ontology, factory.getOWLObjectPropertyAssertionAxiom(elementDeclarationProperty, component, createQName(elementName)));
	}

	/**
	 * Returns the message label as the fragment of the linked label individual's IRI, so a label
	 * individual whose IRI ends in #In gives In. Returns null when no named label is linked.
	 */
	@Override
	public String getMessageLabel(URI componentURI)
	{
		OWLIndividual component = getMessageComponent(componentURI);

		OWLObjectProperty messageLabelProperty = getEntity(Wsdl2RdfConstants.WSDL_MESSAGE_LABEL_PROPERTY).asOWLObjectProperty();
		Set<OWLIndividual> messageLabels = component.getObjectPropertyValues(messageLabelProperty, ontology);
		if (!messageLabels.isEmpty()) {
			OWLIndividual messageLabel = messageLabels.iterator().next();
			if (messageLabel.isNamed()) {
				URI messageLabelURI = messageLabel.asOWLNamedIndividual().getIRI().toURI();
				return messageLabelURI.getFragment();
			}
		}

		return null;
	}

	// label is the local name of an i.message in the ontology
	@Override
	public void setMessageLabel(URI componentURI, String label)
	{
		// Resolves the label against the message exchange pattern of the owning interface
		// operation, then replaces the component's label link; a null label clears it. The lookup
		// and all checks run before the old links are removed, so an unknown label or a missing
		// pattern throws and leaves the previous label in place.
		OWLNamedIndividual component = getMessageComponent(componentURI);

		OWLEntity messageLabelEntity;
		if (label == null)
			messageLabelEntity = null;
		else {
			// find the Interface Operation
			QName[] ids = Wsdl2xPointer.getIdentifiers(componentURI);

			Wsdl2Component c = Wsdl2Component.getComponent(componentURI);
			OWLNamedIndividual interfaceOperation;
			// Interface references name their operation directly in their first two identifiers,
			// so its URI is rebuilt from them. Binding references reach the operation through
			// their binding operation's link to the interface operation.
			switch (c) {
			case InterfaceMessageReference:
			case InterfaceFaultReference: {
				// A reference with identifiers (I, op, …) gives the interface operation pointer
				// with identifiers (I, op).
				URI interfaceOperationURI = Wsdl2Component.getXPointer(Wsdl2Component.InterfaceOperation, ontology.getOntologyID().getOntologyIRI().toURI(), new QName[]{ ids[0], ids[1], null, null });
				interfaceOperation = getWSDL2Component(Wsdl2Component.InterfaceOperation, interfaceOperationURI);
				break; }

			case BindingMessageReference:
			case BindingFaultReference: {
				// find the Interface operation
				URI bindingOperationURI = Wsdl2Component.getXPointer(Wsdl2Component.BindingOperation, ontology.getOntologyID().getOntologyIRI().toURI(), new QName[]{ ids[0], ids[1], null, null });
				OWLNamedIndividual bindingOperation = getWSDL2Component(Wsdl2Component.BindingOperation, bindingOperationURI);

				// Throws when the binding operation is not bound to any interface operation.
				interfaceOperation = getInterfaceOperation(bindingOperation);
				break; }

			default:
				// Any other component kind returns without changing the label.
				return;
			}

			OWLObjectProperty mepProperty = getEntity(Wsdl2RdfConstants.WSDL_MESSAGE_EXCHANGE_PATTERN_PROPERTY).asOWLObjectProperty();
			Set<OWLIndividual> meps = interfaceOperation.getObjectPropertyValues(mepProperty, ontology);
			if (meps.isEmpty())
				throw new IllegalArgumentException("no message exchange pattern is defined in operation [MessageLabel-1024]");

			// calculate i.message URI
			URI messageLabelURI = meps.iterator().next().asOWLNamedIndividual().getIRI().toURI().resolve("#"+label);
			// find that i.message
			messageLabelEntity = getEntity(messageLabelURI);
			// Resolving a fragment-only reference keeps the pattern IRI and replaces its fragment,
			// so a pattern IRI P and the label In give P#In. That IRI must already name an entity,
			// which is why an unknown label is rejected here.
			if (messageLabelEntity == null)
				throw new IllegalArgumentException("unknown message label ("+label+")");
		}

		OWLOntologyManager manager = ontology.getOWLOntologyManager();
		OWLDataFactory factory = manager.getOWLDataFactory();
		OWLObjectProperty messageLabelProperty = getEntity(Wsdl2RdfConstants.WSDL_MESSAGE_LABEL_PROPERTY).asOWLObjectProperty();

		// Old links are removed only after the new label has been found.
		Set<OWLIndividual> oldMessageLabels = component.getObjectPropertyValues(messageLabelProperty, ontology);
		if (oldMessageLabels != null)
			for (OWLIndividual oldMessageLabel : oldMessageLabels)
				manager.removeAxiom(ontology, factory.getOWLObjectPropertyAssertionAxiom(messageLabelProperty, component, oldMessageLabel));

		// add the new one
		if (messageLabelEntity != null) {
			OWLIndividual messageLabel = messageLabelEntity.asOWLNamedIndividual();
			manager.addAxiom(ontology, factory.getOWLObjectPropertyAssertionAxiom(messageLabelProperty, component, messageLabel));
		}
	}

	/**
	 * Finds the fault reference of an operation that refers to the named interface fault,
	 * optionally restricted to one direction; a null direction means both. The fault name is
	 * compared with the name of the interface fault each reference links to. That name is the
	 * fault's single rdfs:label, or else its second pointer identifier.
	 */
	@Override
	public URI getInterfaceFaultReference(URI interfaceOperationURI, String faultName, MessageDirection direction)
	{
		List<URI> faultReferenceURIs = getInterfaceFaultReferences(interfaceOperationURI, direction);

		OWLObjectProperty interfaceFaultProperty = getEntity(Wsdl2RdfConstants.WSDL_INTERFACE_FAULT_PROPERTY).asOWLObjectProperty();
		for (URI faultReferenceURI : faultReferenceURIs) {
			// The URIs come from getInterfaceFaultReferences, so each one resolves to a named
			// individual.
			OWLNamedIndividual interfaceFaultReference = getEntity(faultReferenceURI).asOWLNamedIndividual();
			Set<OWLIndividual> interfaceFaults = interfaceFaultReference.getObjectPropertyValues(interfaceFaultProperty, ontology);
			// References with no linked interface fault cannot match and are skipped.
			if (interfaceFaults.isEmpty())
				continue;

			OWLIndividual interfaceFault = interfaceFaults.iterator().next();
			if (interfaceFault.isNamed()) {
				String localName = getInterfaceFaultName(interfaceFault.asOWLNamedIndividual());
				if (localName.equals(faultName))
					return interfaceFaultReference.getIRI().toURI();
			}
		}

		return null;
	}

	/**
	 * Creates a fault reference on the operation for a fault of the same interface, in one
	 * direction. The fault's URI is rebuilt from the interface identifier in the operation URI and
	 * the fault name, so only faults of that interface can be referenced. An unknown fault throws
	 * before anything is added. Calling again with the same arguments yields the same IRI and adds
	 * no new axioms.
	 */
	@Override
	public URI addInterfaceFaultReference(URI interfaceOperationURI, String faultName, MessageDirection direction)
	{
		// get interface operation
		OWLIndividual interfaceOperation = getWSDL2Component(Wsdl2Component.InterfaceOperation, interfaceOperationURI);
		QName[] ids = Wsdl2xPointer.getIdentifiers(interfaceOperationURI);
		// find the corresponding interface fault
		URI interfaceFaultURI = Wsdl2Component.getXPointer(Wsdl2Component.InterfaceFault, ontology.getOntologyID().getOntologyIRI().toURI(), new QName[]{ ids[0], new QName(faultName), null, null });
		OWLNamedIndividual interfaceFault = getWSDL2Component(Wsdl2Component.InterfaceFault, interfaceFaultURI);
		if (interfaceFault == null)
			throw new IllegalArgumentException("no fault found ("+faultName+")");

		// create interface fault reference
		OWLOntologyManager manager = ontology.getOWLOntologyManager();
		OWLDataFactory factory = manager.getOWLDataFactory();
		OWLObjectProperty faultReferenceProperty = getEntity(Wsdl2RdfConstants.WSDL_INTERFACE_FAULT_REFERENCE_PROPERTY).asOWLObjectProperty();
		// The pointer carries four identifiers: interface, operation, direction token and fault
		// name. getBindingFaultReference and addBindingFaultReference later compare the fault name
		// slot.
		OWLNamedIndividual interfaceFaultReference = addWSDL2Component(Wsdl2Component.InterfaceFaultReference, ids[0], ids[1], new QName(direction.TOKEN), new QName(faultName));
		manager.addAxiom(ontology, factory.getOWLObjectPropertyAssertionAxiom(faultReferenceProperty, interfaceOperation, interfaceFaultReference));
		// type the fault reference with its direction class
		OWLClass directionClass = getEntity(MessageDirectionEnum.fromValue(direction.TOKEN).URI).asOWLClass();
		// This class assertion lets getInterfaceFaultReferences filter by direction.
		manager.addAxiom(ontology, factory.getOWLClassAssertionAxiom(directionClass, interfaceFaultReference));
		// link the fault reference to its interface fault
		OWLObjectProperty interfaceFaultProperty = getEntity(Wsdl2RdfConstants.WSDL_INTERFACE_FAULT_PROPERTY).asOWLObjectProperty();
		// getInterfaceFault and getInterfaceFaultReference follow this link to reach the fault.
		manager.addAxiom(ontology, factory.getOWLObjectPropertyAssertionAxiom(interfaceFaultProperty, interfaceFaultReference, interfaceFault));

		return interfaceFaultReference.getIRI().toURI();
	}

	/**
	 * Removes the binding fault references that bind this reference, found while it is still
	 * reachable from its operation, then deletes the reference with all its axioms.
	 */
	@Override
	public void removeInterfaceFaultReference(URI interfaceFaultReferenceURI)
	{
		OWLNamedIndividual interfaceFaultReference = getWSDL2Component(Wsdl2Component.InterfaceFaultReference, interfaceFaultReferenceURI);

		// remove all binding fault references that refer to this one
		List<URI> bindingFaultReferenceURIs = findBindingFaultReferences(interfaceFaultReferenceURI);
		for (URI bindingFaultReferenceURI : bindingFaultReferenceURIs)
			removeBindingFaultReference(bindingFaultReferenceURI);

		// remove interface fault reference
		remove(interfaceFaultReference);
	}


	/**
	 * Lists the operation's named fault references. When a direction is given, only those asserted
	 * in this ontology to belong to that direction's class are kept.
	 */
	@Override
	public List<URI> getInterfaceFaultReferences(URI interfaceOperationURI,
			MessageDirection direction) {
		
		OWLIndividual operation = getWSDL2Component(Wsdl2Component.InterfaceOperation, interfaceOperationURI);
		
		List<URI> faultReferenceURIs = new ArrayList<URI>();
		
		OWLClass directionClass = direction==null?null:getEntity(MessageDirectionEnum.fromValue(direction.TOKEN).URI).asOWLClass();
		OWLObjectProperty faultReferenceProperty = getEntity(Wsdl2RdfConstants.WSDL_INTERFACE_FAULT_REFERENCE_PROPERTY).asOWLObjectProperty();
		
		Set<OWLIndividual> faultReferences = operation.getObjectPropertyValues(faultReferenceProperty, ontology);
		for (OWLIndividual faultReference : faultReferences) {
			if (faultReference.isNamed()
					&& (directionClass==null || faultReference.getTypes(ontology).contains(directionClass))) {
				faultReferenceURIs.add(faultReference.asOWLNamedIndividual().getIRI().toURI());
			}
		}
		
		return faultReferenceURIs;
	}
	
	/**
	 * Returns the interface fault the reference links to, or null. Only the first value is read;
	 * addInterfaceFaultReference adds one.
	 */
	@Override
	public URI getInterfaceFault(URI interfaceFaultReferenceURI) {
		
		OWLNamedIndividual interfaceFaultReference = getWSDL2Component(Wsdl2Component.InterfaceFaultReference, interfaceFaultReferenceURI);
		
		OWLObjectProperty interfaceFaultProperty = getEntity(Wsdl2RdfConstants.WSDL_INTERFACE_FAULT_PROPERTY).asOWLObjectProperty();
		Set<OWLIndividual> interfaceFaults = interfaceFaultReference.getObjectPropertyValues(interfaceFaultProperty, ontology);
		
		if (interfaceFaults.isEmpty()) {
			return null;
		}
		
		return interfaceFaults.iterator().next().asOWLNamedIndividual().getIRI().toURI();
	}
	
	/**
	 * Finds an interface's fault by name, where the name is the fault's single rdfs:label or else
	 * its second pointer identifier. Returns null when none matches.
	 */
	@Override
	public URI getInterfaceFault(URI interfaceURI, String faultName) {
		
		List<URI> interfaceFaultURIs = getInterfaceFaults(interfaceURI);
		
		for (URI interfaceFaultURI : interfaceFaultURIs) {
			OWLNamedIndividual interfaceFault = getEntity(interfaceFaultURI).asOWLNamedIndividual();
			String localName = getInterfaceFaultName(interfaceFault);
			if (localName.equals(faultName)) {
				return interfaceFault.getIRI().toURI();
			}
		}
		
		return null;
	}
	
	/**
	 * Creates an interface fault with its element declaration and its label, or returns the URI of
	 * the existing one. Whether it exists is decided by whether any entity has the computed
	 * pointer IRI. An existing fault therefore keeps its old element declaration, and the given
	 * element is ignored.
	 */
	@Override
	public URI addInterfaceFault(URI interfaceURI, String faultName, QName element) {
		
		// first we have to find out whether the fault already exists, because we cannot have two fault with the same name in one interface
		QName[] ids = Wsdl2xPointer.getIdentifiers(interfaceURI);
		URI interfaceFaultURI = Wsdl2Component.getXPointer(Wsdl2Component.InterfaceFault, ontology.getOntologyID().getOntologyIRI().toURI(), new QName[] {ids[0], new QName(faultName), null, null});
		
		if (getEntity(interfaceFaultURI)==null) {
			
			OWLNamedIndividual interfaceFault = addWSDL2Component(Wsdl2Component.InterfaceFault, Wsdl2xPointer.getIdentifiers(interfaceURI)[0], new QName(faultName), null, null);
			
			OWLOntologyManager manager = ontology.getOWLOntologyManager();
			OWLDataFactory factory = manager.getOWLDataFactory();
			
			OWLIndividual wsdlInterface = getEntity(interfaceURI).asOWLNamedIndividual();
			
			// add interface fault property
			OWLObjectProperty interfaceFaultProperty = getEntity(Wsdl2RdfConstants.WSDL_INTERFACE_FAULT_PROPERTY).asOWLObjectProperty();
			// getInterfaceFaults follows this link from the interface.
			manager.addAxiom(ontology, factory.getOWLObjectPropertyAssertionAxiom(interfaceFaultProperty, wsdlInterface, interfaceFault));
			
			// add element declaration
			OWLAnonymousIndividual elementDeclaration = createQName(element);
			OWLObjectProperty elementDeclarationProperty = getEntity(Wsdl2RdfConstants.WSDL_ELEMENT_DECLARATION_PROPERTY).asOWLObjectProperty();
			manager.addAxiom(ontology, factory.getOWLObjectPropertyAssertionAxiom(elementDeclarationProperty, interfaceFault, elementDeclaration));
			
			// add fault name label
			manager.addAxiom(ontology, factory.getOWLAnnotationAssertionAxiom(factory.getRDFSLabel(), interfaceFault.getIRI(), factory.getOWLLiteral(faultName)));
			
			interfaceFaultURI = interfaceFault.getIRI().toURI();
		}
		
		return interfaceFaultURI;
	}
	
	/**
	 * Removes an interface fault and everything that refers to it, in this order: fault references
	 * in any operation of any interface that link to it, binding faults bound to it, its element
	 * declaration QName, then the individual. Every interface is scanned, not just the owner,
	 * because fault references are matched by the fault they link to.
	 */
	@Override
	public void removeInterfaceFault(URI interfaceFaultURI) {
		
		OWLNamedIndividual interfaceFault = getWSDL2Component(Wsdl2Component.InterfaceFault, interfaceFaultURI);
		
		// find all interfaces
		List<URI> interfaceURIs = getInterfaces();
		
		for (URI interfaceURI : interfaceURIs) {
			// find all interface operations
			List<URI> interfaceOperationURIs = getInterfaceOperations(interfaceURI);
			
			for (URI interfaceOperationURI : interfaceOperationURIs) {
				// find all interface fault references where fault is referenced
				List<URI> interfaceFaultReferenceURIs = getInterfaceFaultReferences(interfaceOperationURI, null);
				
				for (URI interfaceFaultReferenceURI : interfaceFaultReferenceURIs) {
					// Each candidate's linked fault is compared by URI; references that link to
					// other faults are kept.
					if (interfaceFaultURI.equals(getInterfaceFault(interfaceFaultReferenceURI))) {
						removeInterfaceFaultReference(interfaceFaultReferenceURI);
					}
				}
			}
		}
		
		// find all binding faults
		List<URI> bindingFaultURIs = findBindingFaults(interfaceFaultURI);
		
		// remove binding faults (they are unusable now)
		for (URI bindingFaultURI : bindingFaultURIs) {
			// Binding faults were found through bindings whose interface lists this fault, so they
			// are collected before the interface's link to the fault disappears with the
			// individual below.
			removeBindingFault(bindingFaultURI);
		}
		
		// remove qname
		removeQName(interfaceFault);
		
		// remove interface fault
		remove(interfaceFault);
	}
	
	/**
	 * Lists the named faults linked from the interface through the interface fault property.
	 */
	@Override
	public List<URI> getInterfaceFaults(URI interfaceURI) {
		OWLIndividual wsdlInterface = getWSDL2Component(Wsdl2Component.Interface, interfaceURI);
		
		List<URI> list = new ArrayList<URI>();
		
		OWLObjectProperty interfaceFaultProperty = getEntity(Wsdl2RdfConstants.WSDL_INTERFACE_FAULT_PROPERTY).asOWLObjectProperty();
		Set<OWLIndividual> interfaceFaults = wsdlInterface.getObjectPropertyValues(interfaceFaultProperty, ontology);
		for (OWLIndividual interfaceFault : interfaceFaults) {
			if (interfaceFault.isNamed()) {
				URI interfaceFaultURI = interfaceFault.asOWLNamedIndividual().getIRI().toURI();
				list.add(interfaceFaultURI);
			}
		}
		
		return list;
	}
	
	/**
	 * Compares the binding name with the local part of each binding URI's first identifier.
	 * Namespaces are ignored, and null is returned when none matches.
	 */
	@Override
	public URI getBinding(String bindingName) {
		List<URI> bindings = getBindings();
		
		for (URI bindingURI : bindings) {
			QName[] ids = Wsdl2xPointer.getIdentifiers(bindingURI);
			if (bindingName.equals(ids[0].getLocalPart())) {
				return bindingURI;
			}
		}
		
		return null;
	}
	
	/**
	 * Adds a binding with the generic binding class, links it from the description, and labels it.
	 * Unlike addInterface there is no lookup first. The pointer IRI depends only on the name,
	 * though, so a repeated name reuses the same individual and adds no new axioms.
	 */
	@Override
	public URI addBinding(String bindingName) {
		OWLOntologyManager manager = ontology.getOWLOntologyManager();
		OWLDataFactory factory = manager.getOWLDataFactory();
		
		OWLClass descriptionClass = getEntity(Wsdl2RdfConstants.WSDL_DESCRIPTION).asOWLClass();
		OWLIndividual description = descriptionClass.getIndividuals(ontology).iterator().next();
		
		OWLClass bindingClass = getEntity(Wsdl2RdfConstants.WSDL_BINDING).asOWLClass();
		// The binding pointer carries the binding name as its only identifier.
		IRI bindingIRI = IRI.create(Wsdl2Component.Binding.getXPointer(ontology.getOntologyID().getOntologyIRI().toURI(), new QName[] { new QName(bindingName), null, null, null }));
		OWLNamedIndividual binding = factory.getOWLNamedIndividual(bindingIRI);
		// The class assertion is made directly instead of through addWSDL2Component, using the
		// generic binding class that setBindingType later replaces.
		manager.addAxiom(ontology, factory.getOWLClassAssertionAxiom(bindingClass, binding));
		
		OWLObjectProperty bindingProperty = getEntity(Wsdl2RdfConstants.WSDL_BINDING_PROPERTY).asOWLObjectProperty();
		// The description reaches its bindings through the same binding property that links a
		// binding to its interface.
		manager.addAxiom(ontology, factory.getOWLObjectPropertyAssertionAxiom(bindingProperty, description, binding));
		
		// add component name label
		manager.addAxiom(ontology, factory.getOWLAnnotationAssertionAxiom(factory.getRDFSLabel(), binding.getIRI(), factory.getOWLLiteral(bindingName)));
		
		return binding.getIRI().toURI();
	}
	
	/**
	 * Removes a binding after clearing its components and extension values. Its operations and
	 * faults are removed while the binding still has its type, because their removal calls
	 * isSoapBinding and isHttpBinding to choose which extension values to clear. The type is reset
	 * only near the end.
	 */
	@Override
	public void removeBinding(URI bindingURI) {
		OWLNamedIndividual binding = getWSDL2Component(Wsdl2Component.Binding, bindingURI);
		
		// clean up the binding
		setBindingInterface(bindingURI, null);
		
		// Operations were read into a list first, so removals during the loop do not change the
		// iteration.
		List<URI> bindingOperationURIs = getBindingOperations(bindingURI);
		for (URI bindingOperationURI : bindingOperationURIs) {
			removeBindingOperation(bindingOperationURI);
		}
		
		List<URI> bindingFaultURIs = getBindingFaults(bindingURI);
		for (URI bindingFaultURI : bindingFaultURIs) {
			removeBindingFault(bindingFaultURI);
		}
		
		// These null and false values skip the binding type checks, so they run for every kind of
		// binding.
		setHttpDefaultContentEncoding(bindingURI, null);
		setHttpDefaultQueryParameterSeparator(bindingURI, null);
		setHttpCookies(bindingURI, false);
		
		// The SOAP-only setters reject bindings that are not of the SOAP class, so the type
		// decides which branch clears values.
		if (isSoapBinding(bindingURI)) {
			setSoapVersion(bindingURI, null);
			setSoapUnderlyingProtocol(bindingURI, null);
			setSoapMepDefault(bindingURI, null);
			
			List<URI> soapModuleURIs = getSoapModules(bindingURI);
			for (URI soapModuleURI : soapModuleURIs) {
				removeSoapModule(bindingURI, soapModuleURI);
			}
		} else if (isHttpBinding(bindingURI)) {
			setHttpDefaultMethod(bindingURI, null);
		}
		
		// With null, the binding loses every class assertion, including the cookies marker, and
		// keeps only the generic binding class.
		setBindingType(bindingURI, null);
		
		// break any links
		setBindingInterface(bindingURI, null);
		
		// remove binding
		remove(binding);
	}
	
	/**
	 * Lists the named bindings linked from the first description individual.
	 */
	@Override
	public List<URI> getBindings() {
		List<URI> list = new ArrayList<URI>();
		
		OWLClass descriptionClass = getEntity(Wsdl2RdfConstants.WSDL_DESCRIPTION).asOWLClass();
		OWLIndividual description = descriptionClass.getIndividuals(ontology).iterator().next();
		
		OWLObjectProperty bindingProperty = getEntity(Wsdl2RdfConstants.WSDL_BINDING_PROPERTY).asOWLObjectProperty();
		Set<OWLIndividual> bindings = description.getObjectPropertyValues(bindingProperty, ontology);
		for (OWLIndividual binding : bindings) {
			if (binding.isNamed()) {
				URI bindingURI = binding.asOWLNamedIndividual().getIRI().toURI();
				list.add(bindingURI);
			}
		}
		
		return list;
	}
	
	/**
	 * Returns the binding's type: the first asserted class that is neither the generic binding
	 * class nor the cookies marker. For a binding typed with the SOAP class plus the cookies
	 * class, it returns the SOAP class URI. Returns null when only those two classes are asserted
	 * or the URI names no binding.
	 */
	@Override
	public URI getBindingType(URI bindingURI) {
		OWLIndividual binding = getWSDL2Component(Wsdl2Component.Binding, bindingURI);
		
		if (binding!=null) {
			Set<OWLClassExpression> types = binding.getTypes(ontology);
			for (OWLClassExpression type : types) {
				OWLClass bindingClass = type.asOWLClass();
				// Both classes are skipped because neither one names a type: the generic class is
				// what an untyped binding has, and the cookies class is a marker added by
				// setHttpCookies.
				if (!Wsdl2RdfConstants.WSDL_BINDING.equals(bindingClass.getIRI().toURI()) && !Wsdl2RdfConstants.BINDING_USING_HTTP_COOKIES.equals(bindingClass.getIRI().toURI())) {
					return bindingClass.getIRI().toURI();
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Sets the binding type by replacing all of the binding's class assertions with one: the class
	 * at bindingType, or the generic binding class when bindingType is null. The cookies marker is
	 * removed with the rest, so setHttpCookies must be called again after a type change. An
	 * unknown type URI throws before anything is removed.
	 */
	@Override
	public void setBindingType(URI bindingURI, URI bindingType) {
		OWLIndividual binding = getWSDL2Component(Wsdl2Component.Binding, bindingURI);
		if (binding!=null) {
			OWLClass bindingClass;
			if (bindingType==null) {
				bindingClass = getEntity(Wsdl2RdfConstants.WSDL_BINDING).asOWLClass();
			} else {
				OWLEntity bindingEntity = getEntity(bindingType);
				if (bindingEntity==null) {
					throw new IllegalArgumentException("unsupported binding type: "+bindingType);
				}
				bindingClass = bindingEntity.asOWLClass();
			}
			
			OWLOntologyManager manager = ontology.getOWLOntologyManager();
			OWLDataFactory factory = manager.getOWLDataFactory();
			
			// Only class assertions asserted in this ontology are read and removed.
			Set<OWLClassExpression> types = binding.getTypes(ontology);
			for (OWLClassExpression type : types) {
				manager.removeAxiom(ontology, factory.getOWLClassAssertionAxiom(type, binding));
			}
			
			manager.addAxiom(ontology, factory.getOWLClassAssertionAxiom(bindingClass, binding));
		}
	}
	
	/**
	 * Returns the interface the binding is bound to. Unlike most getters here, it throws when the
	 * binding has none instead of returning null.
	 */
	@Override
	public URI getBindingInterface(URI bindingURI) {
		OWLNamedIndividual binding = getWSDL2Component(Wsdl2Component.Binding, bindingURI);
		
		OWLNamedIndividual bindingInterface = getBinding(binding);
		
		if (bindingInterface==null) {
			throw new IllegalArgumentException("no interface found for binding: "+binding.getIRI().toString());
		}
		
		return bindingInterface.getIRI().toURI();
	}
	
	/**
	 * Binds the binding to the interface with the given local name, or unbinds it when the name is
	 * null. The name is looked up before any change, so an unknown name throws and keeps the old
	 * link. If several interfaces share the local name, the last one scanned wins.
	 */
	@Override
	public void setBindingInterface(URI bindingURI, String interfaceName) {
		OWLIndividual binding = getWSDL2Component(Wsdl2Component.Binding, bindingURI);
		
		OWLIndividual wsdlInterface = null;
		
		if (interfaceName!=null) {
			List<URI> interfaceURIs = getInterfaces();
			
			for (URI interfaceURI : interfaceURIs) {
				QName[] ids = Wsdl2xPointer.getIdentifiers(interfaceURI);
				if (interfaceName.equals(ids[0].getLocalPart())) {
					wsdlInterface = getWSDL2Component(Wsdl2Component.Interface, interfaceURI);
				}
			}
			
			if (wsdlInterface==null) {
				throw new IllegalArgumentException("interface not found: "+interfaceName);
			}
		}
		
		OWLOntologyManager manager = ontology.getOWLOntologyManager();
		OWLDataFactory factory = manager.getOWLDataFactory();
		
		OWLObjectProperty bindingProperty = getEntity(Wsdl2RdfConstants.WSDL_BINDING_PROPERTY).asOWLObjectProperty();
		// Every old link is removed, leaving at most the one added below.
		Set<OWLIndividual> oldBindingPropertyValues = binding.getObjectPropertyValues(bindingProperty, ontology);
		for (OWLIndividual oldBindingPropertyValue : oldBindingPropertyValues) {
			manager.removeAxiom(ontology, factory.getOWLObjectPropertyAssertionAxiom(bindingProperty, binding, oldBindingPropertyValue));
		}
		
		if (wsdlInterface!=null) {
			manager.addAxiom(ontology, factory.getOWLObjectPropertyAssertionAxiom(bindingProperty, binding, wsdlInterface));
		}
	}
	
	/**
	 * Finds the binding fault whose bound interface fault has the given local name; the namespace
	 * of faultName is not compared. Returns null when none matches.
	 */
	@Override
	public URI getBindingFault(URI bindingURI, QName faultName) {
		List<URI> bindingFaultURIs = getBindingFaults(bindingURI);
		
		for (URI bindingFaultURI : bindingFaultURIs) {
			OWLNamedIndividual bindingFault = getEntity(bindingFaultURI).asOWLNamedIndividual();
			
			// Binding faults are linked to their interface fault through the binding property,
			// which addBindingFault asserts.
			OWLObjectProperty bindingProperty = getEntity(Wsdl2RdfConstants.WSDL_BINDING_PROPERTY).asOWLObjectProperty();
			Set<OWLIndividual> interfaceFaults = bindingFault.getObjectPropertyValues(bindingProperty, ontology);
			for (OWLIndividual interfaceFault : interfaceFaults) {
				if (interfaceFault.isNamed()) {
					String localFaultName = getInterfaceFaultName(interfaceFault.asOWLNamedIndividual());
					if (localFaultName.equals(faultName.getLocalPart())) {
						return bindingFault.getIRI().toURI();
					}
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Creates a binding fault for a fault of the binding's interface. The binding must already be
	 * bound to an interface, and faultName must equal the second identifier of one of that
	 * interface's faults. If no fault matches after all have been scanned,
	 * IllegalArgumentException is thrown.
	 */
	@Override
	public URI addBindingFault(URI bindingURI, QName faultName) {
		OWLNamedIndividual binding = getWSDL2Component(Wsdl2Component.Binding, bindingURI);
		
		OWLNamedIndividual bindingInterface = getBinding(binding);
		
		if (bindingInterface==null) {
			throw new IllegalArgumentException("no interface found for binding: "+binding.getIRI().toString());
		}
		
		OWLObjectProperty interfaceFaultProperty = getEntity(Wsdl2RdfConstants.WSDL_INTERFACE_FAULT_PROPERTY).asOWLObjectProperty();
		Set<OWLIndividual> interfaceFaults = bindingInterface.getObjectPropertyValues(interfaceFaultProperty, ontology);
		for (OWLIndividual interfaceFault : interfaceFaults) {
			if (interfaceFault.isNamed()) {
				URI interfaceFaultURI = interfaceFault.asOWLNamedIndividual().getIRI().toURI();
				QName[] ids = Wsdl2xPointer.getIdentifiers(interfaceFaultURI);
				// This is QName equality, so both the namespace and the local part must match.
				if (faultName.equals(ids[1])) {
					OWLOntologyManager manager = ontology.getOWLOntologyManager();
					OWLDataFactory factory = manager.getOWLDataFactory();
					
					// The binding fault pointer carries the binding's name and the fault QName.
					OWLNamedIndividual bindingFault = addWSDL2Component(Wsdl2Component.BindingFault, Wsdl2xPointer.getIdentifiers(bindingURI)[0], faultName, null, null);
					
					// add binding property
					OWLObjectProperty bindingProperty = getEntity(Wsdl2RdfConstants.WSDL_BINDING_PROPERTY).asOWLObjectProperty();
					OWLObjectProperty bindingFaultProperty = getEntity(Wsdl2RdfConstants.WSDL_BINDING_FAULT_PROPERTY).asOWLObjectProperty();
					manager.addAxiom(ontology, factory.getOWLObjectPropertyAssertionAxiom(bindingFaultProperty, binding, bindingFault));
					// The first link lets getBindingFaults list the new fault; the second lets
					// getBinding find the interface fault it binds.
					manager.addAxiom(ontology, factory.getOWLObjectPropertyAssertionAxiom(bindingProperty, bindingFault, interfaceFault));
					
					// add fault name label
					manager.addAxiom(ontology, factory.getOWLAnnotationAssertionAxiom(factory.getRDFSLabel(), bindingFault.getIRI(), factory.getOWLLiteral(faultName.getLocalPart())));
					
					return bindingFault.getIRI().toURI();
				}
			}
		}
		
		throw new IllegalArgumentException("no fault found in interface: "+bindingInterface.getIRI().toURI()+" "+faultName);
	}
	
	/**
	 * Removes a binding fault. In the binding that lists it, this first removes the fault
	 * references that bind interface fault references to the same interface fault. For SOAP
	 * bindings it also clears the fault's code, subcodes, modules and header blocks. The interface
	 * fault is read before anything is removed, because the matching below compares against it.
	 */
	@Override
	public void removeBindingFault(URI bindingFaultURI) {
		OWLNamedIndividual bindingFault = getWSDL2Component(Wsdl2Component.BindingFault, bindingFaultURI);
		OWLNamedIndividual interfaceFault = getBinding(bindingFault);
		
		List<URI> bindingURIs = getBindings();
		
		for (URI bindingURI : bindingURIs) {
			
			List<URI> bindingFaultURIs = getBindingFaults(bindingURI);
			// Only the binding that lists this fault is cleaned; the other bindings are scanned
			// but skipped.
			if (bindingFaultURIs.contains(bindingFaultURI)) {
				List<URI> bindingOperationURIs = getBindingOperations(bindingURI);
				for (URI bindingOperationURI : bindingOperationURIs) {
					List<URI> bindingFaultReferenceURIs = getBindingFaultReferences(bindingOperationURI, null);
					
					// A binding fault reference refers to the same fault when the interface fault
					// reference it binds points at the interface fault this binding fault binds.
					for (URI bindingFaultReferenceURI : bindingFaultReferenceURIs) {
						OWLNamedIndividual interfaceFaultReference = getBinding(getWSDL2Component(Wsdl2Component.BindingFaultReference, bindingFaultReferenceURI));
						if (interfaceFaultReference != null && interfaceFault != null
								&& interfaceFault.getIRI().toURI().equals(getInterfaceFault(interfaceFaultReference.getIRI().toURI()))) {
							removeBindingFaultReference(bindingFaultReferenceURI);
						}
					}
				}
				
				if (isSoapBinding(bindingURI)) {
					
					setSoapFaultCode(bindingFaultURI, null);
					
					// Subcodes were read into a list first, and each removal call deletes one
					// matching subcode.
					List<QName> soapFaultSubcodes = getSoapFaultSubcodes(bindingFaultURI);
					for (QName soapFaultSubcode : soapFaultSubcodes) {
						removeSoapFaultSubcode(bindingFaultURI, soapFaultSubcode);
					}
					
					List<URI> soapModuleURIs = getSoapModules(bindingFaultURI);
					for (URI soapModuleURI : soapModuleURIs) {
						removeSoapModule(bindingFaultURI, soapModuleURI);
					}
					
					List<URI> soapHeaderBlockURIs = getSoapHeaderBlocks(bindingFaultURI);
					for (URI soapHeaderBlockURI : soapHeaderBlockURIs) {
						removeSoapHeaderBlock(soapHeaderBlockURI);
					}
				}
			}
		}
		
		remove(bindingFault);
	}
	
	/**
	 * Lists the named binding faults linked from the binding through the binding fault property.
	 */
	@Override
	public List<URI> getBindingFaults(URI bindingURI) {
		OWLNamedIndividual binding = getWSDL2Component(Wsdl2Component.Binding, bindingURI);
		
		List<URI> list = new ArrayList<URI>();
		
		OWLObjectProperty bindingFaultProperty = getEntity(Wsdl2RdfConstants.WSDL_BINDING_FAULT_PROPERTY).asOWLObjectProperty();
		Set<OWLIndividual> bindingFaults = binding.getObjectPropertyValues(bindingFaultProperty, ontology);
		for (OWLIndividual bindingFault : bindingFaults) {
			if (bindingFault.isNamed()) {
				URI bindingFaultURI = bindingFault.asOWLNamedIndividual().getIRI().toURI();
				list.add(bindingFaultURI);
			}
		}
		
		return list;
	}

	/**
	 * Finds the binding operation bound to an interface operation whose name equals the local part
	 * of operationName. The name is the interface operation's single label, or else its second
	 * identifier. Throws when a binding operation has no bound interface operation.
	 */
	@Override
	public URI getBindingOperation(URI bindingURI, QName operationName) {
		List<URI> bindingOperationURIs = getBindingOperations(bindingURI);
		for (URI bindingOperationURI : bindingOperationURIs) {
			OWLNamedIndividual bindingOperation = getEntity(bindingOperationURI).asOWLNamedIndividual();
			OWLNamedIndividual interfaceOperation = getInterfaceOperation(bindingOperation);
			String localOperationName = getInterfaceOperationName(interfaceOperation);
			if (localOperationName.equals(operationName.getLocalPart())) {
				return bindingOperationURI;
			}
		}
		return null;
	}

	/**
	 * Creates a binding operation for the operation of the binding's interface whose name matches
	 * the local part of operationName. The binding must be bound to an interface. The new pointer
	 * uses the binding's name and operationName, and the binding operation is linked both from the
	 * binding and to the interface operation.
	 */
	@Override
	public URI addBindingOperation(URI bindingURI, QName operationName) {
		OWLNamedIndividual binding = getWSDL2Component(Wsdl2Component.Binding, bindingURI);
		OWLNamedIndividual bindingInterface = getBinding(binding);
		if (bindingInterface == null) {
			throw new IllegalArgumentException("no interface found for binding: " + binding.getIRI().toString());
		}
		OWLObjectProperty interfaceOperationProperty = getEntity(Wsdl2RdfConstants.WSDL_INTERFACE_OPERATION_PROPERTY).asOWLObjectProperty();
		Set<OWLIndividual> interfaceOperations = bindingInterface.getObjectPropertyValues(interfaceOperationProperty, ontology);
		for (OWLIndividual interfaceOperation : interfaceOperations) {
			URI interfaceOperationURI = interfaceOperation.asOWLNamedIndividual().getIRI().toURI();
			// Only local parts are compared here, so an operationName with a namespace still
			// matches an operation created from a plain name.
			if (Wsdl2xPointer.getIdentifiers(interfaceOperationURI)[1].getLocalPart().equals(operationName.getLocalPart())) {
				
				// create binding operation
				OWLObjectProperty bindingOperationProperty = getEntity(Wsdl2RdfConstants.WSDL_BINDING_OPERATION_PROPERTY).asOWLObjectProperty();
				OWLNamedIndividual bindingOperation = addWSDL2Component(Wsdl2Component.BindingOperation, Wsdl2xPointer.getIdentifiers(bindingURI)[0], operationName, null, null);
				
				// create binding property to interface operation
				OWLObjectProperty bindingProperty = getEntity(Wsdl2RdfConstants.WSDL_BINDING_PROPERTY).asOWLObjectProperty();
				OWLOntologyManager manager = ontology.getOWLOntologyManager();
				OWLDataFactory factory = manager.getOWLDataFactory();
				manager.addAxiom(ontology, factory.getOWLObjectPropertyAssertionAxiom(bindingOperationProperty, binding, bindingOperation));
				// getInterfaceOperation and getBinding follow this link from the binding
				// operation.
				manager.addAxiom(ontology, factory.getOWLObjectPropertyAssertionAxiom(bindingProperty, bindingOperation, interfaceOperation));
				
				// add operation name
				manager.addAxiom(ontology, factory.getOWLAnnotationAssertionAxiom(factory.getRDFSLabel(), bindingOperation.getIRI(), factory.getOWLLiteral(operationName.getLocalPart())));

				return bindingOperation.getIRI().toURI();
			}
		}
		throw new IllegalArgumentException("no operation found in interface: " + bindingInterface.getIRI().toURI() + " " + operationName);
	}

	/**
	 * Removes a binding operation in this order: its message references and fault references, then
	 * its HTTP and type-specific extension values in the binding that holds it, then the
	 * individual.
	 */
	@Override
	public void removeBindingOperation(URI bindingOperationURI) {
		OWLNamedIndividual bindingOperation = getWSDL2Component(Wsdl2Component.BindingOperation, bindingOperationURI);
		
		// recursively remove message references
		List<URI> bindingMessageReferenceURIs = getBindingMessageReferences(bindingOperationURI);
		for (URI bindingMessageReferenceURI : bindingMessageReferenceURIs) {
			removeBindingMessageReference(bindingMessageReferenceURI);
		}
		
		// recursively remove fault references
		List<URI> bindingFaultReferenceURIs = getBindingFaultReferences(bindingOperationURI, null);
		for (URI bindingFaultReferenceURI : bindingFaultReferenceURIs) {
			removeBindingFaultReference(bindingFaultReferenceURI);
		}
		
		List<URI> bindingURIs = getBindings();
		for (URI bindingURI : bindingURIs) {
			List<URI> bindingOperationURIs = getBindingOperations(bindingURI);
			// Extension values are cleared only in the binding that holds this operation, because
			// the type-specific branch depends on that binding's type.
			if (bindingOperationURIs.contains(bindingOperationURI)) {
				
				// remove binding http extensions
				setHttpLocation(bindingOperationURI, null);
				// These clearing calls pass null, which skips the binding type checks that these
				// setters make for non-null values.
				setHttpDefaultContentEncoding(bindingOperationURI, null);
				setHttpQueryParameterSeparator(bindingOperationURI, null);
				
				// remove binding soap extensions
				if (isSoapBinding(bindingURI)) {
					setSoapAction(bindingOperationURI, null);
					setSoapMep(bindingOperationURI, null);
					List<URI> soapModuleURIs = getSoapModules(bindingOperationURI);
					for (URI soapModuleURI : soapModuleURIs) {
						removeSoapModule(bindingOperationURI, soapModuleURI);
					}
				}
				else if (isHttpBinding(bindingURI)) {
					// The HTTP setters below require an HTTP binding, which this branch
					// guarantees.
					setHttpMethod(bindingOperationURI, null);
					setHttpInputSerialization(bindingOperationURI, null);
					setHttpOutputSerialization(bindingOperationURI, null);
					setHttpFaultSerialization(bindingOperationURI, null);
					// Passing true asserts a true literal. It is removed with the individual's
					// other axioms in the removal below.
					setHttpIgnoreUncited(bindingOperationURI, true);
				}
			}
		}
		remove(bindingOperation);
	}

	/**
	 * Lists the named binding operations linked from the binding.
	 */
	@Override
	public List<URI> getBindingOperations(URI bindingURI) {
		List<URI> list = new ArrayList<URI>();
		OWLIndividual binding = getWSDL2Component(Wsdl2Component.Binding, bindingURI);
		OWLObjectProperty bindingOperationProperty = getEntity(Wsdl2RdfConstants.WSDL_BINDING_OPERATION_PROPERTY).asOWLObjectProperty();
		Set<OWLIndividual> bindingOperations = binding.getObjectPropertyValues(bindingOperationProperty, ontology);
		for (OWLIndividual bindingOperation : bindingOperations) {
			if (bindingOperation.isNamed()) {
				URI bindingOperationURI = bindingOperation.asOWLNamedIndividual().getIRI().toURI();
				list.add(bindingOperationURI);
			}
		}
		return list;
	}

	/**
	 * Finds the binding operation's message reference in the given direction, checked through the
	 * direction class asserted in this ontology. A null direction returns the first named
	 * reference of either direction.
	 */
	@Override
	public URI getBindingMessageReference(URI bindingOperationURI, MessageDirection direction) {
		OWLIndividual bindingOperation = getWSDL2Component(Wsdl2Component.BindingOperation, bindingOperationURI);
		OWLObjectProperty messageReferenceProperty = getEntity(Wsdl2RdfConstants.WSDL_BINDING_MESSAGE_REFERENCE_PROPERTY).asOWLObjectProperty();
		OWLClass directionClass = (direction == null) ? null : getEntity(MessageDirectionEnum.fromValue(direction.TOKEN).URI).asOWLClass(); 
		Set<OWLIndividual> bindingMessageReferences = bindingOperation.getObjectPropertyValues(messageReferenceProperty, ontology);
		for (OWLIndividual bindingMessageReference : bindingMessageReferences) {
			if (bindingMessageReference.isNamed() && 
					(directionClass == null || bindingMessageReference.getTypes(ontology).contains(directionClass))) {
				return bindingMessageReference.asOWLNamedIndividual().getIRI().toURI();
			}
		}
		return null;
	}

	/**
	 * Removes a binding message reference. When it belongs to an operation of a SOAP binding, its
	 * SOAP modules and header blocks are removed first.
	 */
	@Override
	public void removeBindingMessageReference(URI bindingMessageReferenceURI) {
		OWLNamedIndividual bindingMessageReference = getWSDL2Component(Wsdl2Component.BindingMessageReference, bindingMessageReferenceURI);
		
		List<URI> bindingURIs = getBindings();
		for (URI bindingURI : bindingURIs) {
			List<URI> bindingOperationURIs = getBindingOperations(bindingURI);
			for (URI bindingOperationURI : bindingOperationURIs) {
				List<URI> bindingMessageReferenceURIs = getBindingMessageReferences(bindingOperationURI);
				if (bindingMessageReferenceURIs.contains(bindingMessageReferenceURI)) {
					if (isSoapBinding(bindingURI)) {
						// remove modules
						List<URI> soapModuleURIs = getSoapModules(bindingMessageReferenceURI);
						for (URI soapModuleURI : soapModuleURIs) {
							removeSoapModule(bindingMessageReferenceURI, soapModuleURI);
						}
						// remove header blocks
						List<URI> soapHeaderBlockURIs = getSoapHeaderBlocks(bindingMessageReferenceURI);
						for (URI soapHeaderBlockURI : soapHeaderBlockURIs) {
							removeSoapHeaderBlock(soapHeaderBlockURI);
						}
					}
				}
			}
		}
		remove(bindingMessageReference);
	}
	
	/**
	 * Creates a binding message reference for the interface message reference with the same
	 * direction in the bound interface operation. The direction is matched against the third
	 * identifier of each interface reference URI. Throws when the interface operation has no
	 * reference in that direction.
	 */
	@Override
	public URI addBindingMessageReference(URI bindingOperationURI, MessageDirection direction) {
		OWLIndividual bindingOperation = getWSDL2Component(Wsdl2Component.BindingOperation, bindingOperationURI);
		OWLNamedIndividual interfaceOperation = getInterfaceOperation(bindingOperation);
		OWLObjectProperty interfaceMessageReferenceProperty = getEntity(Wsdl2RdfConstants.WSDL_INTERFACE_MESSAGE_REFERENCE_PROPERTY).asOWLObjectProperty();
		Set<OWLIndividual> interfaceMessageReferences = interfaceOperation.getObjectPropertyValues(interfaceMessageReferenceProperty, ontology);
		for (OWLIndividual interfaceMessageReference : interfaceMessageReferences) {
			URI interfaceMessageReferenceURI = interfaceMessageReference.asOWLNamedIndividual().getIRI().toURI();
			// The third identifier holds the direction token because addInterfaceMessageReference
			// puts it there.
			if (Wsdl2xPointer.getIdentifiers(interfaceMessageReferenceURI)[2].getLocalPart().equals(direction.TOKEN)) {
				
				QName[] ids = Wsdl2xPointer.getIdentifiers(bindingOperationURI);
				// The binding reference pointer mirrors the interface one: the binding name and
				// operation name come from the binding operation URI, and the direction token is
				// third.
				OWLNamedIndividual bindingMessageReference = addWSDL2Component(Wsdl2Component.BindingMessageReference, 
						ids[0], ids[1], new QName(direction.TOKEN), null);
				OWLObjectProperty bindingMessageReferenceProperty = getEntity(Wsdl2RdfConstants.WSDL_BINDING_MESSAGE_REFERENCE_PROPERTY)
						.asOWLObjectProperty();
				OWLOntologyManager manager = ontology.getOWLOntologyManager();
				OWLDataFactory factory = manager.getOWLDataFactory();
				
				OWLClass directionClass = getEntity(MessageDirectionEnum.fromValue(direction.TOKEN).URI).asOWLClass();
				manager.addAxiom(ontology, factory.getOWLClassAssertionAxiom(directionClass, bindingMessageReference));
				manager.addAxiom(ontology, factory.getOWLObjectPropertyAssertionAxiom(bindingMessageReferenceProperty, bindingOperation, bindingMessageReference));
				
				OWLObjectProperty bindingProperty = getEntity(Wsdl2RdfConstants.WSDL_BINDING_PROPERTY).asOWLObjectProperty();
				// The get, find and remove methods follow the direction class, the link from the
				// binding operation, and this link to the interface reference.
				manager.addAxiom(ontology, factory.getOWLObjectPropertyAssertionAxiom(bindingProperty, bindingMessageReference, interfaceMessageReference));
				
				// TODO: add label
				
				return bindingMessageReference.getIRI().toURI();
			}
		}
		throw new IllegalArgumentException("no message found in operation: " + interfaceOperation.getIRI().toURI() + " " + direction.TOKEN);
	}

	/**
	 * Lists the named binding message references linked from the binding operation.
	 */
	@Override
	public List<URI> getBindingMessageReferences(URI bindingOperationURI) {
		List<URI> list = new ArrayList<URI>();
		OWLIndividual bindingOperation = getWSDL2Component(Wsdl2Component.BindingOperation, bindingOperationURI);
		OWLObjectProperty messageReferenceProperty = getEntity(Wsdl2RdfConstants.WSDL_BINDING_MESSAGE_REFERENCE_PROPERTY).asOWLObjectProperty();
		Set<OWLIndividual> bindingMessageReferences = bindingOperation.getObjectPropertyValues(messageReferenceProperty, ontology);
		for (OWLIndividual bindingMessageReference : bindingMessageReferences) {
			if (bindingMessageReference.isNamed()) {
				URI bindingMessageReferenceURI = bindingMessageReference.asOWLNamedIndividual().getIRI().toURI();
				list.add(bindingMessageReferenceURI);
			}
		}
		return list;
	}

	/**
	 * Compares faultName with the fourth identifier of each binding fault reference URI, matching
	 * both namespace and local part. A null direction searches both directions.
	 */
	@Override
	public URI getBindingFaultReference(URI bindingOperationURI, QName faultName, MessageDirection direction) {
		List<URI> bindingFaultReferences = getBindingFaultReferences(bindingOperationURI, direction);
		for (URI bindingFaultReference : bindingFaultReferences) {
			QName[] ids = Wsdl2xPointer.getIdentifiers(bindingFaultReference);
			if (ids[3].equals(faultName)) {
				return bindingFaultReference;
			}
		}
		return null;
	}

	/**
	 * Creates a binding fault reference for the bound interface fault reference whose fault QName
	 * and direction token match; these are read from the fourth and third identifiers of its URI.
	 * The new pointer copies the fault QName from the interface reference, so
	 * getBindingFaultReference can match it later. Throws when no interface reference matches.
	 */
	@Override
	public URI addBindingFaultReference(URI bindingOperationURI, QName faultName, MessageDirection direction) {
		OWLNamedIndividual bindingOperation = getWSDL2Component(Wsdl2Component.BindingOperation, bindingOperationURI);
		OWLNamedIndividual interfaceOperation = getInterfaceOperation(bindingOperation);
		OWLObjectProperty interfaceFaultReferenceProperty = getEntity(Wsdl2RdfConstants.WSDL_INTERFACE_FAULT_REFERENCE_PROPERTY).asOWLObjectProperty();
		Set<OWLIndividual> interfaceFaultReferences = interfaceOperation.getObjectPropertyValues(interfaceFaultReferenceProperty, ontology);
		for (OWLIndividual interfaceFaultReference : interfaceFaultReferences) {
			URI interfaceFaultReferenceURI = interfaceFaultReference.asOWLNamedIndividual().getIRI().toURI();
			QName[] interface_ids = Wsdl2xPointer.getIdentifiers(interfaceFaultReferenceURI);
			if (interface_ids[3].equals(faultName) && interface_ids[2].getLocalPart().equals(direction.TOKEN)) {
				
				QName[] ids = Wsdl2xPointer.getIdentifiers(bindingOperationURI);
				OWLNamedIndividual bindingFaultReference = addWSDL2Component(Wsdl2Component.BindingFaultReference, 
						ids[0], ids[1], new QName(direction.TOKEN), interface_ids[3]);
				OWLOntologyManager manager = ontology.getOWLOntologyManager();
				OWLDataFactory factory = manager.getOWLDataFactory();
				
				OWLClass directionClass = getEntity(MessageDirectionEnum.fromValue(direction.TOKEN).URI).asOWLClass();
				manager.addAxiom(ontology, factory.getOWLClassAssertionAxiom(directionClass, bindingFaultReference));
				
				OWLObjectProperty bindingFaultReferenceProperty = getEntity(Wsdl2RdfConstants.WSDL_BINDING_FAULT_REFERENCE_PROPERTY)
						.asOWLObjectProperty();
				manager.addAxiom(ontology, factory.getOWLObjectPropertyAssertionAxiom(bindingFaultReferenceProperty, bindingOperation, bindingFaultReference));
				
				
				OWLObjectProperty bindingProperty = getEntity(Wsdl2RdfConstants.WSDL_BINDING_PROPERTY).asOWLObjectProperty();
				manager.addAxiom(ontology, factory.getOWLObjectPropertyAssertionAxiom(bindingProperty, bindingFaultReference, interfaceFaultReference));
				
				// TODO: add label
				
				return bindingFaultReference.getIRI().toURI();
			}
		}
		throw new IllegalArgumentException("no fault found in operation: " + interfaceOperation.getIRI().toURI() + " " + direction.TOKEN);
	}

	/**
	 * Removes a binding fault reference; in SOAP bindings its SOAP modules are removed first.
	 */
	@Override
	public void removeBindingFaultReference(URI bindingFaultReferenceURI) {
		OWLNamedIndividual bindingFaultReference = getWSDL2Component(Wsdl2Component.BindingFaultReference, bindingFaultReferenceURI);
		
		List<URI> bindingURIs = getBindings();
		for (URI bindingURI : bindingURIs) {
			List<URI> bindingOperationURIs = getBindingOperations(bindingURI);
			for (URI bindingOperationURI : bindingOperationURIs) {
				List<URI> bindingFaultReferenceURIs = getBindingFaultReferences(bindingOperationURI, null);
				if (bindingFaultReferenceURIs.contains(bindingFaultReferenceURI)) {
					if (isSoapBinding(bindingURI)) {
						// remove modules
						List<URI> soapModuleURIs = getSoapModules(bindingFaultReferenceURI);
						for (URI soapModuleURI : soapModuleURIs) {
							removeSoapModule(bindingFaultReferenceURI, soapModuleURI);
						}
					}
				}
			}
		}
		remove(bindingFaultReference);
	}

	/**
	 * Lists the binding operation's named fault references, filtered by the direction class when a
	 * direction is given.
	 */
	@Override
	public List<URI> getBindingFaultReferences(URI bindingOperationURI, MessageDirection direction) {
		List<URI> list = new ArrayList<URI>();
		OWLIndividual bindingOperation = getWSDL2Component(Wsdl2Component.BindingOperation, bindingOperationURI);
		OWLObjectProperty faultReferenceProperty = getEntity(Wsdl2RdfConstants.WSDL_BINDING_FAULT_REFERENCE_PROPERTY).asOWLObjectProperty();
		OWLClass directionClass = (direction == null) ? null : getEntity(MessageDirectionEnum.fromValue(direction.TOKEN).URI).asOWLClass();
		Set<OWLIndividual> bindingFaultReferences = bindingOperation.getObjectPropertyValues(faultReferenceProperty, ontology);
		for (OWLIndividual bindingFaultReference : bindingFaultReferences) {
			if (bindingFaultReference.isNamed() && 
					(directionClass == null || bindingFaultReference.getTypes(ontology).contains(directionClass))) {
				URI bindingFaultReferenceURI = bindingFaultReference.asOWLNamedIndividual().getIRI().toURI();
				list.add(bindingFaultReferenceURI);
			}
		}
		return list;
	}
	
	/**
	 * Returns In or Out from the direction class asserted in this ontology on a message or fault
	 * reference, testing In first. Returns null when neither class is asserted.
	 */
	@Override
	public MessageDirection getMessageDirection(URI componentURI) {
		OWLNamedIndividual component = getMessageComponent(componentURI);
		OWLClass inputDirectionClass = getEntity(MessageDirectionEnum.In.URI).asOWLClass(); 
		Set<OWLClassExpression> types = component.getTypes(ontology);
		if (types.contains(inputDirectionClass)) {
			return MessageDirection.In;
		}
		OWLClass outputDirectionClass = getEntity(MessageDirectionEnum.Out.URI).asOWLClass(); 
		if (types.contains(outputDirectionClass)) {
			return MessageDirection.Out;
		}
		return null;
	}

	/**
	 * Compares the service name with the local part of each service URI's first identifier.
	 */
	@Override
	public URI getService(String serviceName) {
		List<URI> services = getServices();
		for (URI serviceURI : services) {
			QName[] ids = Wsdl2xPointer.getIdentifiers(serviceURI);
			if (serviceName.equals(ids[0].getLocalPart())) {
				return serviceURI;
			}
		}
		return null;
	}

	/**
	 * Creates a service with the plain name, links it from the description, and labels it. There
	 * is no lookup first, but the same name gives the same pointer IRI and so the same individual.
	 */
	@Override
	public URI addService(String serviceName) {
		OWLOntologyManager manager = ontology.getOWLOntologyManager();
		OWLDataFactory factory = manager.getOWLDataFactory();
		
		// get description
		OWLObjectProperty serviceProperty = getEntity(Wsdl2RdfConstants.WSDL_SERVICE_PROPERTY).asOWLObjectProperty();
		OWLClass descriptionClass = getEntity(Wsdl2RdfConstants.WSDL_DESCRIPTION).asOWLClass();
		OWLIndividual description = descriptionClass.getIndividuals(ontology).iterator().next();
		
		// create service
		OWLNamedIndividual service = addWSDL2Component(Wsdl2Component.Service, new QName(serviceName), null, null, null);
		manager.addAxiom(ontology, factory.getOWLObjectPropertyAssertionAxiom(serviceProperty, description, service));
		
		// add service name
		manager.addAxiom(ontology, factory.getOWLAnnotationAssertionAxiom(factory.getRDFSLabel(), service.getIRI(), factory.getOWLLiteral(serviceName)));
		
		return service.getIRI().toURI();
	}

	/**
	 * Removes a service in this order: its implements link, then each endpoint together with its
	 * address and binding link, then the individual.
	 */
	@Override
	public void removeService(URI serviceURI) {
		OWLNamedIndividual service = getWSDL2Component(Wsdl2Component.Service, serviceURI);
		
		setServiceInterface(serviceURI, null);
		
		List<URI> serviceEndpointURIs = getServiceEndpoints(serviceURI);
		for (URI serviceEndpointURI : serviceEndpointURIs) {
			removeServiceEndpoint(serviceEndpointURI);
		}
		
		remove(service);
	}

	/**
	 * Lists the named services linked from the description.
	 */
	@Override
	public List<URI> getServices() {
		List<URI> list = new ArrayList<URI>();
		OWLClass descriptionClass = getEntity(Wsdl2RdfConstants.WSDL_DESCRIPTION).asOWLClass();
		OWLIndividual description = descriptionClass.getIndividuals(ontology).iterator().next();
		OWLObjectProperty serviceProperty = getEntity(Wsdl2RdfConstants.WSDL_SERVICE_PROPERTY).asOWLObjectProperty();
		Set<OWLIndividual> services = description.getObjectPropertyValues(serviceProperty, ontology);
		for (OWLIndividual service : services) {
			if (service.isNamed()) {
				URI serviceURI = service.asOWLNamedIndividual().getIRI().toURI();
				list.add(serviceURI);
			}
		}
		return list;
	}


  /**
   * Returns the first named interface the service implements, or null.
   */
  @Override
  public URI getServiceInterface(URI serviceURI) {
    OWLIndividual service = getWSDL2Component(Wsdl2Component.Service, serviceURI);
    OWLObjectProperty implementsProperty = getEntity(Wsdl2RdfConstants.WSDL_IMPLEMENTS_PROPERTY).
            asOWLObjectProperty();
    for (OWLIndividual _interface : service.getObjectPropertyValues(implementsProperty, ontology)) {
      if (_interface.isNamed()) {
        return _interface.asOWLNamedIndividual().getIRI().toURI();
      }
    }
    return null;
  }

  /**
   * Sets the interface the service implements, by name, or clears it when the name is null;
   * returns the interface URI used, which is null when clearing. The name is resolved through
   * getInterface before any change, so an unknown name throws and keeps the old link.
   */
  @Override
  public URI setServiceInterface(URI serviceURI, String interfaceName) {
    OWLNamedIndividual service = getWSDL2Component(Wsdl2Component.Service, serviceURI);
    URI interfaceURI;
    if (interfaceName == null) {
      interfaceURI = null;
    } else {
      interfaceURI = getInterface(interfaceName);
      if (interfaceURI == null) {
        throw new IllegalArgumentException("interface not found: " + interfaceName);
      }
    }
    OWLOntologyManager manager = ontology.getOWLOntologyManager();
    OWLDataFactory factory = manager.getOWLDataFactory();
    OWLObjectProperty implementsProperty = getEntity(Wsdl2RdfConstants.WSDL_IMPLEMENTS_PROPERTY).
            asOWLObjectProperty();
    for (OWLIndividual oldImplementsValue : service.getObjectPropertyValues(implementsProperty,
            ontology)) {
      manager.
              removeAxiom(ontology, factory.getOWLObjectPropertyAssertionAxiom(implementsProperty,
                              service, oldImplementsValue));
    }
    if (interfaceName != null) {
      OWLNamedIndividual _interface = getWSDL2Component(Wsdl2Component.Interface, interfaceURI);
      manager.
              addAxiom(ontology, factory.getOWLObjectPropertyAssertionAxiom(implementsProperty,
                              service, _interface));
    }
    return interfaceURI;
  }

  /**
   * Finds an endpoint of the service by name. addServiceEndpoint gives endpoints no label, so the
   * name usually comes from the second identifier of the endpoint URI.
   */
  @Override
  public URI getServiceEndpoint(URI serviceURI, String endpointName) {
    List<URI> endpointURIs = getServiceEndpoints(serviceURI);
    for (URI endpointURI : endpointURIs) {
      OWLNamedIndividual endpoint = getEntity(endpointURI).asOWLNamedIndividual();
      String serviceEndpointName = getServiceEndpointName(endpoint);
      if (serviceEndpointName.equals(endpointName)) {
        return endpointURI;
      }
    }
    return null;
  }

  /**
   * Creates an endpoint under the service, with the service's name and the endpoint name as
   * identifiers, and links it from the service. No label is added.
   */
  @Override
  public URI addServiceEndpoint(URI serviceURI, String endpointName) {
    OWLOntologyManager manager = ontology.getOWLOntologyManager();
    OWLDataFactory factory = manager.getOWLDataFactory();
    OWLObjectProperty endpointProperty = getEntity(Wsdl2RdfConstants.WSDL_ENDPOINT_PROPERTY).
            asOWLObjectProperty();
    OWLIndividual service = getWSDL2Component(Wsdl2Component.Service, serviceURI);
    OWLNamedIndividual endpoint = addWSDL2Component(Wsdl2Component.Endpoint,
                    Wsdl2xPointer.getIdentifiers(serviceURI)[0], new QName(endpointName),
                    null, null);
    manager.addAxiom(ontology, factory.getOWLObjectPropertyAssertionAxiom(endpointProperty, service,
            endpoint));
    return endpoint.getIRI().toURI();
  }

  /**
   * Clears the endpoint's address and binding links, then removes the individual.
   */
  @Override
  public void removeServiceEndpoint(URI endpointURI) {
    OWLNamedIndividual endpoint = getWSDL2Component(Wsdl2Component.Endpoint, endpointURI);
    setEndpointAddress(endpointURI, null);
    setEndpointBinding(endpointURI, null);
    remove(endpoint);
  }

  /**
   * Lists the named endpoints linked from the service.
   */
  @Override
  public List<URI> getServiceEndpoints(URI serviceURI) {
    OWLNamedIndividual service = getWSDL2Component(Wsdl2Component.Service, serviceURI);
    List<URI> list = new ArrayList<URI>();
    OWLObjectProperty endpointProperty = getEntity(Wsdl2RdfConstants.WSDL_ENDPOINT_PROPERTY).
            asOWLObjectProperty();
    for (OWLIndividual endpoint : service.getObjectPropertyValues(endpointProperty, ontology)) {
      if (endpoint.isNamed()) {
        URI endpointURI = endpoint.asOWLNamedIndividual().getIRI().toURI();
        list.add(endpointURI);
      }
    }
    return list;
  }

  /**
   * Returns the first named binding the endpoint uses, or null.
   */
  @Override
  public URI getEndpointBinding(URI endpointURI) {
    OWLNamedIndividual endpoint = getWSDL2Component(Wsdl2Component.Endpoint, endpointURI);
    OWLObjectProperty usesBindingProperty = getEntity(Wsdl2RdfConstants.
            WSDL_USES_BINDING_PROPERTY).asOWLObjectProperty();
    for (OWLIndividual usesBinding
            : endpoint.getObjectPropertyValues(usesBindingProperty, ontology)) {
      if (usesBinding.isNamed()) {
        return usesBinding.asOWLNamedIndividual().getIRI().toURI();
      }
    }
    return null;
  }

  /**
   * Sets the binding the endpoint uses, or clears it when bindingName is null. The binding is
   * found by comparing bindingName with each binding URI's first identifier as a whole QName,
   * namespace included, and the first match ends the search. An unknown name throws before the old
   * links are removed.
   */
  @Override
  public void setEndpointBinding(URI endpointURI, QName bindingName) {
    OWLNamedIndividual endpoint = getWSDL2Component(Wsdl2Component.Endpoint, endpointURI);
    OWLNamedIndividual binding = null;
    if (bindingName != null) {
      List<URI> bindingURIs = getBindings();
      for (URI bindingURI : bindingURIs) {
        QName[] ids = Wsdl2xPointer.getIdentifiers(bindingURI);
        if (bindingName.equals(ids[0])) {
          binding = getWSDL2Component(Wsdl2Component.Binding, bindingURI);
          break;
        }
      }
      if (binding == null) {
        throw new IllegalArgumentException("binding not found: " + bindingName);
      }
    }
    OWLOntologyManager manager = ontology.getOWLOntologyManager();
    OWLDataFactory factory = manager.getOWLDataFactory();
    OWLObjectProperty usesBindingProperty = getEntity(Wsdl2RdfConstants.
            WSDL_USES_BINDING_PROPERTY).asOWLObjectProperty();
    for (OWLIndividual oldUsesBindingValue : endpoint.getObjectPropertyValues(usesBindingProperty,
            ontology)) {
      manager.
              removeAxiom(ontology, factory.getOWLObjectPropertyAssertionAxiom(usesBindingProperty,
                              endpoint, oldUsesBindingValue));
    }
    if (binding != null) {
      manager.
              addAxiom(ontology, factory.getOWLObjectPropertyAssertionAxiom(usesBindingProperty,
                              endpoint, binding));
    }
  }

  /**
   * Returns the endpoint address, which is stored as the IRI of a named individual, or null.
   */
  @Override
  public URI getEndpointAddress(URI endpointURI) {
    OWLNamedIndividual endpoint = getWSDL2Component(Wsdl2Component.Endpoint, endpointURI);
    OWLObjectProperty addressProperty = getEntity(Wsdl2RdfConstants.WSDL_ADDRESS_PROPERTY).
            asOWLObjectProperty();
    for (OWLIndividual addressValue : endpoint.getObjectPropertyValues(addressProperty, ontology)) {
      if (addressValue.isNamed()) {
        return addressValue.asOWLNamedIndividual().getIRI().toURI();
      }
    }
    return null;
  }

  /**
   * Replaces the endpoint address; null clears it. The address becomes a named individual with
   * that IRI and no class assertion.
   */
  @Override
  public void setEndpointAddress(URI endpointURI, URI addressURI) {
    OWLNamedIndividual endpoint = getWSDL2Component(Wsdl2Component.Endpoint, endpointURI);
    OWLOntologyManager manager = ontology.getOWLOntologyManager();
    OWLDataFactory factory = manager.getOWLDataFactory();
    OWLObjectProperty addressProperty = getEntity(Wsdl2RdfConstants.WSDL_ADDRESS_PROPERTY).
            asOWLObjectProperty();
    for (OWLIndividual oldAddressValue : endpoint.getObjectPropertyValues(addressProperty,
            ontology)) {
      manager.
              removeAxiom(ontology, factory.getOWLObjectPropertyAssertionAxiom(addressProperty,
                              endpoint, oldAddressValue));
    }
    if (addressURI != null) {
      OWLNamedIndividual address = factory.getOWLNamedIndividual(IRI.create(addressURI));
      manager.
              addAxiom(ontology, factory.getOWLObjectPropertyAssertionAxiom(addressProperty,
                              endpoint, address));
    }
  }

  /**
   * Reads the SOAP version literal of a SOAP binding and maps it with SOAPVersion.fromValue.
   * Throws for a binding that is not of the SOAP class.
   */
  @Override
  public SOAPVersion getSoapVersion(URI soapBindingURI) {
    OWLNamedIndividual soapBinding = getSoapBinding(soapBindingURI);
    OWLDataProperty soapVersionProperty = getEntity(Wsdl2RdfConstants.SOAP_VERSION).
            asOWLDataProperty();
    Set<OWLLiteral> soapVersions = soapBinding.getDataPropertyValues(soapVersionProperty, ontology);
    if (soapVersions.isEmpty()) {
      return null;
    }
    String version = soapVersions.iterator().next().getLiteral();
    return SOAPVersion.fromValue(version);
  }

  /**
   * Replaces the SOAP version literal with the version's token, or clears it when version is null.
   * The binding must already be of the SOAP class.
   */
  @Override
  public void setSoapVersion(URI soapBindingURI, SOAPVersion version) {
    OWLNamedIndividual soapBinding = getSoapBinding(soapBindingURI);
    OWLDataProperty soapVersionProperty = getEntity(Wsdl2RdfConstants.SOAP_VERSION).
            asOWLDataProperty();
    OWLOntologyManager manager = ontology.getOWLOntologyManager();
    OWLDataFactory factory = manager.getOWLDataFactory();
    Set<OWLLiteral> oldSoapVersionValues =
            soapBinding.getDataPropertyValues(soapVersionProperty, ontology);
    for (OWLLiteral oldSoapVersionValue : oldSoapVersionValues) {
      manager.
              removeAxiom(ontology, factory.getOWLDataPropertyAssertionAxiom(soapVersionProperty,
                              soapBinding, oldSoapVersionValue));
    }
    if (version != null) {
      manager.addAxiom(ontology, factory.getOWLDataPropertyAssertionAxiom(soapVersionProperty,
                      soapBinding, factory.getOWLLiteral(version.TOKEN)));
    }
  }

  /**
   * Returns the underlying protocol of a SOAP binding, mapped from the URI of the first named
   * protocol individual, or null.
   */
  @Override
  public SOAPProtocol getSoapUnderlyingProtocol(URI soapBindingURI) {
    OWLNamedIndividual soapBinding = getSoapBinding(soapBindingURI);
    OWLObjectProperty soapProtocolProperty = getEntity(Wsdl2RdfConstants.SOAP_PROTOCOL).
            asOWLObjectProperty();
    Set<OWLIndividual> soapProtocols =
            soapBinding.getObjectPropertyValues(soapProtocolProperty, ontology);
    if (!soapProtocols.isEmpty()) {
      OWLIndividual soapProtocol = soapProtocols.iterator().next();
      if (soapProtocol.isNamed()) {
        URI soapProtocolURI = soapProtocol.asOWLNamedIndividual().getIRI().toURI();
        return SOAPProtocol.fromValue(soapProtocolURI);
      }
    }
    return null;
  }

  /**
   * Replaces the protocol link with the individual at protocol.URI, or clears it when protocol is
   * null. On a SOAP binding, setHttpContentEncoding requires this value to be set.
   */
  @Override
  public void setSoapUnderlyingProtocol(URI soapBindingURI, SOAPProtocol protocol) {
    OWLNamedIndividual soapBinding = getSoapBinding(soapBindingURI);
    OWLOntologyManager manager = ontology.getOWLOntologyManager();
    OWLDataFactory factory = manager.getOWLDataFactory();
    OWLObjectProperty soapProtocolProperty = getEntity(Wsdl2RdfConstants.SOAP_PROTOCOL).
            asOWLObjectProperty();
    Set<OWLIndividual> oldSoapProtocolValues =
            soapBinding.getObjectPropertyValues(soapProtocolProperty, ontology);
    for (OWLIndividual oldSoapProtocolValue : oldSoapProtocolValues) {
      manager.
              removeAxiom(ontology, factory.getOWLObjectPropertyAssertionAxiom(soapProtocolProperty,
                              soapBinding, oldSoapProtocolValue));
    }
    if (protocol != null) {
      manager.addAxiom(ontology, factory.getOWLObjectPropertyAssertionAxiom(soapProtocolProperty,
                      soapBinding, factory.getOWLNamedIndividual(IRI.create(protocol.URI))));
    }
  }

  /**
   * Returns the default SOAP MEP of the binding, or null.
   */
  @Override
  public URI getSoapMepDefault(URI soapBindingURI) {
    OWLNamedIndividual soapBinding = getSoapBinding(soapBindingURI);
    OWLObjectProperty soapMepDefaultProperty = getEntity(Wsdl2RdfConstants.SOAP_MEP_DEFAULT).
            asOWLObjectProperty();
    Set<OWLIndividual> soapMepDefaultValues =
            soapBinding.getObjectPropertyValues(soapMepDefaultProperty, ontology);
    if (!soapMepDefaultValues.isEmpty()) {
      OWLIndividual soapMepDefault = soapMepDefaultValues.iterator().next();
      if (soapMepDefault.isNamed()) {
        return soapMepDefault.asOWLNamedIndividual().getIRI().toURI();
      }
    }
    return null;
  }

  /**
   * Sets the default SOAP MEP of a SOAP binding, or clears it when the URI is null. It works like
   * setSoapMep: an unknown URI is created and typed with the SOAP class of MEPs, a known one must
   * carry that class in some ontology of the manager, and validation happens before the old value
   * is removed.
   */
  @Override
  public void setSoapMepDefault(URI soapBindingURI, URI mepDefaultURI) {
    OWLNamedIndividual soapBinding = getSoapBinding(soapBindingURI);
    OWLOntologyManager manager = ontology.getOWLOntologyManager();
    OWLDataFactory factory = manager.getOWLDataFactory();
    OWLNamedIndividual mepDefault;
    if (mepDefaultURI == null) {
      mepDefault = null;
    } else {
      OWLClass mepDefaultClass =
              getEntity(Wsdl2RdfConstants.SOAP_CLASS_OF_MEPS).asOWLClass();
      OWLEntity mepDefaultValue = getEntity(mepDefaultURI);
      if (mepDefaultValue == null) {
        mepDefault = factory.getOWLNamedIndividual(IRI.create(mepDefaultURI));
        manager.
                addAxiom(ontology, factory.getOWLClassAssertionAxiom(mepDefaultClass, mepDefault));
      } else {
        if (!mepDefaultValue.isOWLNamedIndividual()) {
          throw new IllegalArgumentException("wrong class of MEPs " + mepDefaultURI);
        }
        mepDefault = mepDefaultValue.asOWLNamedIndividual();
        // Types from every ontology of the manager count, so an MEP typed only in an imported
        // ontology passes.
        Set<OWLClassExpression> types = mepDefault.getTypes(manager.getOntologies());
        if (!types.contains(mepDefaultClass)) {
          throw new IllegalArgumentException("not a class of MEPs " + mepDefaultURI);
        }
      }
    }
    OWLObjectProperty mepDefaultProperty = getEntity(Wsdl2RdfConstants.SOAP_MEP_DEFAULT).
            asOWLObjectProperty();
    Set<OWLIndividual> oldMepDefaultValues =
            soapBinding.getObjectPropertyValues(mepDefaultProperty, ontology);
    for (OWLIndividual oldMepDefaultValue : oldMepDefaultValues) {
      manager.
              removeAxiom(ontology, factory.getOWLObjectPropertyAssertionAxiom(mepDefaultProperty,
                              soapBinding, oldMepDefaultValue));
    }
    if (mepDefault != null) {
      manager.addAxiom(ontology, factory.getOWLObjectPropertyAssertionAxiom(mepDefaultProperty,
                      soapBinding, mepDefault));
    }
  }

  /**
   * Returns the required modules first, then the optional ones; a module asserted both ways
   * appears twice. getRequiredSoapModules also checks that the URI names a component allowed to
   * hold modules, so the direct lookup on the next lines runs only for such components.
   */
  @Override
  public List<URI> getSoapModules(URI componentURI) {
    List<URI> modules = getRequiredSoapModules(componentURI);
    OWLNamedIndividual component = getEntity(componentURI).asOWLNamedIndividual();
    OWLObjectProperty soapModuleProperty =
            getEntity(Wsdl2RdfConstants.SOAP_SOAP_MODULE).asOWLObjectProperty();
    Set<OWLIndividual> soapModuleValues =
            component.getObjectPropertyValues(soapModuleProperty, ontology);
    for (OWLIndividual soapModuleValue : soapModuleValues) {
      if (soapModuleValue.isNamed()) {
        modules.add(soapModuleValue.asOWLNamedIndividual().getIRI().toURI());
      }
    }
    return modules;
  }

  /**
   * Lists the modules linked through the required-module property from a binding, binding
   * operation, binding fault, binding message reference or binding fault reference.
   */
  @Override
  public List<URI> getRequiredSoapModules(URI componentURI) {
    OWLNamedIndividual component = getSoapModuleParentComponent(componentURI);
    List<URI> modules = new ArrayList<URI>();
    OWLObjectProperty soapModuleProperty = getEntity(Wsdl2RdfConstants.
            SOAP_SOAP_MODULE_REQUIRED).asOWLObjectProperty();
    Set<OWLIndividual> soapModuleValues =
            component.getObjectPropertyValues(soapModuleProperty, ontology);
    for (OWLIndividual soapModuleValue : soapModuleValues) {
      if (soapModuleValue.isNamed()) {
        modules.add(soapModuleValue.asOWLNamedIndividual().getIRI().toURI());
      }
    }
    return modules;
  }

  /**
   * Links a module to the component through the required or the optional property. The module
   * becomes a named individual with its URI and no class assertion. Adding the same module again
   * with the other flag leaves both links in place.
   */
  @Override
  public void addSoapModule(URI componentURI, URI ref, boolean isRequired) {
    OWLNamedIndividual component = getSoapModuleParentComponent(componentURI);
    OWLOntologyManager manager = ontology.getOWLOntologyManager();
    OWLDataFactory factory = manager.getOWLDataFactory();
    OWLObjectProperty soapModuleProperty = getEntity((isRequired)
            ? Wsdl2RdfConstants.SOAP_SOAP_MODULE_REQUIRED
            : Wsdl2RdfConstants.SOAP_SOAP_MODULE).asOWLObjectProperty();
    OWLNamedIndividual module = factory.getOWLNamedIndividual(IRI.create(ref));
    manager.
            addAxiom(ontology, factory.getOWLObjectPropertyAssertionAxiom(soapModuleProperty,
                            component, module));
  }

  /**
   * True only when the module is linked through the required property; an optional link, or no
   * link, gives false.
   */
  @Override
  public boolean isSoapModuleRequired(URI componentURI, URI ref) throws IllegalArgumentException {
    OWLNamedIndividual component = getSoapModuleParentComponent(componentURI);
    OWLObjectProperty soapModuleProperty = getEntity(Wsdl2RdfConstants.
            SOAP_SOAP_MODULE_REQUIRED).asOWLObjectProperty();
    Set<OWLIndividual> soapModuleValues =
            component.getObjectPropertyValues(soapModuleProperty, ontology);
    for (OWLIndividual soapModuleValue : soapModuleValues) {
      if (soapModuleValue.isNamed() &&
              soapModuleValue.asOWLNamedIndividual().getIRI().toURI().
              equals(ref)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Removes the module from both the optional and the required property, so the caller need not
   * know how it was added.
   */
  @Override
  public void removeSoapModule(URI componentURI, URI ref) {
    OWLNamedIndividual component = getSoapModuleParentComponent(componentURI);
    OWLOntologyManager manager = ontology.getOWLOntologyManager();
    OWLDataFactory factory = manager.getOWLDataFactory();
    OWLObjectProperty soapModuleProperty =
            getEntity(Wsdl2RdfConstants.SOAP_SOAP_MODULE).asOWLObjectProperty();
    Set<OWLIndividual> soapModuleValues =
            component.getObjectPropertyValues(soapModuleProperty, ontology);
    for (OWLIndividual soapModuleValue : soapModuleValues) {
      if (soapModuleValue.isNamed() &&
              soapModuleValue.asOWLNamedIndividual().getIRI().toURI().
              equals(ref)) {
        manager.removeAxiom(ontology, factory.getOWLObjectPropertyAssertionAxiom(soapModuleProperty,
                        component, soapModuleValue));
      }
    }
    OWLObjectProperty soapModuleRequiredProperty =
            getEntity(Wsdl2RdfConstants.SOAP_SOAP_MODULE_REQUIRED).asOWLObjectProperty();
    Set<OWLIndividual> soapModuleRequiredValues =
            component.getObjectPropertyValues(soapModuleRequiredProperty, ontology);
    for (OWLIndividual soapModuleRequiredValue : soapModuleRequiredValues) {
      if (soapModuleRequiredValue.isNamed() &&
              soapModuleRequiredValue.asOWLNamedIndividual().getIRI().toURI().
              equals(ref)) {
        manager.
                removeAxiom(ontology, factory.getOWLObjectPropertyAssertionAxiom(soapModuleRequiredProperty,
                                component, soapModuleRequiredValue));
      }
    }
  }

	/**
	 * Returns the SOAP fault code QName of a binding fault, rebuilt from the first linked QName
	 * individual, or null when none is set.
	 */
	@Override
	public QName getSoapFaultCode(URI bindingFaultURI) {
		OWLNamedIndividual bindingFault = getWSDL2Component(
				Wsdl2Component.BindingFault, bindingFaultURI);
		OWLObjectProperty faultCodeProperty = getEntity(
				Wsdl2RdfConstants.SOAP_FAULT_CODE_PROPERTY)
				.asOWLObjectProperty();
		Set<OWLIndividual> faultCodeValues = bindingFault
				.getObjectPropertyValues(faultCodeProperty, ontology);
		if (faultCodeValues.isEmpty()) {
			return null;
		}
		OWLIndividual faultCode = faultCodeValues.iterator().next();
		return getQName(faultCode);
	}

	/**
	 * Replaces the fault code with a new anonymous QName individual, or clears it when code is
	 * null.
	 */
	@Override
	public void setSoapFaultCode(URI bindingFaultURI, QName code) {
		OWLNamedIndividual bindingFault = getWSDL2Component(
				Wsdl2Component.BindingFault, bindingFaultURI);
		OWLOntologyManager manager = ontology.getOWLOntologyManager();
		OWLDataFactory factory = manager.getOWLDataFactory();
		OWLObjectProperty faultCodeProperty = getEntity(
				Wsdl2RdfConstants.SOAP_FAULT_CODE_PROPERTY)
				.asOWLObjectProperty();
		// remove current fault code
		Set<OWLIndividual> faultCodeValues = bindingFault
				.getObjectPropertyValues(faultCodeProperty, ontology);
		for (OWLIndividual faultCodeValue : faultCodeValues) {
			manager.removeAxiom(ontology, factory
					.getOWLObjectPropertyAssertionAxiom(faultCodeProperty,
							bindingFault, faultCodeValue));
		}
		removeQName(bindingFault);
		if (code != null) {
			// add new fault code
			manager.addAxiom(ontology, factory
					.getOWLObjectPropertyAssertionAxiom(faultCodeProperty,
							bindingFault, createQName(code)));
		}
	}

	/**
	 * Lists the subcode QNames of a binding fault, skipping values without a local name. No order
	 * is guaranteed.
	 */
	@Override
	public List<QName> getSoapFaultSubcodes(URI bindingFaultURI) {
		List<QName> subcodes = new ArrayList<QName>();
		OWLNamedIndividual bindingFault = getWSDL2Component(
				Wsdl2Component.BindingFault, bindingFaultURI);
		OWLObjectProperty faultSubcodeProperty = getEntity(
				Wsdl2RdfConstants.SOAP_FAULT_SUBCODES_PROPERTY)
				.asOWLObjectProperty();
		Set<OWLIndividual> faultSubcodeValues = bindingFault
				.getObjectPropertyValues(faultSubcodeProperty, ontology);
		for (OWLIndividual faultSubcodeValue : faultSubcodeValues) {
			QName subcode = getQName(faultSubcodeValue);
			if (subcode != null) {
				subcodes.add(subcode);
			}
		}
		return subcodes;
	}

	/**
	 * Adds a subcode as a new anonymous QName individual without checking for duplicates, so
	 * adding the same QName twice lists it twice.
	 */
	@Override
	public void addSoapFaultSubcode(URI bindingFaultURI, QName subcode) {
		OWLNamedIndividual bindingFault = getWSDL2Component(
				Wsdl2Component.BindingFault, bindingFaultURI);
		OWLOntologyManager manager = ontology.getOWLOntologyManager();
		OWLDataFactory factory = manager.getOWLDataFactory();
		OWLAnonymousIndividual subcodeValue = createQName(subcode);
		OWLObjectProperty faultSubcodeProperty = getEntity(
				Wsdl2RdfConstants.SOAP_FAULT_SUBCODES_PROPERTY)
				.asOWLObjectProperty();
		manager.addAxiom(ontology, factory.getOWLObjectPropertyAssertionAxiom(
				faultSubcodeProperty, bindingFault, subcodeValue));
	}

	/**
	 * Removes the first subcode whose local name and namespace both match. The namespace is
	 * compared as the string form of the namespace individual's IRI. Each call removes at most one
	 * subcode.
	 */
	@Override
	public void removeSoapFaultSubcode(URI bindingFaultURI, QName subcodeName) {
		OWLNamedIndividual bindingFault = getWSDL2Component(
				Wsdl2Component.BindingFault, bindingFaultURI);
		OWLObjectProperty faultSubcodeProperty = getEntity(
				Wsdl2RdfConstants.SOAP_FAULT_SUBCODES_PROPERTY)
				.asOWLObjectProperty();
		OWLObjectProperty namespaceProperty = getEntity(
				Wsdl2RdfConstants.WSDL_NAMESPACE_PROPERTY).asOWLObjectProperty();
		OWLDataProperty localNameProperty = getEntity(
				Wsdl2RdfConstants.WSDL_LOCALNAME_PROPERTY).asOWLDataProperty();
		OWLOntologyManager manager = ontology.getOWLOntologyManager();
		OWLDataFactory factory = manager.getOWLDataFactory();
		// search for subcode and remove axioms
		Set<OWLIndividual> subcodes = bindingFault.getObjectPropertyValues(faultSubcodeProperty,
						ontology);
		for (OWLIndividual subcode : subcodes) {
			// check local name
			Set<OWLLiteral> localNames = subcode.getDataPropertyValues(
					localNameProperty, ontology);
			if (localNames.isEmpty()) {
				continue;
			}
			OWLLiteral localName = localNames.iterator().next();
			if (!localName.getLiteral().equals(subcodeName.getLocalPart())) {
				continue;
			}
			// check namespace
			Set<OWLIndividual> namespaces = subcode.getObjectPropertyValues(
					namespaceProperty, ontology);
			if (namespaces.isEmpty()) {
				continue;
			}
			OWLIndividual namespace = namespaces.iterator().next();
			if (!namespace.isNamed()
					|| !namespace.asOWLNamedIndividual()
							.getIRI().toString()
							.equals(subcodeName.getNamespaceURI())) {
				continue;
			}
			// found it: remove axioms
			manager.removeAxiom(ontology, factory
					.getOWLObjectPropertyAssertionAxiom(faultSubcodeProperty,
							bindingFault, subcode));
			// The subcode's own namespace and local name assertions are removed along with the
			// link to it.
			manager.removeAxiom(ontology, factory
					.getOWLObjectPropertyAssertionAxiom(namespaceProperty,
							subcode, namespace));
			manager.removeAxiom(ontology, factory
					.getOWLDataPropertyAssertionAxiom(localNameProperty,
							subcode, localName));
			break;
		}
	}

	/**
	 * Returns the first named SOAP MEP of the binding operation, or null.
	 */
	@Override
	public URI getSoapMep(URI bindingOperationURI) {
		OWLNamedIndividual bindingOperation = getWSDL2Component(
				Wsdl2Component.BindingOperation, bindingOperationURI);
		OWLObjectProperty mepProperty = getEntity(
				Wsdl2RdfConstants.SOAP_MEP)
				.asOWLObjectProperty();
		Set<OWLIndividual> soapMeps = bindingOperation
				.getObjectPropertyValues(mepProperty, ontology);
		if (!soapMeps.isEmpty()) {
			OWLIndividual soapMep = soapMeps.iterator().next();
			if (soapMep.isNamed()) {
				return soapMep.asOWLNamedIndividual().getIRI()
						.toURI();
			}
		}
		return null;
	}

	/**
	 * Sets the SOAP MEP of a binding operation, or clears it when mepURI is null. An unknown URI
	 * is created as an individual of the SOAP class of MEPs. A known named individual must carry
	 * that class in some ontology of the manager, and anything else throws. All checks run before
	 * the old value is removed.
	 */
	@Override
	public void setSoapMep(URI bindingOperationURI, URI mepURI) {
		OWLNamedIndividual bindingOperation = getWSDL2Component(
				Wsdl2Component.BindingOperation, bindingOperationURI);
		OWLOntologyManager manager = ontology.getOWLOntologyManager();
		OWLDataFactory factory = manager.getOWLDataFactory();
		OWLNamedIndividual mep;
		if (mepURI == null) {
			mep = null;
		} else {
			OWLClass mepClass = getEntity(
					Wsdl2RdfConstants.SOAP_CLASS_OF_MEPS).asOWLClass();
			OWLEntity mepValue = getEntity(mepURI);
			if (mepValue == null) {
				// MEP is not in the ontology:
				// create individual assertion
				mep = factory.getOWLNamedIndividual(IRI
						.create(mepURI));
				manager.addAxiom(ontology, factory
						.getOWLClassAssertionAxiom(mepClass, mep));
			} else {
				// MEP is in the ontology:
				// get individual and check class
				if (!mepValue.isOWLNamedIndividual()) {
					throw new IllegalArgumentException("wrong class of MEPs "
							+ mepURI);
				}
				mep = mepValue.asOWLNamedIndividual();
				// Types from every ontology of the manager count, so an MEP typed in an imported
				// ontology passes.
				Set<OWLClassExpression> types = mep.getTypes(manager
						.getOntologies());
				if (!types.contains(mepClass)) {
					throw new IllegalArgumentException(
							"not a class of MEPs " + mepURI);
				}
			}
		}
		OWLObjectProperty mepProperty = getEntity(
				Wsdl2RdfConstants.SOAP_MEP).asOWLObjectProperty();
		// check current MEPs
		Set<OWLIndividual> oldSoapMepValues = bindingOperation
				.getObjectPropertyValues(mepProperty, ontology);
		// remove old MEP values
		for (OWLIndividual oldSoapMepValue : oldSoapMepValues) {
				manager.removeAxiom(ontology, factory
						.getOWLObjectPropertyAssertionAxiom(mepProperty,
								bindingOperation, oldSoapMepValue));
		}
		// assert new MEP value
		if (mep != null) {
			manager.addAxiom(ontology, factory
					.getOWLObjectPropertyAssertionAxiom(mepProperty,
							bindingOperation, mep));
		}
	}

	/**
	 * Replaces the SOAP action of a binding operation with a named individual at that URI, or
	 * clears it when the URI is null. Unlike the SOAP binding setters, it does not check that the
	 * binding is of the SOAP class.
	 */
	@Override
	public void setSoapAction(URI bindingOperationURI, URI soapActionURI) {
		OWLIndividual bindingOperation = getWSDL2Component(
				Wsdl2Component.BindingOperation, bindingOperationURI);
		OWLOntologyManager manager = ontology.getOWLOntologyManager();
		OWLDataFactory factory = manager.getOWLDataFactory();
		OWLObjectProperty soapActionProperty = getEntity(
				Wsdl2RdfConstants.SOAP_ACTION_PROPERTY).asOWLObjectProperty();
		// remove old value
		Set<OWLIndividual> oldSoapActionValues = bindingOperation
				.getObjectPropertyValues(soapActionProperty, ontology);
		for (OWLIndividual oldSoapActionValue : oldSoapActionValues) {
			manager.removeAxiom(ontology, factory
					.getOWLObjectPropertyAssertionAxiom(soapActionProperty,
							bindingOperation, oldSoapActionValue));
		}
		// assert new SOAP Action value
		if (soapActionURI != null) {
			OWLNamedIndividual soapAction = factory
					.getOWLNamedIndividual(IRI.create(soapActionURI));
			manager.addAxiom(ontology, factory
					.getOWLObjectPropertyAssertionAxiom(soapActionProperty,
							bindingOperation, soapAction));
		}
	}

    /**
     * Returns the first named SOAP action of the binding operation, or null.
     */
    @Override
	public URI getSoapAction(URI bindingOperationURI) {
		OWLIndividual bindingOperation = getWSDL2Component(
				Wsdl2Component.BindingOperation, bindingOperationURI);
		OWLObjectProperty soapActionProperty = getEntity(
				Wsdl2RdfConstants.SOAP_ACTION_PROPERTY).asOWLObjectProperty();
		// search for SOAP Action values
		Set<OWLIndividual> soapActions = bindingOperation
				.getObjectPropertyValues(soapActionProperty, ontology);
		if (!soapActions.isEmpty()) {
			OWLIndividual soapAction = soapActions.iterator().next();
			if (soapAction.isNamed()) {
				return soapAction.asOWLNamedIndividual().getIRI()
						.toURI();
			}
		}
		return null;
	}

	/**
	 * Lists the header blocks of a binding message reference or binding fault: optional ones
	 * first, then required ones.
	 */
	@Override
	public List<URI> getSoapHeaderBlocks(URI elementInformationItemURI) {
		OWLNamedIndividual elementInformationItem = getHeaderParentComponent(elementInformationItemURI);
		List<URI> headers = new ArrayList<URI>();
		// non-required headers
		OWLObjectProperty soapHeaderProperty = getEntity(
				Wsdl2RdfConstants.SOAP_HEADER_PROPERTY)
				.asOWLObjectProperty();
		Set<OWLIndividual> soapHeaderValues = elementInformationItem
				.getObjectPropertyValues(soapHeaderProperty, ontology);
		for (OWLIndividual soapHeaderValue : soapHeaderValues) {
			if (soapHeaderValue.isNamed()) {
				headers.add(soapHeaderValue.asOWLNamedIndividual().getIRI()
						.toURI());
			}
		}
		// required headers
		OWLObjectProperty soapHeaderRequiredProperty = getEntity(
				Wsdl2RdfConstants.SOAP_HEADER_REQUIRED_PROPERTY)
				.asOWLObjectProperty();
		Set<OWLIndividual> soapHeaderRequiredValues = elementInformationItem
				.getObjectPropertyValues(soapHeaderRequiredProperty, ontology);
		for (OWLIndividual soapHeaderRequiredValue : soapHeaderRequiredValues) {
			if (soapHeaderRequiredValue.isNamed()) {
				headers.add(soapHeaderRequiredValue.asOWLNamedIndividual()
						.getIRI().toURI());
			}
		}
		return headers;
	}

	/**
	 * Creates a SOAP header block as an extension individual of a binding message reference or
	 * binding fault, and returns its IRI. That IRI is an Extensions pointer under the path of the
	 * parent's URI, holding the SOAP extension namespace and the header block's own pointer as two
	 * QNames. The class records mustUnderstand, the linking property records isRequired, and the
	 * element name is stored as a namespace individual plus an NCName local name.
	 */
	@Override
	public URI addSoapHeaderBlock(URI elementInformationItemURI, QName elementName,
			boolean isRequired, boolean mustUnderstand) {
		// parent component of the header
		OWLNamedIndividual elementInformationItem = getHeaderParentComponent(elementInformationItemURI);
		// header property (optional or required)
		OWLObjectProperty soapHeaderProperty = getEntity(
				isRequired ? Wsdl2RdfConstants.SOAP_HEADER_REQUIRED_PROPERTY
						: Wsdl2RdfConstants.SOAP_HEADER_PROPERTY).asOWLObjectProperty();
		// header class (must understand or not)
		OWLClass soapHeaderClass = getEntity(
				mustUnderstand ? Wsdl2RdfConstants.SOAP_HEADER_BLOCK_MUST_UNDERSTAND
						: Wsdl2RdfConstants.SOAP_HEADER_BLOCK).asOWLClass();
		// header element unique URI
		URI soapHeaderURI = Wsdl2Component.getXPointer(
				Wsdl2Component.SoapHeaderBlock, elementInformationItemURI,
				new QName[] { elementName, null, null, null });
		// element declaration unique URI in WSDL doc
		URI soapHeaderBlockURI = Wsdl2Component
				.getXPointer(
						Wsdl2Component.Extensions,
						Wsdl2xPointer.getPath(elementInformationItemURI),
						new QName[] {
								new QName(
										"http://www.w3.org/ns/wsdl/soap", ""), //$NON-NLS-1$
								new QName(soapHeaderURI.toString(), ""), null, null }); //$NON-NLS-1$
		// assert ontology
		OWLOntologyManager manager = ontology.getOWLOntologyManager();
		OWLDataFactory factory = manager.getOWLDataFactory();
		OWLNamedIndividual elementDeclaration = factory
			.getOWLNamedIndividual(IRI.create(soapHeaderBlockURI));
		// class
		manager.addAxiom(ontology, factory.getOWLClassAssertionAxiom(
				soapHeaderClass, elementDeclaration));
		// namespace
		OWLObjectProperty namespaceProperty = getEntity(
				Wsdl2RdfConstants.WSDL_NAMESPACE_PROPERTY).asOWLObjectProperty();
		manager.addAxiom(ontology, factory
				.getOWLObjectPropertyAssertionAxiom(
						namespaceProperty,
						elementDeclaration,
						factory.getOWLNamedIndividual(IRI.create(elementName
								.getNamespaceURI()))));
		// local name
		OWLDataProperty localNameProperty = getEntity(
				Wsdl2RdfConstants.WSDL_LOCALNAME_PROPERTY).asOWLDataProperty();
		manager.addAxiom(ontology, factory
				.getOWLDataPropertyAssertionAxiom(localNameProperty,
						elementDeclaration, factory.getOWLLiteral(
								elementName.getLocalPart(),
								OWL2Datatype.XSD_NCNAME)));
		// it must also be asserted to the header property
		manager.addAxiom(ontology, factory.getOWLObjectPropertyAssertionAxiom(
				soapHeaderProperty, elementInformationItem,
				elementDeclaration));
		// The returned URI is the Extensions one, which removeSoapHeaderBlock and the other header
		// methods look up; the SoapHeaderBlock pointer is used only as part of it.
		return soapHeaderBlockURI;
	}

	/**
	 * Removes a header block with all its axioms, including the link from its parent. Using the
	 * Extensions kind skips the URI kind check.
	 */
	@Override
	public void removeSoapHeaderBlock(URI soapHeaderBlockURI) {
		OWLNamedIndividual soapHeaderBlock = getWSDL2Component(
				Wsdl2Component.Extensions, soapHeaderBlockURI);
		remove(soapHeaderBlock);
	}

	/**
	 * Searches binding message references before binding faults. A header found under neither
	 * counts as not required.
	 */
	@Override
	public boolean isSoapHeaderBlockRequired(URI soapHeaderBlockURI) {
		Boolean requiredMessageHeader = isSoapHeaderRequired(soapHeaderBlockURI, Wsdl2RdfConstants.WSDL_BINDING_MESSAGE_REFERENCE);
		if (requiredMessageHeader != null) {
			return requiredMessageHeader;
		}
		Boolean requiredFaultHeader = isSoapHeaderRequired(soapHeaderBlockURI, Wsdl2RdfConstants.WSDL_BINDING_FAULT);
		return requiredFaultHeader != null ? requiredFaultHeader : false;
	}

	/**
	 * Reads the mustUnderstand flag from the header block's class: true for the must-understand
	 * class, false for the plain header class. An unknown URI gives false. A known URI that is
	 * neither throws.
	 */
	@Override
	public boolean isSoapHeaderMustUnderstand(URI soapHeaderBlockURI) {
		OWLEntity owlEntity = getEntity(soapHeaderBlockURI);
		if (owlEntity == null) {
			return false;
		}
		if (!owlEntity.isOWLNamedIndividual()) {
			throw new IllegalArgumentException("not a SOAP Header Block: " + soapHeaderBlockURI);
		}
		OWLIndividual soapHeaderBlock = owlEntity.asOWLNamedIndividual();
		OWLClass soapHeaderMustUnderstandClass = getEntity(Wsdl2RdfConstants.SOAP_HEADER_BLOCK_MUST_UNDERSTAND).asOWLClass();
		// check class
		Set<OWLClassExpression> types = soapHeaderBlock.getTypes(ontology);
		if (types.contains(soapHeaderMustUnderstandClass)) {
			return true;
		}
		OWLClass soapHeaderClass = getEntity(Wsdl2RdfConstants.SOAP_HEADER_BLOCK).asOWLClass();
		if (types.contains(soapHeaderClass)) {
			return false;
		}
		throw new IllegalArgumentException("not a SOAP Header Block: " + soapHeaderBlockURI);
	}

	/**
	 * Returns the default HTTP method of an HTTP binding, or null. Throws for a binding that is
	 * not of the HTTP class.
	 */
	@Override
	public String getHttpDefaultMethod(URI bindingURI) {
		OWLNamedIndividual httpBinding = getHttpBinding(bindingURI);
		OWLDataProperty httpDefaultMethodProperty = getEntity(
				Wsdl2RdfConstants.HTTP_DEFAULT_METHOD_PROPERTY)
				.asOWLDataProperty();
		Set<OWLLiteral> httpDefaultMethodValues = httpBinding
				.getDataPropertyValues(httpDefaultMethodProperty, ontology);
		if (httpDefaultMethodValues.isEmpty()) {
			return null;
		}
		return httpDefaultMethodValues.iterator().next().getLiteral();
	}

	/**
	 * Replaces the default method literal, or clears it when method is null. The binding must be
	 * of the HTTP class.
	 */
	@Override
	public void setHttpDefaultMethod(URI bindingURI, String method) {
		OWLNamedIndividual httpBinding = getHttpBinding(bindingURI);
		OWLDataProperty httpDefaultMethodProperty = getEntity(
				Wsdl2RdfConstants.HTTP_DEFAULT_METHOD_PROPERTY).asOWLDataProperty();
		OWLOntologyManager manager = ontology.getOWLOntologyManager();
		OWLDataFactory factory = manager.getOWLDataFactory();
		// remove old value
		Set<OWLLiteral> oldHttpDefaultMethodValues = httpBinding
				.getDataPropertyValues(httpDefaultMethodProperty, ontology);
		for (OWLLiteral oldHttpDefaultMethodValue : oldHttpDefaultMethodValues) {
			manager.removeAxiom(ontology, factory
					.getOWLDataPropertyAssertionAxiom(
							httpDefaultMethodProperty, httpBinding,
							oldHttpDefaultMethodValue));
		}
		// assert new value
		if (method != null) {
			manager.addAxiom(ontology, factory.getOWLDataPropertyAssertionAxiom(
					httpDefaultMethodProperty, httpBinding, factory
							.getOWLLiteral(method)));
		}
	}

	/**
	 * Returns the first character of the stored separator literal, or null when none is set. The
	 * setter stores a one-character string.
	 */
	@Override
	public Character getHttpDefaultQueryParameterSeparator(URI bindingURI) {
		OWLIndividual binding = getWSDL2Component(
				Wsdl2Component.Binding, bindingURI);
		OWLDataProperty httpDefaultQuerySeparatorProperty = getEntity(
				Wsdl2RdfConstants.HTTP_DEFAULT_QUERY_PARAMETER_SEPARATOR_PROPERTY)
				.asOWLDataProperty();
		Set<OWLLiteral> httpDefaultQueryParameterSeparatorValues = binding
				.getDataPropertyValues(httpDefaultQuerySeparatorProperty,
						ontology);
		if (httpDefaultQueryParameterSeparatorValues.isEmpty()) {
			return null;
		}
		return httpDefaultQueryParameterSeparatorValues.iterator().next()
				.getLiteral().charAt(0);
	}


    /**
     * Replaces the default query parameter separator of a binding, stored as a one-character
     * string. Setting a value requires the binding to have a type; clearing does not.
     */
    @Override
    public void setHttpDefaultQueryParameterSeparator(URI bindingURI, Character separator) {
        OWLIndividual binding = getWSDL2Component(Wsdl2Component.Binding, bindingURI);
        if (separator != null) {
            // a binding type must be set first
            URI bindingType = getBindingType(bindingURI);
            if (bindingType == null) {
                throw new IllegalArgumentException("no binding type is set.");
            }
        }

        OWLDataProperty httpDefaultQuerySeparatorProperty = getEntity(Wsdl2RdfConstants.HTTP_DEFAULT_QUERY_PARAMETER_SEPARATOR_PROPERTY).asOWLDataProperty();
        OWLOntologyManager manager = ontology.getOWLOntologyManager();
        OWLDataFactory factory = manager.getOWLDataFactory();

        Set<OWLLiteral> oldDefaultQuerySeparatorValues = binding.getDataPropertyValues(httpDefaultQuerySeparatorProperty, ontology);
        for (OWLLiteral oldDefaultQuerySeparatorValue : oldDefaultQuerySeparatorValues) {
            manager.removeAxiom(ontology, factory.getOWLDataPropertyAssertionAxiom(httpDefaultQuerySeparatorProperty, binding, oldDefaultQuerySeparatorValue));
        }
        if (separator != null) {
            manager.addAxiom(ontology, factory.getOWLDataPropertyAssertionAxiom(httpDefaultQuerySeparatorProperty, binding, factory.getOWLLiteral(separator.toString())));
        }
    }

    /**
     * True when the binding carries the cookies marker class in this ontology.
     */
    @Override
    public boolean getHttpCookies(URI bindingURI) {
        OWLIndividual binding = getWSDL2Component(Wsdl2Component.Binding, bindingURI);
        if (binding != null) {
            Set<OWLClassExpression> types = binding.getTypes(ontology);
            for (OWLClassExpression type : types) {
                OWLClass bindingClass = type.asOWLClass();
                if (Wsdl2RdfConstants.BINDING_USING_HTTP_COOKIES.equals(bindingClass.getIRI().toURI())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Adds or removes the cookies marker class. Turning it on requires a binding type, and
     * setBindingType removes the marker again.
     */
    @Override
    public void setHttpCookies(URI bindingURI, boolean cookies) {
        OWLIndividual binding = getWSDL2Component(Wsdl2Component.Binding, bindingURI);
        if (cookies) {
            // a binding type must be set first
            URI bindingType = getBindingType(bindingURI);
            if (bindingType == null) {
                throw new IllegalArgumentException("no binding type is set.");
            }
        }

        OWLClass cookiesClass = getEntity(Wsdl2RdfConstants.BINDING_USING_HTTP_COOKIES).asOWLClass();
        OWLOntologyManager manager = ontology.getOWLOntologyManager();
        OWLDataFactory factory = manager.getOWLDataFactory();

        if (cookies) {
            manager.addAxiom(ontology, factory.getOWLClassAssertionAxiom(cookiesClass, binding));
        } else {
            manager.removeAxiom(ontology, factory.getOWLClassAssertionAxiom(cookiesClass, binding));
        }
    }

    /**
     * Reads the default content encoding of a binding or binding operation; any other component
     * kind throws.
     */
    @Override
    public String getHttpDefaultContentEncoding(URI componentURI) {
        Wsdl2Component c = Wsdl2Component.getComponent(componentURI);
        switch (c) {
            case Binding:
            case BindingOperation: {
                OWLNamedIndividual component = getEntity(componentURI).asOWLNamedIndividual();
                if (component == null) {
                    throw new IllegalArgumentException("no component found: " + componentURI);
                }

                OWLDataProperty httpDefaultContentEncodingProperty = getEntity(Wsdl2RdfConstants.HTTP_DEFAULT_CONTENT_ENCODING_PROPERTY).asOWLDataProperty();

                Set<OWLLiteral> httpDefaultContentEncodingValues = component.getDataPropertyValues(httpDefaultContentEncodingProperty, ontology);
                if (httpDefaultContentEncodingValues.isEmpty()) {
                    return null;
                }
                return httpDefaultContentEncodingValues.iterator().next().getLiteral();
            }
            default: {
                throw new IllegalArgumentException("soap http default content encoding is not allowed for " + c.value());
            }
        }
    }

    /**
     * Replaces the default content encoding on a binding or binding operation. For an operation,
     * the type is taken from the binding that lists it. A binding type is required only when
     * setting a value.
     */
    @Override
    public void setHttpDefaultContentEncoding(URI componentURI, String encoding) {
        URI bindingType = null;
        Wsdl2Component c = Wsdl2Component.getComponent(componentURI);
        switch (c) {
            case Binding: {
                bindingType = getBindingType(componentURI);
                break;
            }
            case BindingOperation: {
                URI bindingURI = findBindingForOperation(componentURI);
                bindingType = getBindingType(bindingURI);
                break;
            }
            default: {
                throw new IllegalArgumentException("soap http default content encoding is not allowed for " + c.value());
            }
        }
        if (bindingType == null && encoding != null) {
            throw new IllegalArgumentException("no binding type is set.");
        }

        OWLNamedIndividual component = getEntity(componentURI).asOWLNamedIndividual();
        if (component == null) {
            throw new IllegalArgumentException("no component found: " + componentURI);
        }
        OWLDataProperty httpDefaultContentEncodingProperty = getEntity(Wsdl2RdfConstants.HTTP_DEFAULT_CONTENT_ENCODING_PROPERTY).asOWLDataProperty();
        OWLOntologyManager manager = ontology.getOWLOntologyManager();
        OWLDataFactory factory = manager.getOWLDataFactory();

        Set<OWLLiteral> oldDefaultContentEncodingValues = component.getDataPropertyValues(httpDefaultContentEncodingProperty, ontology);
        for (OWLLiteral oldDefaultContentEncodingValue : oldDefaultContentEncodingValues) {
            manager.removeAxiom(ontology, factory.getOWLDataPropertyAssertionAxiom(httpDefaultContentEncodingProperty, component, oldDefaultContentEncodingValue));
        }
        if (encoding != null) {
            manager.addAxiom(ontology, factory.getOWLDataPropertyAssertionAxiom(httpDefaultContentEncodingProperty, component, factory.getOWLLiteral(encoding)));
        }
    }

    /**
     * Returns the HTTP location of a binding operation as a relative URI, or null.
     */
    @Override
    public URI getHttpLocation(URI bindingOperationURI) {
        OWLNamedIndividual bindingOperation = getWSDL2Component(Wsdl2Component.BindingOperation, bindingOperationURI);

        OWLDataProperty httpLocationProperty = getEntity(Wsdl2RdfConstants.HTTP_LOCATION_PROPERTY).asOWLDataProperty();
        Set<OWLLiteral> httpLocationPropertyValues = bindingOperation.getDataPropertyValues(httpLocationProperty, ontology);
        if (httpLocationPropertyValues.isEmpty()) {
            return null;
        }
        String location = httpLocationPropertyValues.iterator().next().getLiteral();
        try {
            // The literal is stored decoded and turned back into a URI here by quoting only what a
            // URI cannot hold, so a stored "users/{id}" comes back as "users/%7Bid%7D", with its
            // '/' kept.
            return new URI(null, location, null);
        } catch (URISyntaxException ex) {
            throw new IllegalArgumentException(ex);
        }
    }

    /**
     * Replaces the HTTP location of a binding operation. A location with a fragment is rejected
     * before any lookup, and a non-null location requires the owning binding to have a type.
     */
    @Override
    public void setHttpLocation(URI bindingOperationURI, URI locationURI) {
        if (locationURI != null) {
            if (locationURI.getFragment() != null) {
                throw new IllegalArgumentException("location MUST NOT include a fragment identifier component");
            }
        }
        OWLNamedIndividual bindingOperation = getWSDL2Component(Wsdl2Component.BindingOperation, bindingOperationURI);
        if (locationURI != null) {
            // a binding type must be set first
            URI bindingURI = findBindingForOperation(bindingOperationURI);
            URI bindingType = getBindingType(bindingURI);
            if (bindingType == null) {
                throw new IllegalArgumentException("no binding type is set.");
            }
        }

        OWLDataProperty httpLocationProperty = getEntity(Wsdl2RdfConstants.HTTP_LOCATION_PROPERTY).asOWLDataProperty();
        OWLOntologyManager manager = ontology.getOWLOntologyManager();
        OWLDataFactory factory = manager.getOWLDataFactory();

        Set<OWLLiteral> oldHttpLocationValues = bindingOperation.getDataPropertyValues(httpLocationProperty, ontology);
        for (OWLLiteral oldHttpLocationValue : oldHttpLocationValues) {
            manager.removeAxiom(ontology, factory.getOWLDataPropertyAssertionAxiom(httpLocationProperty, bindingOperation, oldHttpLocationValue));
        }
        if (locationURI != null) {
            String location;
            try {
                // Stored decoded so that getHttpLocation can re-encode it: "users/%7Bid%7D" is
                // stored as "users/{id}". A '+' is escaped first, since URLDecoder would turn it
                // into a space, so "a+b" is stored as "a+b".
                location = URLDecoder.decode(locationURI.toString().replace("+", "%2B"), "UTF-8");
            } catch (UnsupportedEncodingException ex) {
                location = locationURI.toString();
            }
            manager.addAxiom(ontology, factory.getOWLDataPropertyAssertionAxiom(httpLocationProperty, bindingOperation, factory.getOWLLiteral(location)));
        }
    }

    /**
     * Returns the HTTP method literal of a binding operation, or null.
     */
    @Override
    public String getHttpMethod(URI bindingOperationURI) {
        OWLNamedIndividual bindingOperation = getWSDL2Component(Wsdl2Component.BindingOperation, bindingOperationURI);

        OWLDataProperty httpMethodProperty = getEntity(Wsdl2RdfConstants.HTTP_METHOD_PROPERTY).asOWLDataProperty();
        Set<OWLLiteral> httpMethodPropertyValues = bindingOperation.getDataPropertyValues(httpMethodProperty, ontology);
        if (httpMethodPropertyValues.isEmpty()) {
            return null;
        }
        return httpMethodPropertyValues.iterator().next().getLiteral();
    }

    /**
     * Replaces the HTTP method of a binding operation. The operation's binding must be of the HTTP
     * type, which is checked even when clearing.
     */
    @Override
    public void setHttpMethod(URI bindingOperationURI, String method) {
        OWLNamedIndividual bindingOperation = getWSDL2Component(Wsdl2Component.BindingOperation, bindingOperationURI);

        URI bindingURI = findBindingForOperation(bindingOperationURI);
        if (!isHttpBinding(bindingURI)) {
            throw new IllegalArgumentException("not an http binding.");
        }

        OWLDataProperty httpMethodProperty = getEntity(Wsdl2RdfConstants.HTTP_METHOD_PROPERTY).asOWLDataProperty();
        OWLOntologyManager manager = ontology.getOWLOntologyManager();
        OWLDataFactory factory = manager.getOWLDataFactory();

        Set<OWLLiteral> oldHttpMethodValues = bindingOperation.getDataPropertyValues(httpMethodProperty, ontology);
        for (OWLLiteral oldHttpMethodValue : oldHttpMethodValues) {
            manager.removeAxiom(ontology, factory.getOWLDataPropertyAssertionAxiom(httpMethodProperty, bindingOperation, oldHttpMethodValue));
        }
        if (method != null) {
            manager.addAxiom(ontology, factory.getOWLDataPropertyAssertionAxiom(httpMethodProperty, bindingOperation, factory.getOWLLiteral(method)));
        }
    }

    /**
     * Returns the input serialization literal of a binding operation, or null.
     */
    @Override
    public String getHttpInputSerialization(URI bindingOperationURI) {
        OWLNamedIndividual bindingOperation = getWSDL2Component(Wsdl2Component.BindingOperation, bindingOperationURI);

        OWLDataProperty httpInputSerializationProperty = getEntity(Wsdl2RdfConstants.HTTP_INPUT_SERIALIZATION_PROPERTY).asOWLDataProperty();
        Set<OWLLiteral> httpInputSerializationPropertyValues = bindingOperation.getDataPropertyValues(httpInputSerializationProperty, ontology);
        if (httpInputSerializationPropertyValues.isEmpty()) {
            return null;
        }
        return httpInputSerializationPropertyValues.iterator().next().getLiteral();
    }

    /**
     * Replaces the input serialization. The owning binding must be of the HTTP type, which is
     * checked even when clearing with null.
     */
    @Override
    public void setHttpInputSerialization(URI bindingOperationURI, String contentType) {
        OWLNamedIndividual bindingOperation = getWSDL2Component(Wsdl2Component.BindingOperation, bindingOperationURI);

        URI bindingURI = findBindingForOperation(bindingOperationURI);
        if (!isHttpBinding(bindingURI)) {
            throw new IllegalArgumentException("not an http binding.");
        }

        OWLDataProperty httpInputSerializationProperty = getEntity(Wsdl2RdfConstants.HTTP_INPUT_SERIALIZATION_PROPERTY).asOWLDataProperty();
        OWLOntologyManager manager = ontology.getOWLOntologyManager();
        OWLDataFactory factory = manager.getOWLDataFactory();

        Set<OWLLiteral> oldHttpInputSerializationValues = bindingOperation.getDataPropertyValues(httpInputSerializationProperty, ontology);
        for (OWLLiteral oldHttpInputSerializationValue : oldHttpInputSerializationValues) {
            manager.removeAxiom(ontology, factory.getOWLDataPropertyAssertionAxiom(httpInputSerializationProperty, bindingOperation, oldHttpInputSerializationValue));
        }
        if (contentType != null) {
            manager.addAxiom(ontology, factory.getOWLDataPropertyAssertionAxiom(httpInputSerializationProperty, bindingOperation, factory.getOWLLiteral(contentType)));
        }
    }

    /**
     * Returns the output serialization literal of a binding operation, or null.
     */
    @Override
    public String getHttpOutputSerialization(URI bindingOperationURI) {
        OWLNamedIndividual bindingOperation = getWSDL2Component(Wsdl2Component.BindingOperation, bindingOperationURI);

        OWLDataProperty httpOutputSerializationProperty = getEntity(Wsdl2RdfConstants.HTTP_OUTPUT_SERIALIZATION_PROPERTY).asOWLDataProperty();
        Set<OWLLiteral> httpOutputSerializationPropertyValues = bindingOperation.getDataPropertyValues(httpOutputSerializationProperty, ontology);
        if (httpOutputSerializationPropertyValues.isEmpty()) {
            return null;
        }
        return httpOutputSerializationPropertyValues.iterator().next().getLiteral();
    }

    /**
     * Replaces the output serialization. The owning binding must be of the HTTP type, which is
     * checked even when clearing with null.
     */
    @Override
    public void setHttpOutputSerialization(URI bindingOperationURI, String contentType) {
        OWLNamedIndividual bindingOperation = getWSDL2Component(Wsdl2Component.BindingOperation, bindingOperationURI);

        URI bindingURI = findBindingForOperation(bindingOperationURI);
        if (!isHttpBinding(bindingURI)) {
            throw new IllegalArgumentException("not an http binding.");
        }

        OWLDataProperty httpOutputSerializationProperty = getEntity(Wsdl2RdfConstants.HTTP_OUTPUT_SERIALIZATION_PROPERTY).asOWLDataProperty();
        OWLOntologyManager manager = ontology.getOWLOntologyManager();
        OWLDataFactory factory = manager.getOWLDataFactory();

        Set<OWLLiteral> oldHttpOutputSerializationValues = bindingOperation.getDataPropertyValues(httpOutputSerializationProperty, ontology);
        for (OWLLiteral oldHttpOutputSerializationValue : oldHttpOutputSerializationValues) {
            manager.removeAxiom(ontology, factory.getOWLDataPropertyAssertionAxiom(httpOutputSerializationProperty, bindingOperation, oldHttpOutputSerializationValue));
        }
        if (contentType != null) {
            manager.addAxiom(ontology, factory.getOWLDataPropertyAssertionAxiom(httpOutputSerializationProperty, bindingOperation, factory.getOWLLiteral(contentType)));
        }
    }

    /**
     * Returns the fault serialization literal of a binding operation, or null.
     */
    @Override
    public String getHttpFaultSerialization(URI bindingOperationURI) {
        OWLNamedIndividual bindingOperation = getWSDL2Component(Wsdl2Component.BindingOperation, bindingOperationURI);

        OWLDataProperty httpFaultSerializationProperty = getEntity(Wsdl2RdfConstants.HTTP_FAULT_SERIALIZATION_PROPERTY).asOWLDataProperty();
        Set<OWLLiteral> httpFaultSerializationPropertyValues = bindingOperation.getDataPropertyValues(httpFaultSerializationProperty, ontology);
        if (httpFaultSerializationPropertyValues.isEmpty()) {
            return null;
        }
        return httpFaultSerializationPropertyValues.iterator().next().getLiteral();
    }

    /**
     * Replaces the fault serialization. The owning binding must be of the HTTP type, which is
     * checked even when clearing with null.
     */
    @Override
    public void setHttpFaultSerialization(URI bindingOperationURI, String contentType) {
        OWLNamedIndividual bindingOperation = getWSDL2Component(Wsdl2Component.BindingOperation, bindingOperationURI);

        URI bindingURI = findBindingForOperation(bindingOperationURI);
        if (!isHttpBinding(bindingURI)) {
            throw new IllegalArgumentException("not an http binding.");
        }

        OWLDataProperty httpFaultSerializationProperty = getEntity(Wsdl2RdfConstants.HTTP_FAULT_SERIALIZATION_PROPERTY).asOWLDataProperty();
        OWLOntologyManager manager = ontology.getOWLOntologyManager();
        OWLDataFactory factory = manager.getOWLDataFactory();

        Set<OWLLiteral> oldHttpFaultSerializationValues = bindingOperation.getDataPropertyValues(httpFaultSerializationProperty, ontology);
        for (OWLLiteral oldHttpFaultSerializationValue : oldHttpFaultSerializationValues) {
            manager.removeAxiom(ontology, factory.getOWLDataPropertyAssertionAxiom(httpFaultSerializationProperty, bindingOperation, oldHttpFaultSerializationValue));
        }
        if (contentType != null) {
            manager.addAxiom(ontology, factory.getOWLDataPropertyAssertionAxiom(httpFaultSerializationProperty, bindingOperation, factory.getOWLLiteral(contentType)));
        }
    }

    /**
     * Returns the first character of the operation's separator literal, or null.
     */
    @Override
    public Character getHttpQueryParameterSeparator(URI bindingOperationURI) {
        OWLNamedIndividual bindingOperation = getWSDL2Component(Wsdl2Component.BindingOperation, bindingOperationURI);

        OWLDataProperty httpQuerySeparatorProperty = getEntity(Wsdl2RdfConstants.HTTP_QUERY_PARAMETER_SEPARATOR_PROPERTY).asOWLDataProperty();

        Set<OWLLiteral> httpQueryParameterSeparatorValues = bindingOperation.getDataPropertyValues(httpQuerySeparatorProperty, ontology);
        if (httpQueryParameterSeparatorValues.isEmpty()) {
            return null;
        }
        return httpQueryParameterSeparatorValues.iterator().next().getLiteral().charAt(0);
    }

    /**
     * Replaces the operation's query parameter separator. Setting a value requires the owning
     * binding to have a type; clearing does not.
     */
    @Override
    public void setHttpQueryParameterSeparator(URI bindingOperationURI, Character separator) {
        OWLNamedIndividual bindingOperation = getWSDL2Component(Wsdl2Component.BindingOperation, bindingOperationURI);

        if (separator != null) {
            URI bindingURI = findBindingForOperation(bindingOperationURI);
            URI bindingType = getBindingType(bindingURI);
            if (bindingType == null) {
                throw new IllegalArgumentException("no binding type is set.");
            }
        }

        OWLDataProperty httpQuerySeparatorProperty = getEntity(Wsdl2RdfConstants.HTTP_QUERY_PARAMETER_SEPARATOR_PROPERTY).asOWLDataProperty();
        OWLOntologyManager manager = ontology.getOWLOntologyManager();
        OWLDataFactory factory = manager.getOWLDataFactory();

        Set<OWLLiteral> oldQuerySeparatorValues = bindingOperation.getDataPropertyValues(httpQuerySeparatorProperty, ontology);
        for (OWLLiteral oldQuerySeparatorValue : oldQuerySeparatorValues) {
            manager.removeAxiom(ontology, factory.getOWLDataPropertyAssertionAxiom(httpQuerySeparatorProperty, bindingOperation, oldQuerySeparatorValue));
        }
        if (separator != null) {
            manager.addAxiom(ontology, factory.getOWLDataPropertyAssertionAxiom(httpQuerySeparatorProperty, bindingOperation, factory.getOWLLiteral(separator.toString())));
        }
    }

    /**
     * A missing literal reads as false, matching setHttpIgnoreUncited, which stores only true.
     */
    @Override
    public boolean getHttpIgnoreUncited(URI bindingOperationURI) {
        OWLNamedIndividual bindingOperation = getWSDL2Component(Wsdl2Component.BindingOperation, bindingOperationURI);

        OWLDataProperty locationIgnoreUncitedProperty = getEntity(Wsdl2RdfConstants.HTTP_LOCATION_IGNORE_UNCITED_PROPERTY).asOWLDataProperty();

        Set<OWLLiteral> locationIgnoreUncitedValues = bindingOperation.getDataPropertyValues(locationIgnoreUncitedProperty, ontology);
        if (locationIgnoreUncitedValues.isEmpty()) {
            return false;
        }
        return locationIgnoreUncitedValues.iterator().next().parseBoolean();
    }


    /**
     * Stores true as a boolean literal and false as no value. The owning binding must be of the
     * HTTP type.
     */
    @Override
    public void setHttpIgnoreUncited(URI bindingOperationURI, boolean ignore) {
        OWLNamedIndividual bindingOperation = getWSDL2Component(Wsdl2Component.BindingOperation, bindingOperationURI);
        URI bindingURI = findBindingForOperation(bindingOperationURI);
        if (!isHttpBinding(bindingURI)) {
            throw new IllegalArgumentException("not an http binding.");
        }
        OWLDataProperty locationIgnoreUncitedProperty = getEntity(Wsdl2RdfConstants.HTTP_LOCATION_IGNORE_UNCITED_PROPERTY).asOWLDataProperty();
        OWLOntologyManager manager = ontology.getOWLOntologyManager();
        OWLDataFactory factory = manager.getOWLDataFactory();
        Set<OWLLiteral> oldLocationIgnoreUncitedValues = bindingOperation
                .getDataPropertyValues(locationIgnoreUncitedProperty, ontology);
        for (OWLLiteral oldLocationIgnoreUncitedValue : oldLocationIgnoreUncitedValues) {
            manager.removeAxiom(ontology, factory.getOWLDataPropertyAssertionAxiom(locationIgnoreUncitedProperty,
                    bindingOperation, oldLocationIgnoreUncitedValue));
        }
        if (ignore) {
            manager.addAxiom(ontology, factory.getOWLDataPropertyAssertionAxiom(locationIgnoreUncitedProperty,
                    bindingOperation, factory.getOWLLiteral(ignore)));
        }
    }

    /**
     * Reads the content encoding of a binding fault or binding message reference; any other
     * component kind throws.
     */
    @Override
    public String getHttpContentEncoding(URI elementInformationItemURI) {
        Wsdl2Component c = Wsdl2Component.getComponent(elementInformationItemURI);
        switch (c) {
        case BindingFault:
        case BindingMessageReference: {
            OWLNamedIndividual component = getEntity(elementInformationItemURI).asOWLNamedIndividual();
            if (component == null) {
                throw new IllegalArgumentException("no component found: " + elementInformationItemURI);
            }
            OWLDataProperty httpContentEncodingProperty = getEntity(Wsdl2RdfConstants.HTTP_CONTENT_ENCODING_PROPERTY).asOWLDataProperty();
            Set<OWLLiteral> httpContentEncodingValues = component.getDataPropertyValues(httpContentEncodingProperty,
                    ontology);
            if (httpContentEncodingValues.isEmpty()) {
                return null;
            }
            return httpContentEncodingValues.iterator().next().getLiteral();
        }
        default:
            throw new IllegalArgumentException("http content encoding is not allowed for " + c.value());
        }
    }

    /**
     * Replaces the content encoding on a binding fault or binding message reference. The owning
     * binding is found by scanning all bindings and must have a type. These checks apply even when
     * clearing with null.
     */
    @Override
    public void setHttpContentEncoding(URI elementInformationItemURI, String encoding) {
        URI bindingURI = null;
        Wsdl2Component c = Wsdl2Component.getComponent(elementInformationItemURI);
        switch (c) {
        case BindingFault:
            bindingURI = findBindingForFault(elementInformationItemURI);
            break;
        case BindingMessageReference:
            bindingURI = findBindingForMessageReference(elementInformationItemURI);
            break;
        default:
            throw new IllegalArgumentException("http content encoding is not allowed for " + c.value());
        }
        URI bindingType = getBindingType(bindingURI);
        if (bindingType == null) {
            throw new IllegalArgumentException("no binding type is set.");
        }
        // On a SOAP binding the underlying protocol must also be set; for other types only the
        // type itself is checked.
        if (BindingType.SOAP.URI.equals(bindingType)) {
            SOAPProtocol protocol = getSoapUnderlyingProtocol(bindingURI);
            if (protocol == null) {
                throw new IllegalArgumentException("no protocol defined for soap binding.");
            }
        }
        OWLNamedIndividual component = getEntity(elementInformationItemURI).asOWLNamedIndividual();
        if (component == null) {
            throw new IllegalArgumentException("no component found: " + elementInformationItemURI);
        }
        OWLDataProperty httpContentEncodingProperty = getEntity(Wsdl2RdfConstants.HTTP_CONTENT_ENCODING_PROPERTY).asOWLDataProperty();
        OWLOntologyManager manager = ontology.getOWLOntologyManager();
        OWLDataFactory factory = manager.getOWLDataFactory();
        Set<OWLLiteral> oldHttpContentEncodingValues = component.getDataPropertyValues(httpContentEncodingProperty,
                ontology);
        for (OWLLiteral oldHttpContentEncodingValue : oldHttpContentEncodingValues) {
            manager.removeAxiom(ontology, factory.getOWLDataPropertyAssertionAxiom(httpContentEncodingProperty,
                    component, oldHttpContentEncodingValue));
        }
        if (encoding != null) {
            manager.addAxiom(ontology, factory.getOWLDataPropertyAssertionAxiom(httpContentEncodingProperty,
                    component, factory.getOWLLiteral(encoding)));
        }
    }

    /**
     * Creates an HTTP header extension under a binding message reference or binding fault, built
     * like addSoapHeaderBlock, and returns the Extensions URI. The header gets the header class, a
     * name literal and a type QName. It is linked from the parent through the required or the
     * optional property.
     */
    @Override
    public URI addHttpHeader(URI componentURI, String headerName, QName headerType, boolean isRequired) {
        // check component and get parent
        OWLNamedIndividual component = getHeaderParentComponent(componentURI);
        // create new extension component
        OWLOntologyManager manager = ontology.getOWLOntologyManager();
        OWLDataFactory factory = manager.getOWLDataFactory();
        OWLClass httpHeaderClass = getEntity(Wsdl2RdfConstants.HTTP_HEADER).asOWLClass();
        URI httpHeaderURI = Wsdl2Component.getXPointer(Wsdl2Component.HttpHeader, componentURI,
                new QName[] { new QName(headerName), null, null, null });
        // The Extensions URI is derived from the parent's path rather than the full parent URI,
        // with the header's own pointer embedded as the namespace of a QName.
        URI httpHeaderExtensionURI = Wsdl2Component.getXPointer(Wsdl2Component.Extensions,
                Wsdl2xPointer.getPath(componentURI), new QName[] { new QName("http://www.w3.org/ns/wsdl/http", ""),
                        new QName(httpHeaderURI.toString(), ""), null, null });
        OWLNamedIndividual headerDeclaration = factory.getOWLNamedIndividual(IRI.create(httpHeaderExtensionURI));
        manager.addAxiom(ontology, factory.getOWLClassAssertionAxiom(httpHeaderClass, headerDeclaration));
        // add association to parent component
        OWLObjectProperty httpHeaderProperty = getEntity(
                isRequired ? Wsdl2RdfConstants.HTTP_HEADER_REQUIRED_PROPERTY : Wsdl2RdfConstants.HTTP_HEADER_PROPERTY).asOWLObjectProperty();
        manager.addAxiom(ontology,
                factory.getOWLObjectPropertyAssertionAxiom(httpHeaderProperty, component, headerDeclaration));
        // add header name
        OWLDataProperty headerNameProperty = getEntity(Wsdl2RdfConstants.HTTP_HEADER_NAME_PROPERTY).asOWLDataProperty();
        manager.addAxiom(ontology, factory.getOWLDataPropertyAssertionAxiom(headerNameProperty, headerDeclaration,
                factory.getOWLLiteral(headerName)));
        // add QName of header type
        OWLAnonymousIndividual typeDefinition = createQName(headerType);
        OWLObjectProperty typeDefinitionProperty = getEntity(Wsdl2RdfConstants.WSDL_TYPE_DEFINITION_PROPERTY).asOWLObjectProperty();
        manager.addAxiom(ontology, factory.getOWLObjectPropertyAssertionAxiom(typeDefinitionProperty, headerDeclaration,
                typeDefinition));
        return httpHeaderExtensionURI;
    }

    /**
     * Its cost grows with the number of object property assertions in the ontology, because it
     * scans all of them instead of starting from a parent.
     */
    @Override
    public boolean isHttpHeaderRequired(URI httpHeaderURI) {
        OWLNamedIndividual httpHeader = getWSDL2Component(Wsdl2Component.Extensions, httpHeaderURI);
        OWLObjectProperty httpHeaderRequiredProperty = getEntity(Wsdl2RdfConstants.HTTP_HEADER_REQUIRED_PROPERTY).asOWLObjectProperty();
        // addHttpHeader asserts the required property from the owning component to the header, so
        // the header is required when some component holds that assertion.
        for (OWLObjectPropertyAssertionAxiom axiom : ontology.getAxioms(AxiomType.OBJECT_PROPERTY_ASSERTION)) {
            if (axiom.getProperty().equals(httpHeaderRequiredProperty) && axiom.getObject().equals(httpHeader)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes the header with all its axioms, including the link from its parent; the Extensions
     * kind skips the URI kind check.
     */
    @Override
    public void removeHttpHeader(URI httpHeaderURI) {
        OWLNamedIndividual httpHeader = getWSDL2Component(Wsdl2Component.Extensions, httpHeaderURI);
        remove(httpHeader);
    }

    /**
     * Returns required headers first, then optional ones. getHttpHeadersRequired also checks the
     * component kind before the direct lookup below.
     */
    @Override
    public List<URI> getHttpHeaders(URI componentURI) {
        List<URI> headers = getHttpHeadersRequired(componentURI);
        OWLNamedIndividual component = getEntity(componentURI).asOWLNamedIndividual();
        OWLObjectProperty httpHeaderProperty = getEntity(Wsdl2RdfConstants.HTTP_HEADER_PROPERTY).asOWLObjectProperty();
        Set<OWLIndividual> httpHeaderValues = component.getObjectPropertyValues(httpHeaderProperty, ontology);
        for (OWLIndividual httpHeaderValue : httpHeaderValues) {
            if (httpHeaderValue.isNamed()) {
                headers.add(httpHeaderValue.asOWLNamedIndividual().getIRI().toURI());
            }
        }
        return headers;
    }

    /**
     * Lists the required headers of a binding message reference or binding fault.
     */
    @Override
    public List<URI> getHttpHeadersRequired(URI componentURI) {
        OWLNamedIndividual component = getHeaderParentComponent(componentURI);
        List<URI> headers = new ArrayList<URI>();
        OWLObjectProperty httpHeaderRequiredProperty = getEntity(Wsdl2RdfConstants.HTTP_HEADER_REQUIRED_PROPERTY).asOWLObjectProperty();
        Set<OWLIndividual> httpHeaderRequiredValues = component.getObjectPropertyValues(httpHeaderRequiredProperty,
                ontology);
        for (OWLIndividual httpHeaderRequiredValue : httpHeaderRequiredValues) {
            if (httpHeaderRequiredValue.isNamed()) {
                headers.add(httpHeaderRequiredValue.asOWLNamedIndividual().getIRI().toURI());
            }
        }
        return headers;
    }

    /**
     * Returns the endpoint's authentication scheme, mapped from its token literal, or null when
     * none is set.
     */
    @Override
    public HTTPAuthenticationScheme getHttpAuthenticationScheme(URI endpointURI) {
        OWLNamedIndividual endpoint = getWSDL2Component(Wsdl2Component.Endpoint, endpointURI);
        OWLDataProperty httpAuthenticationSchemeProperty = getEntity(Wsdl2RdfConstants.HTTP_AUTHENTICATION_SCHEME_PROPERTY)
                .asOWLDataProperty();
        Set<OWLLiteral> httpAuthenticationSchemeValues = endpoint.getDataPropertyValues(httpAuthenticationSchemeProperty, ontology);
        if (httpAuthenticationSchemeValues.isEmpty()) {
            return null;
        }
        return HTTPAuthenticationScheme.fromValue(httpAuthenticationSchemeValues.iterator().next().getLiteral());
    }

    /**
     * Replaces the authentication scheme literal with the scheme's token, or clears it when scheme
     * is null.
     */
    @Override
    public void setHttpAuthenticationScheme(URI endpointURI, HTTPAuthenticationScheme scheme) {
        OWLNamedIndividual endpoint = getWSDL2Component(Wsdl2Component.Endpoint, endpointURI);
        OWLDataProperty httpAuthenticationSchemeProperty = getEntity(Wsdl2RdfConstants.HTTP_AUTHENTICATION_SCHEME_PROPERTY)
                .asOWLDataProperty();
        OWLOntologyManager manager = ontology.getOWLOntologyManager();
        OWLDataFactory factory = manager.getOWLDataFactory();
        Set<OWLLiteral> oldHttpAuthenticationSchemeValues = endpoint.getDataPropertyValues(httpAuthenticationSchemeProperty, ontology);
        for (OWLLiteral oldHttpAuthenticationSchemeValue : oldHttpAuthenticationSchemeValues) {
            manager.removeAxiom(ontology, factory.getOWLDataPropertyAssertionAxiom(httpAuthenticationSchemeProperty,
                    endpoint, oldHttpAuthenticationSchemeValue));
        }
        if (scheme != null) {
            manager.addAxiom(ontology, factory.getOWLDataPropertyAssertionAxiom(httpAuthenticationSchemeProperty,
                    endpoint, factory.getOWLLiteral(scheme.TOKEN)));
        }
    }

    /**
     * Returns the endpoint's authentication realm literal, or null.
     */
    @Override
    public String getHttpAuthenticationRealm(URI endpointURI) {
        OWLNamedIndividual endpoint = getWSDL2Component(Wsdl2Component.Endpoint, endpointURI);
        OWLDataProperty httpAuthenticationRealmProperty = getEntity(Wsdl2RdfConstants.HTTP_AUTHENTICATION_REALM_PROPERTY)
                .asOWLDataProperty();
        Set<OWLLiteral> httpAuthenticationRealmValues = endpoint.getDataPropertyValues(httpAuthenticationRealmProperty, ontology);
        if (httpAuthenticationRealmValues.isEmpty()) {
            return null;
        }
        return httpAuthenticationRealmValues.iterator().next().getLiteral();
    }

    /**
     * Replaces the authentication realm literal, or clears it when realm is null.
     */
    @Override
    public void setHttpAuthenticationRealm(URI endpointURI, String realm) {
        OWLNamedIndividual endpoint = getWSDL2Component(Wsdl2Component.Endpoint, endpointURI);
        OWLDataProperty httpAuthenticationRealmProperty = getEntity(Wsdl2RdfConstants.HTTP_AUTHENTICATION_REALM_PROPERTY)
                .asOWLDataProperty();
        OWLOntologyManager manager = ontology.getOWLOntologyManager();
        OWLDataFactory factory = manager.getOWLDataFactory();
        Set<OWLLiteral> oldHttpAuthenticationRealmValues = endpoint.getDataPropertyValues(httpAuthenticationRealmProperty, ontology);
        for (OWLLiteral oldHttpAuthenticationRealmValue : oldHttpAuthenticationRealmValues) {
            manager.removeAxiom(ontology, factory.getOWLDataPropertyAssertionAxiom(httpAuthenticationRealmProperty,
                    endpoint, oldHttpAuthenticationRealmValue));
        }
        if (realm != null) {
            manager.addAxiom(ontology, factory.getOWLDataPropertyAssertionAxiom(httpAuthenticationRealmProperty,
                    endpoint, factory.getOWLLiteral(realm)));
        }
    }

    /**
     * Lists the SAWSDL model references of an interface, interface operation, interface message
     * reference or interface fault; other kinds throw. The property is created from its IRI with
     * the data factory rather than looked up, so it works even when no imported ontology declares
     * it. Each stored string literal becomes a URI.
     */
    @Override
    public List<URI> getModelReferences(URI componentURI) throws IllegalArgumentException {
        Wsdl2Component c = Wsdl2Component.getComponent(componentURI);
        switch (c) {
        case InterfaceMessageReference:
        case Interface:
        case InterfaceOperation:
        case InterfaceFault: {
            List<URI> list = new ArrayList<URI>();
            OWLNamedIndividual component = getWSDL2Component(c, componentURI);
            OWLOntologyManager manager = ontology.getOWLOntologyManager();
            OWLDataFactory factory = manager.getOWLDataFactory();
            OWLDataProperty modelReferenceProperty = factory
                    .getOWLDataProperty(IRI.create("http://www.w3.org/ns/sawsdl#modelReference"));
            Set<OWLLiteral> modelReferenceValues = component.getDataPropertyValues(modelReferenceProperty, ontology);
            for (OWLLiteral modelReferenceValue : modelReferenceValues) {
                String uri = modelReferenceValue.getLiteral();
                list.add(URI.create(uri));
            }
            return list;
        }
        default:
            throw new IllegalArgumentException("SAWSDL model reference is not allowed for " + c.value());
        }
    }

    /**
     * Adds a model reference as a string literal, unless an equal literal is already asserted in
     * this ontology.
     */
    @Override
    public void addModelReference(URI componentURI, URI ref) throws IllegalArgumentException {
        Wsdl2Component c = Wsdl2Component.getComponent(componentURI);
        switch (c) {
        case InterfaceMessageReference:
        case Interface:
        case InterfaceOperation:
        case InterfaceFault: {
            OWLNamedIndividual component = getWSDL2Component(c, componentURI);
            OWLOntologyManager manager = ontology.getOWLOntologyManager();
            OWLDataFactory factory = manager.getOWLDataFactory();
            OWLLiteral modelReferenceValue = factory.getOWLLiteral(ref.toString());
            OWLDataProperty modelReferenceProperty = factory
                    .getOWLDataProperty(IRI.create("http://www.w3.org/ns/sawsdl#modelReference"));
            Set<OWLLiteral> modelReferenceValues = component.getDataPropertyValues(modelReferenceProperty, ontology);
            if (!modelReferenceValues.contains(modelReferenceValue)) {
                manager.addAxiom(ontology,
                        factory.getOWLDataPropertyAssertionAxiom(modelReferenceProperty, component, modelReferenceValue));
            }
            break;
        }
        default:
            throw new IllegalArgumentException("SAWSDL model reference is not allowed for " + c.value());
        }
    }

    /**
     * Removes the literal equal to the reference's string form; a reference that was never added
     * changes nothing.
     */
    @Override
    public void removeModelReference(URI componentURI, URI ref) throws IllegalArgumentException {
        Wsdl2Component c = Wsdl2Component.getComponent(componentURI);
        switch (c) {
        case InterfaceMessageReference:
        case Interface:
        case InterfaceOperation:
        case InterfaceFault: {
            OWLNamedIndividual component = getWSDL2Component(c, componentURI);
            OWLOntologyManager manager = ontology.getOWLOntologyManager();
            OWLDataFactory factory = manager.getOWLDataFactory();
            OWLDataProperty modelReferenceProperty = factory
                    .getOWLDataProperty(IRI.create("http://www.w3.org/ns/sawsdl#modelReference"));
            manager.removeAxiom(ontology, factory.getOWLDataPropertyAssertionAxiom(modelReferenceProperty, component,
                    factory.getOWLLiteral(ref.toString())));
            break;
        }
        default:
            throw new IllegalArgumentException("SAWSDL model reference is not allowed for " + c.value());
        }
    }

    /**
     * Returns the binding whose operations list the binding message reference, or null; every
     * binding and every operation is scanned.
     */
    private URI findBindingForMessageReference(URI bindingMessageReferenceURI) {
        List<URI> bindingURIs = getBindings();
        for (URI bindingURI : bindingURIs) {
            List<URI> bindingOperationURIs = getBindingOperations(bindingURI);
            for (URI bindingOperationURI : bindingOperationURIs) {
                List<URI> bindingMessageReferenceURIs = getBindingMessageReferences(bindingOperationURI);
                if (bindingMessageReferenceURIs.contains(bindingMessageReferenceURI)) {
                    return bindingURI;
                }
            }
        }
        return null;
    }

    /**
     * Returns the binding that lists the binding fault, or null.
     */
    private URI findBindingForFault(URI bindingFaultURI) {
        List<URI> bindingURIs = getBindings();
        for (URI bindingURI : bindingURIs) {
            List<URI> bindingFaultURIs = getBindingFaults(bindingURI);
            if (bindingFaultURIs.contains(bindingFaultURI)) {
                return bindingURI;
            }
        }
        return null;
    }

    /**
     * Returns the binding that lists the binding operation, or null. The setters that need a
     * binding type start from it.
     */
    private URI findBindingForOperation(URI bindingOperationURI) {
        List<URI> bindingURIs = getBindings();
        for (URI bindingURI : bindingURIs) {
            List<URI> bindingOperationURIs = getBindingOperations(bindingURI);
            if (bindingOperationURIs.contains(bindingOperationURI)) {
                return bindingURI;
            }
        }
        return null;
    }

    /**
     * True when the binding's type URI equals the WSDL SOAP namespace string; a binding without a
     * type is not SOAP.
     */
    private boolean isSoapBinding(URI bindingURI) {
        URI bindingType = getBindingType(bindingURI);
        return bindingType != null && "http://www.w3.org/ns/wsdl/soap".equals(bindingType.toString());
    }

    /**
     * True when the binding's type URI equals the WSDL HTTP namespace string; a binding without a
     * type is not HTTP.
     */
    private boolean isHttpBinding(URI bindingURI) {
        URI bindingType = getBindingType(bindingURI);
        return bindingType != null && "http://www.w3.org/ns/wsdl/http".equals(bindingType.toString());
    }

    /**
     * Returns the binding only when this ontology asserts it as an individual of the SOAP binding
     * class; otherwise it throws.
     */
    private OWLNamedIndividual getSoapBinding(URI soapBindingURI) {
        OWLNamedIndividual binding = getWSDL2Component(Wsdl2Component.Binding, soapBindingURI).asOWLNamedIndividual();
        OWLClass bindingClass = getEntity(BindingType.SOAP.URI).asOWLClass();
        Set<OWLIndividual> bindings = bindingClass.getIndividuals(ontology);
        if (bindings.contains(binding)) {
            return binding;
        } else {
            throw new IllegalArgumentException("not a SOAP binding: " + soapBindingURI);
        }
    }

    /**
     * Returns the binding only when this ontology asserts it as an individual of the HTTP binding
     * class; otherwise it throws.
     */
    private OWLNamedIndividual getHttpBinding(URI httpBindingURI) {
        OWLNamedIndividual binding = getWSDL2Component(Wsdl2Component.Binding, httpBindingURI).asOWLNamedIndividual();
        OWLClass bindingClass = getEntity(BindingType.HTTP.URI).asOWLClass();
        Set<OWLIndividual> bindings = bindingClass.getIndividuals(ontology);
        if (bindings.contains(binding)) {
            return binding;
        } else {
            throw new IllegalArgumentException("not a HTTP binding: " + httpBindingURI);
        }
    }

  /**
   * Collects the binding operations bound to the interface operation. It finds the interface that
   * owns the operation, then every binding bound to that interface, then those bindings'
   * operations whose link leads to this interface operation. The cost is roughly interfaces times
   * bindings times operations.
   */
  private List<URI> findBindingOperations(URI interfaceOperationURI) {
    List<URI> list = new ArrayList<>();
    List<URI> bindingURIs = getBindings();
    List<URI> interfaceURIs = getInterfaces();
    for (URI interfaceURI : interfaceURIs) {
      List<URI> interfaceOperationURIs = getInterfaceOperations(interfaceURI);
      if (interfaceOperationURIs.contains(interfaceOperationURI)) {
        for (URI bindingURI: bindingURIs) {
          OWLNamedIndividual binding = getWSDL2Component(Wsdl2Component.Binding, bindingURI);
          OWLNamedIndividual bindingInterface = getBinding(binding);
          if (bindingInterface == null) {
            continue;
          }
          if (interfaceURI.equals(bindingInterface.getIRI().toURI())) {
            List<URI> bindingOperationURIs = getBindingOperations(bindingURI);
            for (URI bindingOperationURI: bindingOperationURIs) {
              OWLNamedIndividual bindingOperation = getWSDL2Component(Wsdl2Component.BindingOperation, bindingOperationURI);
              OWLNamedIndividual interfaceOperation = getBinding(bindingOperation);
              if (interfaceOperation == null) {
                continue;
              }
              if (interfaceOperationURI.equals(interfaceOperation.getIRI().toURI())) {
                list.add(bindingOperationURI);
              }
            }
          }
        }
      }
    }
    return list;
  }

  /**
   * Collects the binding faults bound to the interface fault, going through the interface that
   * lists it and the bindings bound to that interface.
   */
  private List<URI> findBindingFaults(URI interfaceFaultURI) {
    List<URI> list = new ArrayList<>();
    List<URI> bindingURIs = getBindings();
    List<URI> interfaceURIs = getInterfaces();
    for (URI interfaceURI : interfaceURIs) {
      List<URI> interfaceFaultURIs = getInterfaceFaults(interfaceURI);
      if (interfaceFaultURIs.contains(interfaceFaultURI)) {
        for (URI bindingURI: bindingURIs) {
          OWLNamedIndividual binding = getWSDL2Component(Wsdl2Component.Binding, bindingURI);
          OWLNamedIndividual bindingInterface = getBinding(binding);
          if (bindingInterface == null) {
            continue;
          }
          if (interfaceURI.equals(bindingInterface.getIRI().toURI())) {
            List<URI> bindingFaultURIs = getBindingFaults(bindingURI);
            for (URI bindingFaultURI: bindingFaultURIs) {
              OWLNamedIndividual bindingFault = getWSDL2Component(Wsdl2Component.BindingFault, bindingFaultURI);
              OWLNamedIndividual interfaceFault = getBinding(bindingFault);
              if (interfaceFault == null) {
                continue;
              }
              if (interfaceFaultURI.equals(interfaceFault.getIRI().toURI())) {
                list.add(bindingFaultURI);
              }
            }
          }
        }
      }
    }
    return list;
  }

  /**
   * Collects the binding message references bound to the interface message reference. It walks
   * interface, operation, bound binding and binding operation, and keeps the references whose link
   * leads back to it.
   */
  private List<URI> findBindingMessageReferences(URI interfaceMessageReferenceURI) {
    List<URI> list = new ArrayList<>();
    List<URI> bindingURIs = getBindings();
    List<URI> interfaceURIs = getInterfaces();
    for (URI interfaceURI : interfaceURIs) {
      List<URI> interfaceOperationURIs = getInterfaceOperations(interfaceURI);
      for (URI interfaceOperationURI : interfaceOperationURIs) {
        List<URI> interfaceMessageReferenceURIs = getInterfaceMessageReferences(interfaceOperationURI);
        if (interfaceMessageReferenceURIs.contains(interfaceMessageReferenceURI)) {
          for (URI bindingURI: bindingURIs) {
            OWLNamedIndividual binding = getWSDL2Component(Wsdl2Component.Binding, bindingURI);
            OWLNamedIndividual bindingInterface = getBinding(binding);
            if (bindingInterface == null) {
              continue;
            }
            if (interfaceURI.equals(bindingInterface.getIRI().toURI())) {
              List<URI> bindingOperationURIs = getBindingOperations(bindingURI);
              for (URI bindingOperationURI: bindingOperationURIs) {
                OWLNamedIndividual bindingOperation = getWSDL2Component(Wsdl2Component.BindingOperation, bindingOperationURI);
                OWLNamedIndividual interfaceOperation = getBinding(bindingOperation);
                if (interfaceOperation == null) {
                  continue;
                }
                if (interfaceOperationURI.equals(interfaceOperation.getIRI().toURI())) {
                  List<URI> bindingMessageReferenceURIs = getBindingMessageReferences(bindingOperationURI);
                  for (URI bindingMessageReferenceURI: bindingMessageReferenceURIs) {
                    OWLNamedIndividual bindingMessageReference = getWSDL2Component(Wsdl2Component.BindingMessageReference, bindingMessageReferenceURI);
                    OWLNamedIndividual interfaceMessageReference = getBinding(bindingMessageReference);
                    if (interfaceMessageReference == null) {
                      continue;
                    }
                    if (interfaceMessageReferenceURI.equals(interfaceMessageReference.getIRI().toURI())) {
                      list.add(bindingMessageReferenceURI);
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    return list;
  }

  /**
   * Collects the binding fault references bound to the interface fault reference, walking the same
   * path as for message references.
   */
  private List<URI> findBindingFaultReferences(URI interfaceFaultReferenceURI) {
    List<URI> list = new ArrayList<>();
    List<URI> bindingURIs = getBindings();
    List<URI> interfaceURIs = getInterfaces();
    for (URI interfaceURI : interfaceURIs) {
      List<URI> interfaceOperationURIs = getInterfaceOperations(interfaceURI);
      for (URI interfaceOperationURI : interfaceOperationURIs) {
        List<URI> interfaceFaultReferenceURIs = getInterfaceFaultReferences(interfaceOperationURI, null);
        if (interfaceFaultReferenceURIs.contains(interfaceFaultReferenceURI)) {
          for (URI bindingURI: bindingURIs) {
            OWLNamedIndividual binding = getWSDL2Component(Wsdl2Component.Binding, bindingURI);
            OWLNamedIndividual bindingInterface = getBinding(binding);
            if (bindingInterface == null) {
              continue;
            }
            if (interfaceURI.equals(bindingInterface.getIRI().toURI())) {
              List<URI> bindingOperationURIs = getBindingOperations(bindingURI);
              for (URI bindingOperationURI: bindingOperationURIs) {
                OWLNamedIndividual bindingOperation = getWSDL2Component(Wsdl2Component.BindingOperation, bindingOperationURI);
                OWLNamedIndividual interfaceOperation = getBinding(bindingOperation);
                if (interfaceOperation == null) {
                  continue;
                }
                if (interfaceOperationURI.equals(interfaceOperation.getIRI().toURI())) {
                  List<URI> bindingFaultReferenceURIs = getBindingFaultReferences(bindingOperationURI, null);
                  for (URI bindingFaultReferenceURI: bindingFaultReferenceURIs) {
                    OWLNamedIndividual bindingFaultReference = getWSDL2Component(Wsdl2Component.BindingFaultReference, bindingFaultReferenceURI);
                    OWLNamedIndividual interfaceFaultReference = getBinding(bindingFaultReference);
                    if (interfaceFaultReference == null) {
                      continue;
                    }
                    if (interfaceFaultReferenceURI.equals(interfaceFaultReference.getIRI().toURI())) {
                      list.add(bindingFaultReferenceURI);
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    return list;
  }

  /**
   * Tell whether a SOAP header block is marked as required by an individual of the given component class.
   *
   * @return {@code true} if required, {@code false} if only referenced as a header, {@code null} if not found
   */
  private Boolean isSoapHeaderRequired(URI soapHeaderBlockURI, URI wsdl2componentURI) {

    // Within each component the required property is checked first, so a header linked both ways
    // from one component counts as required.
    OWLClass componentClass = getEntity(wsdl2componentURI).asOWLClass();

    OWLObjectProperty soapHeaderRequiredProperty = getEntity(Wsdl2RdfConstants.SOAP_HEADER_REQUIRED_PROPERTY).asOWLObjectProperty();
    OWLObjectProperty soapHeaderProperty = getEntity(Wsdl2RdfConstants.SOAP_HEADER_PROPERTY).asOWLObjectProperty();

    Set<OWLIndividual> components = componentClass.getIndividuals(ontology);
    for (OWLIndividual component : components) {
      Set<OWLIndividual> requiredHeaderBlocks = component.getObjectPropertyValues(soapHeaderRequiredProperty, ontology);
      for (OWLIndividual headerBlock: requiredHeaderBlocks) {
        if (headerBlock.isNamed()) {
          if (headerBlock.asOWLNamedIndividual().getIRI().toURI().equals(soapHeaderBlockURI)) {
            return true;
          }
        }
      }
      Set<OWLIndividual> headerBlocks = component.getObjectPropertyValues(soapHeaderProperty, ontology);
      for (OWLIndividual headerBlock: headerBlocks) {
        if (headerBlock.isNamed()) {
          if (headerBlock.asOWLNamedIndividual().getIRI().toURI().equals(soapHeaderBlockURI)) {
            return false;
          }
        }
      }
    }
    return null;
  }

  /**
   * Get the interface component that a {@code binding}, {@code binding operation}, {@code binding fault},
   * {@code binding message reference} or {@code binding fault reference} individual refers to through the
   * binding property.
   *
   * @param binding is a binding, binding operation, binding fault, binding message reference or binding fault reference
   * @return the referenced interface component, or {@code null} if there is none
   */
  private OWLNamedIndividual getBinding(OWLNamedIndividual binding) {
    // Only the first value is read; the binding setters keep a single link.
    OWLObjectProperty bindingProperty = getEntity(Wsdl2RdfConstants.WSDL_BINDING_PROPERTY).asOWLObjectProperty();
    Set<OWLIndividual> interfaces = binding.getObjectPropertyValues(bindingProperty, ontology);
    if (interfaces.isEmpty()) {
      return null;
    }
    return interfaces.iterator().next().asOWLNamedIndividual();
  }

  /**
   * Get the associated {@code interface operation} for {@code binding operation} individual.
   *
   * @param bindingOperation binding operation individual
   * @return interface operation individual
   * @throws IllegalArgumentException if the interface operation cannot be found
   */
  private OWLNamedIndividual getInterfaceOperation(OWLIndividual bindingOperation) throws IllegalArgumentException {
    // Unlike getBinding, which reads the same property, this throws instead of returning null.
    OWLObjectProperty bindingProperty = getEntity(Wsdl2RdfConstants.WSDL_BINDING_PROPERTY).asOWLObjectProperty();
    Set<OWLIndividual> interfaceOperations = bindingOperation.getObjectPropertyValues(bindingProperty, ontology);
    if (interfaceOperations.isEmpty()) {
      throw new IllegalArgumentException("interface operation not found.");
    }
    return interfaceOperations.iterator().next().asOWLNamedIndividual();
  }

//-------------------------------------------------------------------------------------------------------------------------
// Name
//-------------------------------------------------------------------------------------------------------------------------

  /**
   * Get the label (if any) of a {@code WSDL component}
   *
   * @param component WSDL component for which name is requested
   * @return the name of the WSDL component, specified as a {@code rdfs:label} property, null unless there is exactly one label
   */
  private String getComponentLabel(OWLNamedIndividual component) {
    // With zero labels, or several, null is returned and the callers fall back on the pointer
    // identifiers.
    OWLOntologyManager manager = ontology.getOWLOntologyManager();
    OWLDataFactory factory = manager.getOWLDataFactory();

    Set<OWLAnnotation> labels = component.getAnnotations(ontology, factory.getRDFSLabel());
    if (labels.size() == 1) {
      OWLLiteral val = (OWLLiteral) labels.iterator().next().getValue();
      return val.getLiteral();
    }
    return null;
  }

  /**
   * Get the name of an interface operation. The algorithm is as follows:
   * <ol>
   * <li>Look for a {@code rdfs:label} annotation</li>
   * <li>Look in the component xPointer and get the second identifier, that is an interface operation identifier</li>
   * </ol>
   * <p>Note that there can be many interface operations with the same name within different interfaces, so the
   * interface name identifier must be considered.</p>
   *
   * @param interfaceOperation interface operation
   * @return the name of the interface operation
   */
  private String getInterfaceOperationName(OWLNamedIndividual interfaceOperation) {
    // An operation with identifiers (I, op) and no single label gets the name op.
    String name = getComponentLabel(interfaceOperation);
    if (name == null) {
      QName[] ids = Wsdl2xPointer.getIdentifiers(interfaceOperation.getIRI().toURI());
      name = ids[1].getLocalPart();
    }
    return name;
  }

  /**
   * Get the name of an interface fault. The algorithm is as follows:
   * <ol>
   * <li>Look for a {@code rdfs:label} annotation</li>
   * <li>Look in the component xPointer and get the second identifier, that is an interface fault identifier</li>
   * </ol>
   * <p>Note that there can be many interface faults with the same name within different interfaces, so the interface
   * name identifier must be considered.</p>
   *
   * @param interfaceFault interface fault
   * @return the name of the interface fault
   */
  private String getInterfaceFaultName(OWLNamedIndividual interfaceFault) {
    // An interface fault keeps its name in the same second identifier and label as an operation
    // does, so the operation logic applies unchanged.
    return getInterfaceOperationName(interfaceFault);
  }

  /**
   * Get the name of a service endpoint. The algorithm is as follows:
   * <ol>
   * <li>Look for a {@code rdfs:label} annotation</li>
   * <li>Look in the component xPointer and get the second identifier, that is a service endpoint identifier</li>
   * </ol>
   * <p>Note that there can be many service endpoints with the same name within different services, so the
   * service name identifier must be considered.</p>
   *
   * @param serviceEndpoint service endpoint
   * @return the name of the service endpoint
   */
  private String getServiceEndpointName(OWLNamedIndividual serviceEndpoint) {
    // Endpoints created here have no label, so the usual source is the second identifier: the
    // endpoint name given to addServiceEndpoint.
    String name = getComponentLabel(serviceEndpoint);
    if (name == null) {
      QName[] ids = Wsdl2xPointer.getIdentifiers(serviceEndpoint.getIRI().toURI());
      name = ids[1].getLocalPart();
    }
    return name;
  }

//-------------------------------------------------------------------------------------------------------------------------
// Owner
//-------------------------------------------------------------------------------------------------------------------------

  /**
   * Get the {@code interface message reference} or {@code interface fault} that owns an element declaration.
   *
   * @param componentURI interface message reference or interface fault component
   * @return interface message reference or interface fault individual
   * @throws IllegalArgumentException if the component is not an interface message reference or interface fault component
   */
  private OWLNamedIndividual getElementDeclarationParentComponent(URI componentURI) {
    // Element declarations and content models are allowed on the same two component kinds, so the
    // check is shared.
    return getMessageContentModelParentComponent(componentURI);
  }

  /**
   * Get the {@code interface message reference} or {@code interface fault} that owns the message content model.
   *
   * @param componentURI interface message reference or interface fault component
   * @return interface message reference or interface fault that owns the component
   * @throws IllegalArgumentException if the component is not an interface message reference or interface fault
   * component
   */
  private OWLNamedIndividual getMessageContentModelParentComponent(URI componentURI) {
    // Unlike getWSDL2Component, a missing individual throws here instead of returning null.
    Wsdl2Component c = Wsdl2Component.getComponent(componentURI);
    switch (c) {
      case InterfaceMessageReference:
      case InterfaceFault:
        OWLEntity owlEntity = getEntity(componentURI);
        if (owlEntity != null && owlEntity.isOWLNamedIndividual()) {
          return owlEntity.asOWLNamedIndividual();
        }
        throw new IllegalArgumentException("no component found: " + componentURI);
      default:
        throw new IllegalArgumentException("message content model not allowed for " + c.value());
    }
  }

  /**
   * Get the individual of a component that owns a message label: an {@code interface fault reference},
   * an {@code interface message reference}, a {@code binding fault reference} or a {@code binding message reference}.
   *
   * @param componentURI URI of the message label component
   * @return the individual of the component
   * @throws IllegalArgumentException if the component is not an interface fault reference, an interface message
   * reference, a binding fault reference or a binding message reference component
   */
  private OWLNamedIndividual getMessageComponent(URI componentURI) {
    // A missing individual throws, so every message label method fails fast on an unknown URI.
    Wsdl2Component c = Wsdl2Component.getComponent(componentURI);
    switch (c) {
      case InterfaceFaultReference:
      case InterfaceMessageReference:
      case BindingFaultReference:
      case BindingMessageReference:
        OWLEntity owlEntity = getEntity(componentURI);
        if (owlEntity != null && owlEntity.isOWLNamedIndividual()) {
          return owlEntity.asOWLNamedIndividual();
        }
        throw new IllegalArgumentException("no component found: " + componentURI);
      default:
        throw new IllegalArgumentException("message label not allowed for " + c.value());
    }
  }

  /**
   * Get the individual of a component that owns SOAP headers: a {@code binding message reference} or a
   * {@code binding fault}.
   *
   * @param componentURI URI of the header owner component
   * @return the individual of the component
   * @throws IllegalArgumentException if the component is not a binding message reference or a binding fault component
   */
  private OWLNamedIndividual getHeaderParentComponent(URI componentURI) {
    // A missing individual throws, so both header add and list methods fail fast on an unknown
    // URI.
    Wsdl2Component c = Wsdl2Component.getComponent(componentURI);
    switch (c) {
      case BindingMessageReference:
      case BindingFault:
        OWLEntity owlEntity = getEntity(componentURI);
        if (owlEntity != null && owlEntity.isOWLNamedIndividual()) {
          return owlEntity.asOWLNamedIndividual();
        }
        throw new IllegalArgumentException("no component found: " + componentURI);
      default:
        throw new IllegalArgumentException("header not allowed for " + c.value());
    }
  }

  /**
   * Get the individual of a component that owns SOAP modules: a {@code binding fault reference},
   * {@code binding message reference}, {@code binding}, {@code binding operation} or {@code binding fault}.
   *
   * @param componentURI URI of the SOAP module owner component
   * @return the individual of the component
   * @throws IllegalArgumentException if the component is not a binding fault reference, a binding message reference,
   * a binding operation, a binding or a binding fault
   */
  private OWLNamedIndividual getSoapModuleParentComponent(URI componentURI) {
    // A missing individual throws, so module lookups never run against null.
    Wsdl2Component c = Wsdl2Component.getComponent(componentURI);
    switch (c) {
      case BindingFaultReference:
      case BindingMessageReference:
      case Binding:
      case BindingOperation:
      case BindingFault:
        OWLEntity owlEntity = getEntity(componentURI);
        if (owlEntity != null && owlEntity.isOWLNamedIndividual()) {
          return owlEntity.asOWLNamedIndividual();
        }
        throw new IllegalArgumentException("no component found: " + componentURI);
      default:
        throw new IllegalArgumentException("soap module not allowed for " + c.value());
    }
  }

//-------------------------------------------------------------------------------------------------------------------------
// QName
//-------------------------------------------------------------------------------------------------------------------------

  /**
   * Get the {@code QName} owned by an owl individual, or null if there is no QName
   *
   * @param owlIndividual owl individual
   * @return a {@code QName} object if individual owns a QName, null otherwise
   */
  private QName getQName(OWLIndividual owlIndividual) {
    // The local name is required, and without it the individual is not treated as a QName. The
    // namespace is optional and is taken from the IRI of a named namespace individual.
    OWLDataProperty localNameProperty = getEntity(Wsdl2RdfConstants.WSDL_LOCALNAME_PROPERTY).asOWLDataProperty();
    Set<OWLLiteral> values = owlIndividual.getDataPropertyValues(localNameProperty, ontology);
    if (values.isEmpty()) {
      return null;
    }
    String localName = values.iterator().next().getLiteral();

    OWLObjectProperty namespaceProperty = getEntity(Wsdl2RdfConstants.WSDL_NAMESPACE_PROPERTY).asOWLObjectProperty();
    Set<OWLIndividual> namespaceValues = owlIndividual.getObjectPropertyValues(namespaceProperty, ontology);
    String namespace;
    if (namespaceValues.isEmpty()) {
      namespace = null;
    } else {
      OWLIndividual nmsp = namespaceValues.iterator().next();
      namespace = nmsp.isNamed() ? nmsp.asOWLNamedIndividual().getIRI().toString() : null;
    }

    // QName turns a null namespace into the empty namespace, so a value stored without a namespace
    // comes back with an empty namespace URI.
    return new QName(namespace, localName);
  }

  /**
   * Create a QName as a new anonymous individual.
   *
   * @param qName QName object to be represented
   * @return an anonymous individual representing the QName
   */
  private OWLAnonymousIndividual createQName(QName qName) {
    // Each call creates a fresh anonymous individual typed as a QName. Its namespace is a named
    // individual at the namespace IRI, and its local part is an NCName literal. Equal QNames
    // therefore give distinct individuals.
    OWLOntologyManager manager = ontology.getOWLOntologyManager();
    OWLDataFactory factory = manager.getOWLDataFactory();

    OWLClass qNameClass = getEntity(Wsdl2RdfConstants.WSDL_QNAME).asOWLClass();

    OWLAnonymousIndividual qNameIndividual = factory.getOWLAnonymousIndividual();
    manager.addAxiom(ontology, factory.getOWLClassAssertionAxiom(qNameClass, qNameIndividual));

    OWLObjectProperty namespaceProperty = getEntity(Wsdl2RdfConstants.WSDL_NAMESPACE_PROPERTY).asOWLObjectProperty();
    manager.addAxiom(ontology, factory.getOWLObjectPropertyAssertionAxiom(namespaceProperty, qNameIndividual,
        factory.getOWLNamedIndividual(IRI.create(qName.getNamespaceURI()))));

    OWLDataProperty localNameProperty = getEntity(Wsdl2RdfConstants.WSDL_LOCALNAME_PROPERTY).asOWLDataProperty();
    manager.addAxiom(ontology, factory.getOWLDataPropertyAssertionAxiom(localNameProperty, qNameIndividual,
        factory.getOWLLiteral(qName.getLocalPart(), OWL2Datatype.XSD_NCNAME)));

    return qNameIndividual;
  }

  /**
   * Remove the QNames referenced as element declarations from an owl individual, together with their
   * namespace, local name and class assertions.
   *
   * @param owlIndividual owl individual in which remove the QName
   */
  private void removeQName(OWLIndividual owlIndividual) {
    // Only QNames reachable through the element declaration property are handled here. For each
    // one, its local name, its namespace, the link from the owner and its QName class assertion
    // are removed.
    OWLOntologyManager manager = ontology.getOWLOntologyManager();
    OWLDataFactory factory = manager.getOWLDataFactory();

    OWLClass qNameClass = getEntity(Wsdl2RdfConstants.WSDL_QNAME).asOWLClass();

    OWLObjectProperty elementDeclarationProperty = getEntity(Wsdl2RdfConstants.WSDL_ELEMENT_DECLARATION_PROPERTY).asOWLObjectProperty();
    Set<OWLIndividual> elements = owlIndividual.getObjectPropertyValues(elementDeclarationProperty, ontology);
    for (OWLIndividual element : elements) {

      OWLObjectProperty namespaceProperty = getEntity(Wsdl2RdfConstants.WSDL_NAMESPACE_PROPERTY).asOWLObjectProperty();
      OWLDataProperty localNameProperty = getEntity(Wsdl2RdfConstants.WSDL_LOCALNAME_PROPERTY).asOWLDataProperty();
      Set<OWLLiteral> localNames = element.getDataPropertyValues(localNameProperty, ontology);
      for (OWLLiteral localName : localNames) {
        manager.removeAxiom(ontology, factory.getOWLDataPropertyAssertionAxiom(localNameProperty, element, localName));
      }

      Set<OWLIndividual> namespaces = element.getObjectPropertyValues(namespaceProperty, ontology);
      for (OWLIndividual namespace : namespaces) {
        manager.removeAxiom(ontology, factory.getOWLObjectPropertyAssertionAxiom(namespaceProperty, element, namespace));
      }

      manager.removeAxiom(ontology, factory.getOWLObjectPropertyAssertionAxiom(elementDeclarationProperty, owlIndividual, element));
      manager.removeAxiom(ontology, factory.getOWLClassAssertionAxiom(qNameClass, element));
    }
  }

//-------------------------------------------------------------------------------------------------------------------------
// Output
//-------------------------------------------------------------------------------------------------------------------------

  @Override
  public void write(StreamResult result) {
    // Serializes the ontology as RDF/XML to the result's stream, or to its writer through an
    // adapter when no stream is set; a result with neither throws IllegalArgumentException. A
    // system id, when present, is used as the ontology IRI for this output only. Storage failures
    // are rethrown unchecked.
    try {
      OutputStream out = result.getOutputStream();
      if (out == null) {
        final Writer writer = result.getWriter();
        if (writer == null) {
          throw new IllegalArgumentException();
        }
        // Adapts the writer to the byte stream the serializer expects.
        out = new OutputStream() {
          private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

          @Override
          public void write(int b) throws IOException {
            // The serialized bytes are UTF-8. They are kept until the next flush and decoded there,
            // so a character written as several bytes reaches the writer as one char.
            bytes.write(b);
          }

          @Override
          public void flush() throws IOException {
            writer.write(bytes.toString("UTF-8"));
            // Resetting after each flush keeps bytes already handed over from being written twice.
            bytes.reset();
            writer.flush();
          }

          @Override
          public void close() throws IOException {
            writer.close();
          }
        };
      }
      OWLOntologyManager manager = ontology.getOWLOntologyManager();
      RDFXMLOntologyFormat format = new RDFXMLOntologyFormat();
      String systemId = result.getSystemId();
      if (systemId != null) {
        // save under the system id as ontology IRI, then restore the original id
        OWLOntologyID old = ontology.getOntologyID();
        // The ontology is renamed so the saved document carries the system id as its IRI. The
        // finally block restores the old id even when saving fails, so later calls that build
        // pointers from the ontology IRI still use the original.
        manager.applyChange(new SetOntologyID(ontology, new OWLOntologyID(IRI.create(systemId))));
        try {
          manager.saveOntology(ontology, format, out);
        } finally {
          manager.applyChange(new SetOntologyID(ontology, old));
        }
      } else {
        manager.saveOntology(ontology, format, out);
      }
    } catch (OWLOntologyStorageException ex) {
      throw new RuntimeException(ex);
    }
  }
}
