package org.melravan.bsc.wsdl20.rdf.impl;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.xml.namespace.QName;
import org.melravan.bsc.wsdl20.MessageDirection;
import org.melravan.bsc.wsdl20.rdf.Wsdl2RdfOntology;
import org.melravan.bsc.wsdl20.rdf.xpointer.Wsdl2Component;
import org.melravan.bsc.wsdl20.rdf.xpointer.Wsdl2xPointer;
import org.semanticweb.owlapi.model.OWLClass;
import org.semanticweb.owlapi.model.OWLClassExpression;
import org.semanticweb.owlapi.model.OWLDataFactory;
import org.semanticweb.owlapi.model.OWLIndividual;
import org.semanticweb.owlapi.model.OWLNamedIndividual;
import org.semanticweb.owlapi.model.OWLObjectProperty;
import org.semanticweb.owlapi.model.OWLOntology;
import org.semanticweb.owlapi.model.OWLOntologyManager;

/**
 * Stores the WSDL 2.0 component model as OWL individuals, each named by a WSDL xpointer URI.
 * Judging by how getIdentifiers is indexed here, slot [0] is the top-level component name, [1] the
 * operation, [2] the message direction and [3] the fault name.
 */
public class Wsdl2RdfOntologyImpl implements Wsdl2RdfOntology {

	private OWLOntology ontology;
	
	@Override
	public URI getBindingOperation(URI bindingURI, QName operationName) {
		// Matching is by operation local name only, so the namespace of operationName is ignored
		// and the first match wins. Returns null when nothing matches.
		List<URI> bindingOperationsURIs = getBindingOperations(bindingURI);
		for (URI bindingOperationsURI : bindingOperationsURIs) {
			OWLNamedIndividual bindingOperation = getEntity(bindingOperationsURI).asOWLNamedIndividual();
			OWLNamedIndividual interfaceOperation = getInterfaceOperation(bindingOperation);
			String localOperationName = getInterfaceOperationName(interfaceOperation);
			if (localOperationName.equals(operationName.getLocalPart())) {
				return bindingOperationsURI;
			}
		}
		return null;
	}

	@Override
	public URI addBindingOperation(URI bindingURI, QName operationName) {
		// All lookups happen before anything is created, so both exceptions below leave the
		// ontology unchanged.
		OWLNamedIndividual binding = getWSDL2Component(Wsdl2Component.Binding, bindingURI);
		OWLNamedIndividual bindingInterface = getBinding(binding);
		if (bindingInterface == null) {
			throw new IllegalArgumentException("no interface found for binding: " + binding.getIRI().toString());
		}
		OWLObjectProperty interfaceOperationProperty = getEntity(Wsdl2RdfConstants.WSDL_INTERFACE_OPERATION_PROPERTY).asOWLObjectProperty();
		// getObjectPropertyValues returns only values asserted in this ontology, with no
		// inference.
		Set<OWLIndividual> interfaceOperations = bindingInterface.getObjectPropertyValues(interfaceOperationProperty, ontology);
		for (OWLIndividual interfaceOperation : interfaceOperations) {
			// Values are converted with asOWLNamedIndividual without the isNamed check the getters
			// use, so they must be named individuals.
			URI interfaceOperationURI = interfaceOperation.asOWLNamedIndividual().getIRI().toURI();
			if (Wsdl2xPointer.getIdentifiers(interfaceOperationURI)[1].getLocalPart().equals(operationName.getLocalPart())) {
				
				// create binding operation
				OWLObjectProperty bindingOperationProperty = getEntity(Wsdl2RdfConstants.WSDL_BINDING_OPERATION_PROPERTY).asOWLObjectProperty();
				// The new URI combines the binding name with the full operation QName, while the
				// match above compares local parts only.
				OWLNamedIndividual bindingOperation = addWSDL2Component(Wsdl2Component.BindingOperation, Wsdl2xPointer.getIdentifiers(bindingURI)[0], operationName, null, null);
				
				// create binding property to interface operation
				OWLObjectProperty bindingProperty = getEntity(Wsdl2RdfConstants.WSDL_BINDING_PROPERTY).asOWLObjectProperty();
				OWLOntologyManager manager = ontology.getOWLOntologyManager();
				OWLDataFactory factory = manager.getOWLDataFactory();
				// Both links are required: the first makes the operation visible to
				// getBindingOperations, the second lets getInterfaceOperation resolve it.
				manager.addAxiom(ontology, factory.getOWLObjectPropertyAssertionAxiom(bindingOperationProperty, binding, bindingOperation));
				manager.addAxiom(ontology, factory.getOWLObjectPropertyAssertionAxiom(bindingProperty, bindingOperation, interfaceOperation));
				
				// add operation name
				manager.addAxiom(ontology, factory.getOWLAnnotationAssertionAxiom(factory.getRDFSLabel(), bindingOperation.getIRI(), factory.getOWLLiteral(operationName.getLocalPart())));

				return bindingOperation.getIRI().toURI();
			}
		}
		// Reached when the binding's interface has no operation with this local name.
		throw new IllegalArgumentException("no operation found in interface: " + bindingInterface.getIRI().toURI() + " " + operationName);
	}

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
		
		// The owning binding is found by scanning all bindings. Extensions are cleared only if
		// some binding lists this operation, and only SOAP or HTTP ones according to the binding
		// type.
		List<URI> bindingURIs = getBindings();
		for (URI bindingURI : bindingURIs) {
			List<URI> bindingOperationURIs = getBindingOperations(bindingURI);
			if (bindingOperationURIs.contains(bindingOperationURI)) {
				
				// remove binding http extensions
				setHttpLocation(bindingOperationURI, null);
				setHttpDefaultContentEncoding(bindingOperationURI, null);
				setHttpQueryParameterSeparator(bindingOperationURI, null);
				
				// remove binding soap extensions
				if (isSoapBinding(bindingURI)) {
					setSoapAction(bindingOperationURI, null);
					setSoapMep(bindingOperationURI, null);
					List<URI> soapMuduleURIs = getSoapModules(bindingOperationURI);
					for (URI soapMuduleURI : soapMuduleURIs) {
						removeSoapModule(bindingOperationURI, soapMuduleURI);
					}
				}
				else if (isHttpBinding(bindingURI)) {
					setHttpMethod(bindingOperationURI, null);
					setHttpInputSerialization(bindingOperationURI, null);
					setHttpOutputSerialization(bindingOperationURI, null);
					setHttpFaultSerialization(bindingOperationURI, null);
					setHttpIgnoreUncited(bindingOperationURI, true);
				}
			}
		}
		// Runs even when no binding lists the operation, so an orphaned operation is still
		// removed.
		remove(bindingOperation);
	}

	@Override
	public List<URI> getBindingOperations(URI bindingURI) {
		List<URI> list = new ArrayList<URI>();
		OWLIndividual binding = getWSDL2Component(Wsdl2Component.Binding, bindingURI);
		OWLObjectProperty bindingOperationProperty = getEntity(Wsdl2RdfConstants.WSDL_BINDING_OPERATION_PROPERTY).asOWLObjectProperty();
		Set<OWLIndividual> bindingOperations = binding.getObjectPropertyValues(bindingOperationProperty, ontology);
		for (OWLIndividual bindingOperation : bindingOperations) {
			// Anonymous individuals have no URI, so they are skipped; this applies to all list
			// getters below.
			if (bindingOperation.isNamed()) {
				URI bindingOperationURI = bindingOperation.asOWLNamedIndividual().getIRI().toURI();
				list.add(bindingOperationURI);
			}
		}
		return list;
	}

	@Override
	public URI getBindingMessageReference(URI bindingOperationURI, MessageDirection direction) {
		OWLIndividual bindingOperation = getWSDL2Component(Wsdl2Component.BindingOperation, bindingOperationURI);
		OWLObjectProperty messageReferenceProperty = getEntity(Wsdl2RdfConstants.WSDL_BINDING_MESSAGE_REFERENCE_PROPERTY).asOWLObjectProperty();
		// A null direction disables the filter. Set order is unspecified, so if several references
		// match, which one is returned is arbitrary.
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

	@Override
	public void removeBindingMessageReference(URI bindingMessageReferenceURI) {
		OWLNamedIndividual bindingMessageReference = getWSDL2Component(Wsdl2Component.BindingMessageReference, bindingMessageReferenceURI);
		
		// Scans every operation of every binding, so the cost grows with bindings times
		// operations. Modules and header blocks are cleared only under a SOAP binding.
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
	
	@Override
	public URI addBindingMessageReference(URI bindingOperationURI, MessageDirection direction) {
		// direction must be non-null, since direction.TOKEN is dereferenced below.
		OWLIndividual bindingOperation = getWSDL2Component(Wsdl2Component.BindingOperation, bindingOperationURI);
		OWLNamedIndividual interfaceOperation = getInterfaceOperation(bindingOperation);
		OWLObjectProperty interfaceMessageReferenceProperty = getEntity(Wsdl2RdfConstants.WSDL_INTERFACE_MESSAGE_REFERENCE_PROPERTY).asOWLObjectProperty();
		Set<OWLIndividual> interfaceMessageReferences = interfaceOperation.getObjectPropertyValues(interfaceMessageReferenceProperty, ontology);
		for (OWLIndividual interfaceMessageReference : interfaceMessageReferences) {
			URI interfaceMessageReferenceURI = interfaceMessageReference.asOWLNamedIndividual().getIRI().toURI();
			// Interface message references are matched on the local part of their direction slot
			// against the direction token.
			if (Wsdl2xPointer.getIdentifiers(interfaceMessageReferenceURI)[2].getLocalPart().equals(direction.TOKEN)) {
				
				QName[] ids = Wsdl2xPointer.getIdentifiers(bindingOperationURI);
				OWLNamedIndividual bindingMessageReference = addWSDL2Component(Wsdl2Component.BindingMessageReference, 
						ids[0], ids[1], new QName(direction.TOKEN), null);
				OWLObjectProperty bindingMessageReferenceProperty = getEntity(Wsdl2RdfConstants.WSDL_BINDING_MESSAGE_REFERENCE_PROPERTY)
						.asOWLObjectProperty();
				OWLOntologyManager manager = ontology.getOWLOntologyManager();
				OWLDataFactory factory = manager.getOWLDataFactory();
				
				OWLClass directionClass = getEntity(MessageDirectionEnum.fromValue(direction.TOKEN).URI).asOWLClass();
				// The direction class assertion is what getBindingMessageReference,
				// getMessageDirection and the filters rely on; without it the reference matches
				// only a null direction.
				manager.addAxiom(ontology, factory.getOWLClassAssertionAxiom(directionClass, bindingMessageReference));
				manager.addAxiom(ontology, factory.getOWLObjectPropertyAssertionAxiom(bindingMessageReferenceProperty, bindingOperation, bindingMessageReference));
				
				OWLObjectProperty bindingProperty = getEntity(Wsdl2RdfConstants.WSDL_BINDING_PROPERTY).asOWLObjectProperty();
				manager.addAxiom(ontology, factory.getOWLObjectPropertyAssertionAxiom(bindingProperty, bindingMessageReference, interfaceMessageReference));
				
				// TODO: add label
				
				return bindingMessageReference.getIRI().toURI();
			}
		}
		// Reached when the interface operation has no message reference for this direction;
		// nothing has been added at that point.
		throw new IllegalArgumentException("no message found in operation: " + interfaceOperation.getIRI().toURI() + " " + direction.TOKEN);
	}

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

	@Override
	public URI getBindingFaultReference(URI bindingOperationURI, QName faultName, MessageDirection direction) {
		List<URI> bindingFaultReferences = getBindingFaultReferences(bindingOperationURI, direction);
		for (URI bindingFaultReference : bindingFaultReferences) {
			QName[] ids = Wsdl2xPointer.getIdentifiers(bindingFaultReference);
			// Compares the full QName, namespace included, unlike operation and service lookups,
			// which use local parts only.
			if (ids[3].equals(faultName)) {
				return bindingFaultReference;
			}
		}
		return null;
	}

	@Override
	public URI addBindingFaultReference(URI bindingOperationURI, QName faultName, MessageDirection direction) {
		OWLNamedIndividual bindingOperation = getWSDL2Component(Wsdl2Component.BindingOperation, bindingOperationURI);
		OWLNamedIndividual interfaceOperation = getInterfaceOperation(bindingOperation);
		OWLObjectProperty interfaceFaultReferenceProperty = getEntity(Wsdl2RdfConstants.WSDL_INTERFACE_FAULT_REFERENCE_PROPERTY).asOWLObjectProperty();
		Set<OWLIndividual> interfaceFaultReferences = interfaceOperation.getObjectPropertyValues(interfaceFaultReferenceProperty, ontology);
		for (OWLIndividual interfaceFaultReference : interfaceFaultReferences) {
			URI interfaceFaultReferenceURI = interfaceFaultReference.asOWLNamedIndividual().getIRI().toURI();
			QName[] interface_ids = Wsdl2xPointer.getIdentifiers(interfaceFaultReferenceURI);
			// Both the full fault QName and the direction token must match the interface fault
			// reference.
			if (interface_ids[3].equals(faultName) && interface_ids[2].getLocalPart().equals(direction.TOKEN)) {
				
				QName[] ids = Wsdl2xPointer.getIdentifiers(bindingOperationURI);
				OWLNamedIndividual bindingFaultReference = addWSDL2Component(Wsdl2Component.BindingFaultReference, 
						ids[0], ids[1], new QName(direction.TOKEN), interface_ids[3]);
				OWLOntologyManager manager = ontology.getOWLOntologyManager();
				OWLDataFactory factory = manager.getOWLDataFactory();
				
				OWLClass directionClass = getEntity(MessageDirectionEnum.fromValue(direction.TOKEN).URI).asOWLClass();
				// As with message references, the direction class is what lets direction-filtered
				// lookups find this reference.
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
		// Reached when no interface fault reference matches both the fault name and the direction.
		throw new IllegalArgumentException("no fault found in operation: " + interfaceOperation.getIRI().toURI() + " " + direction.TOKEN);
	}

	@Override
	public void removeBindingFaultReference(URI bindingFaultReferenceURI) {
		OWLNamedIndividual bindingFaultReference = getWSDL2Component(Wsdl2Component.BindingFaultReference, bindingFaultReferenceURI);
		
		List<URI> bindingURIs = getBindings();
		for (URI bindingURI : bindingURIs) {
			List<URI> bindingOperationURIs = getBindingOperations(bindingURI);
			for (URI bindingOperationURI : bindingOperationURIs) {
				// A null direction returns fault references of both directions, so none is missed.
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

	@Override
	public List<URI> getBindingFaultReferences(URI bindingOperationURI, MessageDirection direction) {
		List<URI> list = new ArrayList<URI>();
		OWLIndividual bindingOperation = getWSDL2Component(Wsdl2Component.BindingOperation, bindingOperationURI);
		OWLObjectProperty faultReferenceProperty = getEntity(Wsdl2RdfConstants.WSDL_BINDING_FAULT_REFERENCE_PROPERTY).asOWLObjectProperty();
		// A null direction means no filter. Otherwise only references typed with that direction's
		// class are kept.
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
	
	@Override
	public MessageDirection getMessageDirection(URI componentURI) {
		// In is checked before Out, so a component typed with both reports In. Returns null if it
		// has neither type.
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

	@Override
	public URI getService(String serviceName) {
		List<URI> services = getServices();
		for (URI serviceURI : services) {
			QName[] ids = Wsdl2xPointer.getIdentifiers(serviceURI);
			// Matches only the local part of the service name; the namespace is ignored.
			if (serviceName.equals(ids[0].getLocalPart())) {
				return serviceURI;
			}
		}
		return null;
	}

	@Override
	public URI addService(String serviceName) {
		OWLOntologyManager manager = ontology.getOWLOntologyManager();
		OWLDataFactory factory = manager.getOWLDataFactory();
		
		// get description
		OWLObjectProperty serviceProperty = getEntity(Wsdl2RdfConstants.WSDL_SERVICE_PROPERTY).asOWLObjectProperty();
		OWLClass descriptionClass = getEntity(Wsdl2RdfConstants.WSDL_DESCRIPTION).asOWLClass();
		// Assumes a description individual exists: next() throws NoSuchElementException if there
		// is none, and with several, the one used is arbitrary.
		OWLIndividual description = descriptionClass.getIndividuals(ontology).iterator().next();
		
		// create service
		OWLNamedIndividual service = addWSDL2Component(Wsdl2Component.Service, new QName(serviceName), null, null, null);
		// This link is what makes the service visible to getServices and getService.
		manager.addAxiom(ontology, factory.getOWLObjectPropertyAssertionAxiom(serviceProperty, description, service));
		
		// add service name
		manager.addAxiom(ontology, factory.getOWLAnnotationAssertionAxiom(factory.getRDFSLabel(), service.getIRI(), factory.getOWLLiteral(serviceName)));
		
		return service.getIRI().toURI();
	}

	@Override
	public void removeService(URI serviceURI) {
		OWLNamedIndividual service = getWSDL2Component(Wsdl2Component.Service, serviceURI);
		
		// The interface link and the endpoints are removed while the service still exists, since
		// both are reached through it.
		setServiceInterface(serviceURI, null);
		
		List<URI> serviceEndpointURIs = getServiceEndpoints(serviceURI);
		for (URI serviceEndpointURI : serviceEndpointURIs) {
			removeServiceEndpoint(serviceEndpointURI);
		}
		
		remove(service);
	}

	@Override
	public List<URI> getServices() {
		List<URI> list = new ArrayList<URI>();
		OWLClass descriptionClass = getEntity(Wsdl2RdfConstants.WSDL_DESCRIPTION).asOWLClass();
		// Same single-description assumption as addService: throws if there is none.
		OWLIndividual description = descriptionClass.getIndividuals(ontology).iterator().next();
		OWLObjectProperty serviceProperty = getEntity(Wsdl2RdfConstants.WSDL_SERVICE_PROPERTY).asOWLObjectProperty();
		Set<OWLIndividual> services = description.getObjectPropertyValues(serviceProperty, ontology);
		for (OWLIndividual service : services) {
			if (service.isNamed()) {
				URI interfaceURI = service.asOWLNamedIndividual().getIRI().toURI();
				list.add(interfaceURI);
			}
		}
		return list;
	}

}
