package org.melravan.bsc.wsdl20.rdf.impl;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.xml.namespace.QName;
import javax.xml.transform.stream.StreamResult;
import org.melravan.bsc.wsdl20.rdf.Wsdl2RdfOntology;
import org.melravan.bsc.wsdl20.rdf.xpointer.Wsdl2Component;
import org.melravan.bsc.wsdl20.rdf.xpointer.Wsdl2xPointer;
import org.semanticweb.owlapi.io.RDFXMLOntologyFormat;
import org.semanticweb.owlapi.model.IRI;
import org.semanticweb.owlapi.model.OWLAnnotation;
import org.semanticweb.owlapi.model.OWLAnonymousIndividual;
import org.semanticweb.owlapi.model.OWLClass;
import org.semanticweb.owlapi.model.OWLDataFactory;
import org.semanticweb.owlapi.model.OWLDataProperty;
import org.semanticweb.owlapi.model.OWLEntity;
import org.semanticweb.owlapi.model.OWLIndividual;
import org.semanticweb.owlapi.model.OWLLiteral;
import org.semanticweb.owlapi.model.OWLNamedIndividual;
import org.semanticweb.owlapi.model.OWLObjectProperty;
import org.semanticweb.owlapi.model.OWLOntology;
import org.semanticweb.owlapi.model.OWLOntologyID;
import org.semanticweb.owlapi.model.OWLOntologyManager;
import org.semanticweb.owlapi.model.OWLOntologyStorageException;
import org.semanticweb.owlapi.model.SetOntologyID;
import org.semanticweb.owlapi.vocab.OWL2Datatype;

public class Wsdl2RdfOntologyImpl implements Wsdl2RdfOntology {

  private OWLOntology ontology;

  /**
   * Three-step walk: every interface that declares the operation, then every binding whose binding
   * property points at that interface, then the binding operations whose binding property points
   * back at the operation. Returns an empty list, never null, when nothing is bound.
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
          // Bindings without an interface reference cannot match, so they are skipped instead of
          // stopping the search.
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
   * Same walk as findBindingOperations, but over interface faults and the binding faults of each
   * matching binding.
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
   * One level deeper than findBindingOperations. The message reference is located through its
   * interface operation, then matched among the binding message references of every binding
   * operation bound to that operation.
   */
  private List<URI> findBindingMessageReferences(URI interfaceMessageReferenceURI) {
    List<URI> list = new ArrayList<>();
    List<URI> bindingURIs = getBindings();
    List<URI> interfaceURIs = getInterfaces();
    for (URI interfaceURI : interfaceURIs) {
      List<URI> interfaceOperationURIs = getInterfaceOperations(interfaceURI);
      for (URI interfaceOperationURI : interfaceOperationURIs) {
        List<URI> InterfaceMessageReferenceURIs = getInterfaceMessageReferences(interfaceOperationURI);
        if (InterfaceMessageReferenceURIs.contains(interfaceMessageReferenceURI)) {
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
   * Same walk as findBindingMessageReferences, applied to fault references.
   */
  private List<URI> findBindingFaultReferences(URI interfaceFaultReferenceURI) {
    List<URI> list = new ArrayList<>();
    List<URI> bindingURIs = getBindings();
    List<URI> interfaceURIs = getInterfaces();
    for (URI interfaceURI : interfaceURIs) {
      List<URI> interfaceOperationURIs = getInterfaceOperations(interfaceURI);
      for (URI interfaceOperationURI : interfaceOperationURIs) {
        List<URI> InterfaceFaultReferenceURIs = getInterfaceFaultReferences(interfaceOperationURI, null);
        if (InterfaceFaultReferenceURIs.contains(interfaceFaultReferenceURI)) {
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

    // The component class is taken from the given URI, so the same search serves any component
    // kind whose individuals carry SOAP header properties.
    OWLClass bindingClass = getEntity(wsdl2componentURI).asOWLClass();

    OWLObjectProperty soapHeaderRequiredProperty = getEntity(Wsdl2RdfConstants.SOAP_HEADER_REQUIRED_PROPERTY).asOWLObjectProperty();
    OWLObjectProperty soapHeaderProperty = getEntity(Wsdl2RdfConstants.SOAP_HEADER_PROPERTY).asOWLObjectProperty();

    Set<OWLIndividual> bindingMessageReferences = bindingClass.getIndividuals(ontology);
    // Individuals are visited in set order and the first match decides. A block referenced by
    // several individuals gets the answer of whichever one is reached first.
    for (OWLIndividual bindingMessageReference : bindingMessageReferences) {
      // Within one individual the required property is checked before the plain header property,
      // so a block listed under both counts as required.
      Set<OWLIndividual> requiredHeaderBlocks = bindingMessageReference.getObjectPropertyValues(soapHeaderRequiredProperty, ontology);
      for (OWLIndividual headerBlock: requiredHeaderBlocks) {
        // Anonymous header blocks have no IRI and can never equal the URI, so they are passed
        // over.
        if (headerBlock.isNamed()) {
          if (headerBlock.asOWLNamedIndividual().getIRI().toURI().equals(soapHeaderBlockURI)) {
            return true;
          }
        }
      }
      Set<OWLIndividual> headerBlocks = bindingMessageReference.getObjectPropertyValues(soapHeaderProperty, ontology);
      for (OWLIndividual headerBlock: headerBlocks) {
        if (headerBlock.isNamed()) {
          if (headerBlock.asOWLNamedIndividual().getIRI().toURI().equals(soapHeaderBlockURI)) {
            return false;
          }
        }
      }
    }
    // Null means no individual of the class references the block at all, which callers must tell
    // apart from false.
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
    OWLObjectProperty bindingProperty = getEntity(Wsdl2RdfConstants.WSDL_BINDING_PROPERTY).asOWLObjectProperty();
    Set<OWLIndividual> interfaces = binding.getObjectPropertyValues(bindingProperty, ontology);
    if (interfaces.isEmpty()) {
      return null;
    }
    // Only the first value is returned. When an individual has several binding property values,
    // which one comes back is not fixed. An individual with no value yields null, which the find
    // methods treat as "skip this component".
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
    OWLObjectProperty bindingProperty = getEntity(Wsdl2RdfConstants.WSDL_BINDING_PROPERTY).asOWLObjectProperty();
    Set<OWLIndividual> interfaceOperations = bindingOperation.getObjectPropertyValues(bindingProperty, ontology);
    // Unlike getBinding, a missing binding property here is an error rather than a null result.
    if (interfaceOperations.isEmpty()) {
      throw new IllegalArgumentException("interface operation not found.");
    }
    OWLNamedIndividual interfaceOperation = interfaceOperations.iterator().next().asOWLNamedIndividual();
    return interfaceOperation;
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
    OWLOntologyManager manager = ontology.getOWLOntologyManager();
    OWLDataFactory factory = manager.getOWLDataFactory();

    Set<OWLAnnotation> labels = component.getAnnotations(ontology, factory.getRDFSLabel());
    // Zero labels, or more than one, give null. Callers then fall back to the identifier in the
    // component URI instead of picking one label arbitrarily.
    if (labels.size() == 1) {
      // The label value is cast to a literal, so an IRI-valued label fails here with
      // ClassCastException.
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
    String name = getComponentLabel(interfaceOperation);
    if (name == null) {
      // Identifier index 1 is the operation name, and index 0 is the owning interface, which is
      // why names alone are not unique. A URI with fewer than two identifiers throws
      // ArrayIndexOutOfBoundsException.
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
    // Interface faults follow the same label-then-second-identifier rule, so the operation routine
    // serves both.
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
    String name = getComponentLabel(serviceEndpoint);
    if (name == null) {
      // Same rule as for operations: index 1 is the endpoint name within its service.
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
    // Element declarations belong to the same owners as message content models, so the same kind
    // check applies.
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
    // Only these two component kinds own a message content model. Any other kind is rejected with
    // IllegalArgumentException, and so is a matching URI that has no named individual in the
    // ontology.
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
    Wsdl2Component c = Wsdl2Component.getComponent(componentURI);
    switch (c) {
      case InterfaceFaultReference:
      case InterfaceMessageReference:
      case BindingFaultReference:
      case BindingMessageReference:
        // A null entity, or an entity that is not a named individual, is reported as "no component
        // found" rather than returned.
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
    OWLDataProperty localNameProperty = getEntity(Wsdl2RdfConstants.WSDL_LOCALNAME_PROPERTY).asOWLDataProperty();
    Set<OWLLiteral> values = owlIndividual.getDataPropertyValues(localNameProperty, ontology);
    // Without a local name there is no QName, even if a namespace is present.
    if (values.isEmpty()) {
      return null;
    }
    // Only the first local name is used when several are asserted.
    String localName = values.iterator().next().getLiteral();

    OWLObjectProperty namespaceProperty = getEntity(Wsdl2RdfConstants.WSDL_NAMESPACE_PROPERTY).asOWLObjectProperty();
    Set<OWLIndividual> namespaceValues = owlIndividual.getObjectPropertyValues(namespaceProperty, ontology);
    String namespace;
    if (namespaceValues.isEmpty()) {
      namespace = null;
    } else {
      // Namespaces are stored as named individuals whose IRI string is the namespace URI. A
      // missing or anonymous namespace gives null.
      OWLIndividual nmsp = namespaceValues.iterator().next();
      namespace = nmsp.isNamed() ? nmsp.asOWLNamedIndividual().getIRI().toString() : null;
    }

    // QName turns a null namespace into XMLConstants.NULL_NS_URI, so the result always has a
    // non-null namespace URI.
    return new QName(namespace, localName);
  }

  /**
   * Create a QName as a new anonymous individual.
   *
   * @param qName QName object to be represented
   * @return an anonymous individual representing the QName
   */
  private OWLAnonymousIndividual createQName(QName qName) {
    // The new individual is only typed and filled in here and is not attached to any owner. The
    // caller must add the assertion that links it, and removeQName only finds QNames linked
    // through the element declaration property.
    OWLOntologyManager manager = ontology.getOWLOntologyManager();
    OWLDataFactory factory = manager.getOWLDataFactory();

    OWLClass qNameClass = getEntity(Wsdl2RdfConstants.WSDL_QNAME).asOWLClass();

    OWLAnonymousIndividual elementDeclaration = factory.getOWLAnonymousIndividual();
    manager.addAxiom(ontology, factory.getOWLClassAssertionAxiom(qNameClass, elementDeclaration));

    OWLObjectProperty namespaceProperty = getEntity(Wsdl2RdfConstants.WSDL_NAMESPACE_PROPERTY).asOWLObjectProperty();
    // The namespace is stored as a named individual with the namespace URI as its IRI, the form
    // getQName reads back with toString.
    manager.addAxiom(ontology, factory.getOWLObjectPropertyAssertionAxiom(namespaceProperty, elementDeclaration,
        factory.getOWLNamedIndividual(IRI.create(qName.getNamespaceURI()))));

    OWLDataProperty localNameProperty = getEntity(Wsdl2RdfConstants.WSDL_LOCALNAME_PROPERTY).asOWLDataProperty();
    // The local part is typed as xsd:NCName rather than a plain string.
    manager.addAxiom(ontology, factory.getOWLDataPropertyAssertionAxiom(localNameProperty, elementDeclaration,
        factory.getOWLLiteral(qName.getLocalPart(), OWL2Datatype.XSD_NCNAME)));

    return elementDeclaration;
  }

  /**
   * Remove the QNames referenced as element declarations from an owl individual, together with their
   * namespace, local name and class assertions.
   *
   * @param owlIndividual owl individual in which remove the QName
   */
  private void removeQName(OWLIndividual owlIndividual) {
    // Removes every QName linked through the element declaration property, not just one. The
    // namespace individuals themselves stay in the ontology; only the assertions pointing at them
    // are dropped.
    OWLOntologyManager manager = ontology.getOWLOntologyManager();
    OWLDataFactory factory = manager.getOWLDataFactory();

    OWLClass qNameClass = getEntity(Wsdl2RdfConstants.WSDL_QNAME).asOWLClass();

    OWLObjectProperty elementDeclarationProperty = getEntity(Wsdl2RdfConstants.WSDL_ELEMENT_DECLARATION_PROPERTY).asOWLObjectProperty();
    Set<OWLIndividual> elements = owlIndividual.getObjectPropertyValues(elementDeclarationProperty, ontology);
    // Each element loses its local names, its namespace links, its link from the owner and its
    // QName class assertion. Other assertions about the element are left in place.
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
    try {
      OutputStream out = result.getOutputStream();
      // A StreamResult may carry either an output stream or a writer. The stream is preferred, and
      // a result with neither is rejected with IllegalArgumentException.
      if (out == null) {
        final Writer writer = result.getWriter();
        if (writer == null) {
          throw new IllegalArgumentException();
        }
        // This adapter lets the OWL API, which saves to an OutputStream, write into the caller's
        // Writer. Flush and close are passed through, so closing this stream also closes the
        // writer.
        out = new OutputStream() {
          @Override
          public void write(int b) throws IOException {
            // Each serialized byte is appended as exactly one char, with no charset decoding in
            // between.
            writer.append((char) (byte) b);
          }

          @Override
          public void flush() throws IOException {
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
      // When a system id is given, it becomes the ontology IRI written into the RDF/XML output.
      // The previous ontology id is put back after saving, so the in-memory ontology keeps its own
      // identity.
      if (systemId != null) {
        // save under the system id as ontology IRI, then restore the original id
        OWLOntologyID old = ontology.getOntologyID();
        manager.applyChange(new SetOntologyID(ontology, new OWLOntologyID(IRI.create(systemId))));
        manager.saveOntology(ontology, format, out);
        manager.applyChange(new SetOntologyID(ontology, old));
      } else {
        manager.saveOntology(ontology, format, out);
      }
    } catch (OWLOntologyStorageException ex) {
      // write() declares no checked exception, so storage errors surface unchecked, with the OWL
      // API exception kept as the cause.
      throw new RuntimeException(ex);
    }
  }
}
