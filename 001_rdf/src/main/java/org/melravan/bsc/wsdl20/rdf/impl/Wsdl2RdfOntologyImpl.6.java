package org.melravan.bsc.wsdl20.rdf.impl;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.xml.namespace.QName;
import org.melravan.bsc.wsdl20.rdf.Wsdl2RdfOntology;
import org.melravan.bsc.wsdl20.rdf.xpointer.Wsdl2Component;
import org.melravan.bsc.wsdl20.rdf.xpointer.Wsdl2xPointer;
import org.semanticweb.owlapi.model.IRI;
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
import org.semanticweb.owlapi.model.OWLOntology;
import org.semanticweb.owlapi.model.OWLOntologyManager;
import org.semanticweb.owlapi.vocab.OWL2Datatype;

/**
 * Reads and writes the SOAP and HTTP binding extensions of a WSDL 2.0 description as axioms in one
 * OWL ontology. Components are addressed by their WSDL XPointer URIs.
 */
public class Wsdl2RdfOntologyImpl implements Wsdl2RdfOntology {

	/**
	 * Property values are read from this ontology's asserted axioms only. Axioms held in other
	 * ontologies of the same manager are not seen by the getters.
	 */
	private OWLOntology ontology;

	@Override
	public QName getSoapFaultCode(URI bindingFaultURI) {
		OWLNamedIndividual bindingFault = getWSDL2Component(
				Wsdl2Component.BindingFault, bindingFaultURI);
		OWLObjectProperty faultCodeProperty = getEntity(
				Wsdl2RdfConstants.SOAP_FAULT_CODE_PROPERTY)
				.asOWLObjectProperty();
		// The values come as a set, so when several fault codes are asserted, which one is
		// returned is not defined.
		Set<OWLIndividual> faultCodeValues = bindingFault
				.getObjectPropertyValues(faultCodeProperty, ontology);
		if (faultCodeValues.isEmpty()) {
			return null;
		}
		OWLIndividual faultCode = faultCodeValues.iterator().next();
		return getQName(faultCode);
	}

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
		// Every current fault code assertion is removed first, so a null code clears the value and
		// a non-null code replaces it rather than adding a second one.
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

	@Override
	public List<QName> getSoapFaultSubcodes(URI bindingFaultURI) {
		List<QName> subcodes = new ArrayList<QName>();
		OWLNamedIndividual bindingFault = getWSDL2Component(
				Wsdl2Component.BindingFault, bindingFaultURI);
		OWLObjectProperty faultSubcodeProperty = getEntity(
				Wsdl2RdfConstants.SOAP_FAULT_SUBCODES_PROPERTY)
				.asOWLObjectProperty();
		Set<OWLIndividual> bindingFaultValues = bindingFault
				.getObjectPropertyValues(faultSubcodeProperty, ontology);
		// Values that getQName cannot turn into a QName are skipped. A binding fault with no
		// subcodes gives an empty list, not null.
		for (OWLIndividual bindingFaultValue : bindingFaultValues) {
			QName subcode = getQName(bindingFaultValue);
			if (subcode != null) {
				subcodes.add(subcode);
			}
		}
		return subcodes;
	}

	@Override
	public void addSoapFaultSubcode(URI bindingFaultURI, QName subcode) {
		OWLNamedIndividual bindingFault = getWSDL2Component(
				Wsdl2Component.BindingFault, bindingFaultURI);
		OWLOntologyManager manager = ontology.getOWLOntologyManager();
		OWLDataFactory factory = manager.getOWLDataFactory();
		// Each call makes a new anonymous individual and does not look for an equal subcode, so
		// adding the same QName twice gives two entries.
		OWLAnonymousIndividual elementDeclaration = createQName(subcode);
		OWLObjectProperty faultSubcodeProperty = getEntity(
				Wsdl2RdfConstants.SOAP_FAULT_SUBCODES_PROPERTY)
				.asOWLObjectProperty();
		manager.addAxiom(ontology, factory.getOWLObjectPropertyAssertionAxiom(
				faultSubcodeProperty, bindingFault, elementDeclaration));
	}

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
		// A subcode matches only when both its local name and its namespace IRI string equal the
		// given QName. Only the first local name and the first namespace value are compared.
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
			// An anonymous namespace value can never match, because only named individuals have an
			// IRI to compare.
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
			manager.removeAxiom(ontology, factory
					.getOWLObjectPropertyAssertionAxiom(namespaceProperty,
							subcode, namespace));
			manager.removeAxiom(ontology, factory
					.getOWLDataPropertyAssertionAxiom(localNameProperty,
							subcode, localName));
			// At most one matching subcode is removed per call.
			break;
		}
	}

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
			// An anonymous MEP value has no IRI and is reported as null, the same as no value.
			if (soapMep.isNamed()) {
				return soapMep.asOWLNamedIndividual().getIRI()
						.toURI();
			}
		}
		return null;
	}

	@Override
	public void setSoapMep(URI bindingOperationURI, URI mepURI) {
		OWLNamedIndividual bindingOperation = getWSDL2Component(
				Wsdl2Component.BindingOperation, bindingOperationURI);
		OWLOntologyManager manager = ontology.getOWLOntologyManager();
		OWLDataFactory factory = manager.getOWLDataFactory();
		OWLNamedIndividual mep;
		// The new MEP is resolved and checked before any old value is removed. If an
		// IllegalArgumentException is thrown, the current assertion stays in place.
		if (mepURI == null) {
			mep = null;
		} else {
			OWLClass mepClass = getEntity(
					Wsdl2RdfConstants.SOAP_CLASS_OF_MEPS).asOWLClass();
			OWLEntity mepValue = getEntity(mepURI);
			// An IRI not yet in the signature is accepted and typed as a MEP here. A known IRI
			// must already carry that type.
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
				// The types come from all of the manager's ontologies. Only asserted types are
				// seen, so an individual whose MEP class is only inferred is rejected.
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
			// The SOAP Action URI is stored as a named individual with that IRI and gets no class
			// assertion. A null URI only clears the old value.
			OWLNamedIndividual soapAction = factory
					.getOWLNamedIndividual(IRI.create(soapActionURI));
			manager.addAxiom(ontology, factory
					.getOWLObjectPropertyAssertionAxiom(soapActionProperty,
							bindingOperation, soapAction));
		}
	}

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
		// Optional headers are listed first and required ones after them. Anonymous values are
		// skipped. A block asserted under both properties appears twice.
		for (OWLIndividual soapHeaderValue : soapHeaderValues) {
			if (soapHeaderValue.isNamed()) {
				headers.add(soapHeaderValue.asOWLNamedIndividual().getIRI()
						.toURI());
			}
		}
		// required headers
		OWLObjectProperty soapHeaderRequieredProperty = getEntity(
				Wsdl2RdfConstants.SOAP_HEADER_REQUIRED_PROPERTY)
				.asOWLObjectProperty();
		Set<OWLIndividual> soapHeaderRequieredValues = elementInformationItem
				.getObjectPropertyValues(soapHeaderRequieredProperty, ontology);
		for (OWLIndividual soapHeaderRequieredValue : soapHeaderRequieredValues) {
			if (soapHeaderRequieredValue.isNamed()) {
				headers.add(soapHeaderRequieredValue.asOWLNamedIndividual()
						.getIRI().toURI());
			}
		}
		return headers;
	}

	@Override
	public URI addSoapHeaderBlock(URI elementInformationItemURI, QName elementName,
			boolean isRequired, boolean mustUnderstand) {
		// parent component of the header
		OWLNamedIndividual elementInformationItem = getHeaderParentComponent(elementInformationItemURI);
		// header poperty (optional or required)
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
		// Calling again with the same element but other flags adds a second class and a second
		// header property to the same individual. The old ones are not removed.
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
		// The local name is typed xsd:NCName.
		manager.addAxiom(ontology, factory
				.getOWLDataPropertyAssertionAxiom(localNameProperty,
						elementDeclaration, factory.getOWLLiteral(
								elementName.getLocalPart(),
								OWL2Datatype.XSD_NCNAME)));
		// it must also be asserted to the header property
		manager.addAxiom(ontology, factory.getOWLObjectPropertyAssertionAxiom(
				soapHeaderProperty, elementInformationItem,
				elementDeclaration));
		// This extensions URI, not soapHeaderURI, is the one that removeSoapHeaderBlock and the
		// isSoapHeader... methods accept.
		return soapHeaderBlockURI;
	}

	@Override
	public void removeSoapHeaderBlock(URI soapHeaderBlockURI) {
		OWLNamedIndividual soapHeaderBlock = getWSDL2Component(
				Wsdl2Component.Extensions, soapHeaderBlockURI);
		remove(soapHeaderBlock);
	}

	@Override
	public boolean isSoapHeaderBlockRequired(URI soapHeaderBlockURI) {
		// A header under a binding message reference takes precedence. The binding fault is asked
		// only when that gives null, and false is returned when neither gives an answer.
		Boolean requiredMessageHeader = isSoapHeaderRequired(soapHeaderBlockURI, Wsdl2RdfConstants.WSDL_BINDING_MESSAGE_REFERENCE);
		if (requiredMessageHeader != null) {
			return requiredMessageHeader;
		}
		Boolean requiredFaultHeader = isSoapHeaderRequired(soapHeaderBlockURI, Wsdl2RdfConstants.WSDL_BINDING_FAULT);
		return requiredFaultHeader != null ? requiredFaultHeader : false;
	}

	@Override
	public boolean isSoapHeaderMustUnderstand(URI soapHeaderBlockURI) {
		OWLEntity owlEntity = getEntity(soapHeaderBlockURI);
		// An unknown URI gives false rather than an exception.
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
		// The must-understand class is tested first, so an individual typed with both classes
		// counts as must-understand.
		if (types.contains(soapHeaderMustUnderstandClass)) {
			return true;
		}
		OWLClass soapHeaderClass = getEntity(Wsdl2RdfConstants.SOAP_HEADER_BLOCK).asOWLClass();
		if (types.contains(soapHeaderClass)) {
			return false;
		}
		throw new IllegalArgumentException("not a SOAP Header Block: " + soapHeaderBlockURI);
	}

	@Override
	public String getHttpDefaultMethod(URI bindingURI) {
		OWLNamedIndividual httpBinding = getHttpBinding(bindingURI);
		OWLDataProperty httpDefaultMethodProperty = getEntity(
				Wsdl2RdfConstants.HTTP_DEFAULT_METHOD_PROPERTY)
				.asOWLDataProperty();
		Set<OWLLiteral> httpDefaultMethodValues = httpBinding
				.getDataPropertyValues(httpDefaultMethodProperty, ontology);
		// Returns null when no default method is asserted. With several values, the one returned
		// is not defined.
		if (httpDefaultMethodValues.isEmpty()) {
			return null;
		}
		return httpDefaultMethodValues.iterator().next().getLiteral();
	}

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
		// All old values are removed, so a null method clears the default.
		for (OWLLiteral oldHttpDefaultMethodValue : oldHttpDefaultMethodValues) {
			manager.removeAxiom(ontology, factory
					.getOWLDataPropertyAssertionAxiom(
							httpDefaultMethodProperty, httpBinding,
							oldHttpDefaultMethodValue));
		}
		// assert new value
		if (method != null) {
			// The method is stored as a plain string literal with no datatype given.
			manager.addAxiom(ontology, factory.getOWLDataPropertyAssertionAxiom(
					httpDefaultMethodProperty, httpBinding, factory
							.getOWLLiteral(method)));
		}
	}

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
		// Only the first character of the literal is used. An empty literal makes charAt(0) throw
		// StringIndexOutOfBoundsException.
		return httpDefaultQueryParameterSeparatorValues.iterator().next()
				.getLiteral().charAt(0);
	}

}
