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
import org.semanticweb.owlapi.model.IRI;
import org.semanticweb.owlapi.model.OWLAnonymousIndividual;
import org.semanticweb.owlapi.model.OWLClass;
import org.semanticweb.owlapi.model.OWLClassExpression;
import org.semanticweb.owlapi.model.OWLDataFactory;
import org.semanticweb.owlapi.model.OWLEntity;
import org.semanticweb.owlapi.model.OWLIndividual;
import org.semanticweb.owlapi.model.OWLNamedIndividual;
import org.semanticweb.owlapi.model.OWLObjectProperty;
import org.semanticweb.owlapi.model.OWLOntology;
import org.semanticweb.owlapi.model.OWLOntologyManager;

/**
 * Ontology-backed access to WSDL 2.0 components. Each component is a named individual whose IRI is
 * an XPointer built from the ontology IRI and the component identifiers; relations between
 * components are object property assertions and component names are stored as rdfs:label
 * annotations.
 */
public class Wsdl2RdfOntologyImpl implements Wsdl2RdfOntology {
	
	private OWLOntology ontology;
	
	@Override
	public List<URI> getInterfaceFaultReferences(URI interfaceOperationURI,
			MessageDirection direction) {
		
		OWLIndividual operation = getWSDL2Component(Wsdl2Component.InterfaceOperation, interfaceOperationURI);
		
		List<URI> faultReferenceURIs = new ArrayList<URI>();
		
		// A null direction disables filtering, so every named fault reference of the operation is
		// returned; otherwise only references typed with the class mapped from the direction
		// token.
		OWLClass directionClass = direction==null?null:getEntity(MessageDirectionEnum.fromValue(direction.TOKEN).URI).asOWLClass();
		OWLObjectProperty faultReferenceProperty = getEntity(Wsdl2RdfConstants.WSDL_INTERFACE_FAULT_REFERENCE_PROPERTY).asOWLObjectProperty();
		
		Set<OWLIndividual> faultReferences = operation.getObjectPropertyValues(faultReferenceProperty, ontology);
		for (OWLIndividual faultReference : faultReferences) {
			// Anonymous individuals have no IRI to turn into a URI, so they are skipped.
			if (faultReference.isNamed()
					&& (directionClass==null || faultReference.getTypes(ontology).contains(directionClass))) {
				faultReferenceURIs.add(faultReference.asOWLNamedIndividual().getIRI().toURI());
			}
		}
		
		return faultReferenceURIs;
	}
	
	@Override
	public URI getInterfaceFault(URI interfaceFaultReferenceURI) {
		
		OWLNamedIndividual interfaceFaultReference = getWSDL2Component(Wsdl2Component.InterfaceFaultReference, interfaceFaultReferenceURI);
		
		OWLObjectProperty interfaceFaultProperty = getEntity(Wsdl2RdfConstants.WSDL_INTERFACE_FAULT_PROPERTY).asOWLObjectProperty();
		Set<OWLIndividual> interfaceFaults = interfaceFaultReference.getObjectPropertyValues(interfaceFaultProperty, ontology);
		
		// Null when the reference points at no interface fault; if several are asserted, whichever
		// the set yields first is returned.
		if (interfaceFaults.isEmpty()) {
			return null;
		}
		
		return interfaceFaults.iterator().next().asOWLNamedIndividual().getIRI().toURI();
	}
	
	@Override
	public URI getInterfaceFault(URI interfaceURI, String faultName) {
		
		List<URI> interfaceFaultURIs = getInterfaceFaults(interfaceURI);
		
		for (URI interfaceFaultURI : interfaceFaultURIs) {
			OWLNamedIndividual interfaceFault = getEntity(interfaceFaultURI).asOWLNamedIndividual();
			String localName = getInterfaceFaultName(interfaceFault.asOWLNamedIndividual());
			// Exact, case-sensitive comparison; the first matching fault wins and null is returned
			// when none matches.
			if (localName.equals(faultName)) {
				return interfaceFault.getIRI().toURI();
			}
		}
		
		return null;
	}
	
	@Override
	public URI addInterfaceFault(URI interfaceURI, String faultName, QName element) {
		
		// first we have to find out whether the fault already exists, because we cannot have two fault with the same name in one interface
		QName[] ids = Wsdl2xPointer.getIdentifiers(interfaceURI);
		// The fault URI is built from the ontology IRI, the interface's first identifier and the
		// fault name, so the same name in the same interface always yields the same URI. That is
		// what lets the check below prevent duplicate faults.
		URI interfaceFaultIRI = Wsdl2Component.getXPointer(Wsdl2Component.InterfaceFault, ontology.getOntologyID().getOntologyIRI().toURI(), new QName[] {ids[0], new QName(faultName), null, null});
		
		// If the fault already exists its URI is returned as is and no axioms are added, so a
		// different element on a repeat call is ignored.
		if (getEntity(interfaceFaultIRI)==null) {
			
			OWLNamedIndividual interfaceFault = addWSDL2Component(Wsdl2Component.InterfaceFault, Wsdl2xPointer.getIdentifiers(interfaceURI)[0], new QName(faultName), null, null);
			
			OWLOntologyManager manager = ontology.getOWLOntologyManager();
			OWLDataFactory factory = manager.getOWLDataFactory();
			
			OWLIndividual wsdlInterface = getEntity(interfaceURI).asOWLNamedIndividual();
			
			// add interface fault property
			OWLObjectProperty interfaceFaultProperty = getEntity(Wsdl2RdfConstants.WSDL_INTERFACE_FAULT_PROPERTY).asOWLObjectProperty();
			manager.addAxiom(ontology, factory.getOWLObjectPropertyAssertionAxiom(interfaceFaultProperty, wsdlInterface, interfaceFault));
			
			// add element declaration
			OWLAnonymousIndividual elementDeclaration = createQName(element);
			OWLObjectProperty elementDeclarationProperty = getEntity(Wsdl2RdfConstants.WSDL_ELEMENT_DECLARATION_PROPERTY).asOWLObjectProperty();
			manager.addAxiom(ontology, factory.getOWLObjectPropertyAssertionAxiom(elementDeclarationProperty, interfaceFault, elementDeclaration));
			
			// add fault name label
			manager.addAxiom(ontology, factory.getOWLAnnotationAssertionAxiom(factory.getRDFSLabel(), interfaceFault.getIRI(), factory.getOWLLiteral(faultName)));
			
			// The URI of the individual actually created replaces the precomputed one.
			interfaceFaultIRI = interfaceFault.getIRI().toURI();
		}
		
		return interfaceFaultIRI;
	}
	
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
				
				if (interfaceFaultReferenceURIs.contains(interfaceFaultURI)) {
					removeInterfaceFaultReference(interfaceFaultURI);
				}
			}
		}
		
		// find all binding faults
		List<URI> bindingFaultURIs = findBindingFaults(interfaceFaultURI);
		
		// remove binding faults (they are unusable now)
		for (URI bindingFaultURI : bindingFaultURIs) {
			removeBindingFault(bindingFaultURI);
		}
		
		// remove qname
		removeQName(interfaceFault);
		
		// remove interface fault
		remove(interfaceFault);
	}
	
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
	
	@Override
	public URI getBinding(String bindingName) {
		List<URI> bindings = getBindings();
		
		for (URI bindingURI : bindings) {
			QName[] ids = Wsdl2xPointer.getIdentifiers(bindingURI);
			// Only the local part of the binding's first identifier is compared; the first match
			// is returned, or null if none.
			if (bindingName.equals(ids[0].getLocalPart())) {
				return bindingURI;
			}
		}
		
		return null;
	}
	
	@Override
	public URI addBinding(String bindingName) {
		OWLOntologyManager manager = ontology.getOWLOntologyManager();
		OWLDataFactory factory = manager.getOWLDataFactory();
		
		OWLClass descriptionClass = getEntity(Wsdl2RdfConstants.WSDL_DESCRIPTION).asOWLClass();
		// Assumes the ontology holds at least one description individual; with none, next() throws
		// NoSuchElementException, and with several an arbitrary one is used.
		OWLIndividual description = descriptionClass.getIndividuals(ontology).iterator().next();
		
		OWLClass bindingClass = getEntity(Wsdl2RdfConstants.WSDL_BINDING).asOWLClass();
		// The binding URI depends only on the name, so adding the same name twice reuses the same
		// individual and its already present axioms.
		IRI bindingIRI = IRI.create(Wsdl2Component.Binding.getXPointer(ontology.getOntologyID().getOntologyIRI().toURI(), new QName[] { new QName(bindingName), null, null, null }));
		OWLNamedIndividual binding = factory.getOWLNamedIndividual(bindingIRI);
		manager.addAxiom(ontology, factory.getOWLClassAssertionAxiom(bindingClass, binding));
		
		OWLObjectProperty bindingProperty = getEntity(Wsdl2RdfConstants.WSDL_BINDING_PROPERTY).asOWLObjectProperty();
		manager.addAxiom(ontology, factory.getOWLObjectPropertyAssertionAxiom(bindingProperty, description, binding));
		
		// add component name label
		manager.addAxiom(ontology, factory.getOWLAnnotationAssertionAxiom(factory.getRDFSLabel(), binding.getIRI(), factory.getOWLLiteral(bindingName)));
		
		return binding.getIRI().toURI();
	}
	
	@Override
	public void removeBinding(URI bindingURI) {
		OWLNamedIndividual binding = getWSDL2Component(Wsdl2Component.Binding, bindingURI);
		
		// clean up the binding
		setBindingInterface(bindingURI, null);
		
		List<URI> bindingOperationURIs = getBindingOperations(bindingURI);
		for (URI bindingOperationURI : bindingOperationURIs) {
			removeBindingOperation(bindingOperationURI);
		}
		
		List<URI> bindingFaultURIs = getBindingFaults(bindingURI);
		for (URI bindingFaultURI : bindingFaultURIs) {
			removeBindingFault(bindingFaultURI);
		}
		
		setHttpDefaultContentEncoding(bindingURI, null);
		setHttpDefaultQueryParameterSeparator(bindingURI, null);
		setHttpCookies(bindingURI, false);
		
		// Binding-specific properties are cleared while isSoapBinding and isHttpBinding can still
		// tell the binding type, so this check must stay ahead of setBindingType(null) below,
		// which resets the type to the generic binding class.
		if (isSoapBinding(bindingURI)) {
			setSoapVersion(bindingURI, null);
			setSoapUnderlyingProtocol(bindingURI, null);
			setSoapMepDefault(bindingURI, null);
			
			List<URI> soapMuduleURIs = getSoapModules(bindingURI);
			for (URI soapMuduleURI : soapMuduleURIs) {
				removeSoapModule(bindingURI, soapMuduleURI);
			}
		} else if (isHttpBinding(bindingURI)) {
			setHttpDefaultMethod(bindingURI, null);
		}
		
		setBindingType(bindingURI, null);
		
		// break any links
		setBindingInterface(bindingURI, null);
		
		// remove binding
		remove(binding);
	}
	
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
	
	@Override
	public URI getBindingType(URI bindingURI) {
		OWLIndividual binding = getWSDL2Component(Wsdl2Component.Binding, bindingURI);
		
		if (binding!=null) {
			Set<OWLClassExpression> types = binding.getTypes(ontology);
			for (OWLClassExpression type : types) {
				OWLClass bindingClass = type.asOWLClass();
				// The generic binding class and the cookies marker class are also asserted as
				// types of a binding, so they are skipped; the first other type found is returned
				// as the concrete binding type.
				if (!Wsdl2RdfConstants.WSDL_BINDING.equals(bindingClass.getIRI().toURI()) && !Wsdl2RdfConstants.BINDING_USING_HTTP_COOKIES.equals(bindingClass.getIRI().toURI())) {
					return bindingClass.getIRI().toURI();
				}
			}
		}
		
		return null;
	}
	
	@Override
	public void setBindingType(URI bindingURI, URI bindingType) {
		OWLIndividual binding = getWSDL2Component(Wsdl2Component.Binding, bindingURI);
		if (binding!=null) {
			OWLClass bindingClass;
			// A null type resets the binding to the generic binding class instead of leaving it
			// untyped.
			if (bindingType==null) {
				bindingClass = getEntity(Wsdl2RdfConstants.WSDL_BINDING).asOWLClass();
			} else {
				OWLEntity bindingEntity = getEntity(bindingType);
				// Only types already present as entities in the ontology are accepted.
				if (bindingEntity==null) {
					throw new IllegalArgumentException("unsupported binding type: "+bindingType);
				}
				bindingClass = bindingEntity.asOWLClass();
			}
			
			OWLOntologyManager manager = ontology.getOWLOntologyManager();
			OWLDataFactory factory = manager.getOWLDataFactory();
			
			// Every existing class assertion is removed, the cookies marker class included, so
			// replacing the type also clears a cookies flag set earlier.
			Set<OWLClassExpression> types = binding.getTypes(ontology);
			for (OWLClassExpression type : types) {
				manager.removeAxiom(ontology, factory.getOWLClassAssertionAxiom(type, binding));
			}
			
			manager.addAxiom(ontology, factory.getOWLClassAssertionAxiom(bindingClass, binding));
		}
	}
	
	@Override
	public URI getBindingInterface(URI bindingURI) {
		OWLNamedIndividual binding = getWSDL2Component(Wsdl2Component.Binding, bindingURI);
		
		OWLNamedIndividual bindingInterface = getBinding(binding);
		
		if (bindingInterface==null) {
			throw new IllegalArgumentException("no interface found for binding: "+binding.getIRI().toString());
		}
		
		return bindingInterface.getIRI().toURI();
	}
	
	@Override
	public void setBindingInterface(URI bindingURI, String interfaceName) {
		OWLIndividual binding = getWSDL2Component(Wsdl2Component.Binding, bindingURI);
		
		OWLIndividual wsdlInterface = null;
		
		if (interfaceName!=null) {
			List<URI> interfaceURIs = getInterfaces();
			
			// The loop does not stop at a match, so if several interfaces share the local name the
			// last one wins. Only the local part is compared, not the namespace.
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
		// The same property links the description to its bindings and a binding to its interface.
		// Only values with this binding as subject are removed, so at most one interface link is
		// left; with a null name the link is just removed.
		Set<OWLIndividual> oldBindingPropertyValues = binding.getObjectPropertyValues(bindingProperty, ontology);
		for (OWLIndividual oldBindingPropertyValue : oldBindingPropertyValues) {
			manager.removeAxiom(ontology, factory.getOWLObjectPropertyAssertionAxiom(bindingProperty, binding, oldBindingPropertyValue));
		}
		
		if (wsdlInterface!=null) {
			manager.addAxiom(ontology, factory.getOWLObjectPropertyAssertionAxiom(bindingProperty, binding, wsdlInterface));
		}
	}
	
	@Override
	public URI getBindingFault(URI bindingURI, QName faultName) {
		List<URI> bindingFaultURIs = getBindingFaults(bindingURI);
		
		for (URI bindingFaultURI : bindingFaultURIs) {
			OWLNamedIndividual bindingFault = getEntity(bindingFaultURI).asOWLNamedIndividual();
			
			OWLObjectProperty bindingProperty = getEntity(Wsdl2RdfConstants.WSDL_BINDING_PROPERTY).asOWLObjectProperty();
			// Only named interface faults are checked; the first binding fault whose interface
			// fault name equals the local part of faultName is returned.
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
				// The whole QName is compared here, namespace included, while getBindingFault
				// matches on the local part only.
				if (faultName.equals(ids[1])) {
					OWLOntologyManager manager = ontology.getOWLOntologyManager();
					OWLDataFactory factory = manager.getOWLDataFactory();
					
					OWLNamedIndividual bindingFault = addWSDL2Component(Wsdl2Component.BindingFault, Wsdl2xPointer.getIdentifiers(bindingURI)[0], faultName, null, null);
					
					// add binding property
					OWLObjectProperty bindingProperty = getEntity(Wsdl2RdfConstants.WSDL_BINDING_PROPERTY).asOWLObjectProperty();
					OWLObjectProperty bindingFaultProperty = getEntity(Wsdl2RdfConstants.WSDL_BINDING_FAULT_PROPERTY).asOWLObjectProperty();
					manager.addAxiom(ontology, factory.getOWLObjectPropertyAssertionAxiom(bindingFaultProperty, binding, bindingFault));
					// A binding fault points at the interface fault it binds through the binding
					// property; getBindingFault follows this link to match names.
					manager.addAxiom(ontology, factory.getOWLObjectPropertyAssertionAxiom(bindingProperty, bindingFault, interfaceFault));
					
					// add fault name label
					manager.addAxiom(ontology, factory.getOWLAnnotationAssertionAxiom(factory.getRDFSLabel(), bindingFault.getIRI(), factory.getOWLLiteral(faultName.getLocalPart())));
					
					return bindingFault.getIRI().toURI();
				}
			}
		}
		
		// Reached when the bound interface declares no fault with this name; no binding fault is
		// created.
		throw new IllegalArgumentException("no fault found in interface: "+bindingInterface.getIRI().toURI()+" "+faultName);
	}
	
	@Override
	public void removeBindingFault(URI bindingFaultURI) {
		OWLNamedIndividual bindingFault = getWSDL2Component(Wsdl2Component.BindingFault, bindingFaultURI);
		
		List<URI> bindingURIs = getBindings();
		
		for (URI bindingURI : bindingURIs) {
			
			List<URI> bindingFaultURIs = getBindingFaults(bindingURI);
			// Only bindings that own this fault are cleaned, and SOAP fault code, subcodes,
			// modules and header blocks are cleared only when that binding is a SOAP binding.
			if (bindingFaultURIs.contains(bindingFaultURI)) {
				List<URI> bindingOperationURIs = getBindingOperations(bindingURI);
				for (URI bindingOperationURI : bindingOperationURIs) {
					List<URI> bindingFaultReferenceURIs = getBindingFaultReferences(bindingOperationURI, null);
					
					if (bindingFaultReferenceURIs.contains(bindingFaultURI)) {
						removeBindingFaultReference(bindingFaultURI);
					}
				}
				
				if (isSoapBinding(bindingURI)) {
					
					setSoapFaultCode(bindingFaultURI, null);
					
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
		
		// The fault individual is removed last, after the references and properties that point at
		// it.
		remove(bindingFault);
	}
	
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
}
