package org.melravan.bsc.wsdl20.rdf.impl;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.xml.namespace.QName;
import org.melravan.bsc.wsdl20.MessageContentModel;
import org.melravan.bsc.wsdl20.MessageDirection;
import org.melravan.bsc.wsdl20.rdf.Wsdl2RdfOntology;
import org.melravan.bsc.wsdl20.rdf.xpointer.Wsdl2Component;
import org.melravan.bsc.wsdl20.rdf.xpointer.Wsdl2xPointer;
import org.semanticweb.owlapi.model.IRI;
import org.semanticweb.owlapi.model.OWLClass;
import org.semanticweb.owlapi.model.OWLClassExpression;
import org.semanticweb.owlapi.model.OWLDataFactory;
import org.semanticweb.owlapi.model.OWLEntity;
import org.semanticweb.owlapi.model.OWLIndividual;
import org.semanticweb.owlapi.model.OWLNamedIndividual;
import org.semanticweb.owlapi.model.OWLObjectProperty;
import org.semanticweb.owlapi.model.OWLOntology;
import org.semanticweb.owlapi.model.OWLOntologyManager;

public class Wsdl2RdfOntologyImpl implements Wsdl2RdfOntology
{
	private OWLOntology ontology;

	/**
	 * Links an interface operation to a message exchange pattern, replacing any previous one, and
	 * a null mepURI only clears it. An unknown mepURI is created as a new individual typed as a
	 * message exchange pattern, while a known one must already be an individual.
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
				manager.addAxiom(ontology, factory.getOWLClassAssertionAxiom(mepClass, mep));
			} else if (mepValue.isOWLNamedIndividual()) {
				mep = mepValue.asOWLNamedIndividual();
				// check that this is really an MEP
				OWLClass noFaultsClass = getEntity(Wsdl2RdfConstants.WSDL_NO_FAULTS).asOWLClass();
				OWLClass faultReplacesMessageClass = getEntity(Wsdl2RdfConstants.WSDL_FAULT_REPLACES_MESSAGE).asOWLClass();
				OWLClass messageTriggersFaultClass = getEntity(Wsdl2RdfConstants.WSDL_MESSAGE_TRIGGERS_FAULT).asOWLClass();
				Set<OWLClassExpression> types = mep.getTypes(manager.getOntologies());
				// Types are gathered from every ontology of the manager, so a pattern typed only
				// in an imported ontology still passes. It must belong to one of the three fault
				// rule classes.
				if (!types.contains(noFaultsClass)
						&& !types.contains(faultReplacesMessageClass)
						&& !types.contains(messageTriggersFaultClass))
					throw new IllegalArgumentException("not a MEP "+mepURI);
			} else
				throw new IllegalArgumentException("wrong MEP "+mepURI);
		}

		// Validation happens before any removal, so a rejected mepURI leaves the old pattern in
		// place. Only assertions in this ontology are removed.
		OWLObjectProperty mepProperty = getEntity(Wsdl2RdfConstants.WSDL_MESSAGE_EXCHANGE_PATTERN_PROPERTY).asOWLObjectProperty();
		Set<OWLIndividual> oldMEPValues = operation.getObjectPropertyValues(mepProperty, ontology);
		for (OWLIndividual oldMEPValue : oldMEPValues)
			manager.removeAxiom(ontology, factory.getOWLObjectPropertyAssertionAxiom(mepProperty, operation, oldMEPValue));

		if (mep != null)
			manager.addAxiom(ontology, factory.getOWLObjectPropertyAssertionAxiom(mepProperty, operation, mep));
	}

	/**
	 * Returns the first named pattern, or null when none is set or all values are anonymous.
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
	 * Only named references are listed. The list is empty, never null, when there are none.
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
	 * Returns the first named reference typed with the direction class in this ontology alone, or
	 * null if none matches.
	 */
	@Override
	public URI getInterfaceMessageReference(URI interfaceOperationURI, MessageDirection direction)
	{
		OWLIndividual interfaceOperation = getWSDL2Component(Wsdl2Component.InterfaceOperation, interfaceOperationURI);
		OWLObjectProperty messageReferenceProperty = getEntity(Wsdl2RdfConstants.WSDL_INTERFACE_MESSAGE_REFERENCE_PROPERTY).asOWLObjectProperty();
		OWLClass directionClass = getEntity(MessageDirectionEnum.fromValue(direction.TOKEN).URI).asOWLClass();
		Set<OWLIndividual> interfaceMessageReferences = interfaceOperation.getObjectPropertyValues(messageReferenceProperty, ontology);
		
		for (OWLIndividual interfaceMessageReference : interfaceMessageReferences)
			if (interfaceMessageReference.isNamed()
			    && (directionClass == null || interfaceMessageReference.getTypes(ontology).contains(directionClass)))
				return interfaceMessageReference.asOWLNamedIndividual().getIRI().toURI();
		return null;
	}

	/**
	 * Returns the existing reference for this direction when there is one, so repeated calls add
	 * nothing. A new one is identified by the operation's first two identifiers plus the direction
	 * token, giving at most one reference per direction.
	 */
	@Override
	public URI addInterfaceMessageReference(URI interfaceOperationURI, MessageDirection direction)
	{
		URI messageReferenceURI = getInterfaceMessageReference(interfaceOperationURI, direction);
		if (messageReferenceURI == null) {
			OWLObjectProperty property = getEntity(Wsdl2RdfConstants.WSDL_INTERFACE_MESSAGE_REFERENCE_PROPERTY).asOWLObjectProperty();
			OWLIndividual operation = getWSDL2Component(Wsdl2Component.InterfaceOperation, interfaceOperationURI);
			QName[] ids = Wsdl2xPointer.getIdentifiers(interfaceOperationURI);
			OWLNamedIndividual messageReference = addWSDL2Component(Wsdl2Component.InterfaceMessageReference, ids[0], ids[1], new QName(direction.TOKEN), null);

			OWLOntologyManager manager = ontology.getOWLOntologyManager();
			OWLDataFactory factory = manager.getOWLDataFactory();
			// Both the operation link and the direction type are needed, since
			// getInterfaceMessageReference finds a reference only through the link and then
			// filters it by the type.
			manager.addAxiom(ontology, factory.getOWLObjectPropertyAssertionAxiom(property, operation, messageReference));
			// type the message reference with its direction class
			OWLClass directionClass = getEntity(MessageDirectionEnum.fromValue(direction.TOKEN).URI).asOWLClass();
			manager.addAxiom(ontology, factory.getOWLClassAssertionAxiom(directionClass, messageReference));

			messageReferenceURI = messageReference.getIRI().toURI();
		}

		return messageReferenceURI;
	}

	/**
	 * Binding references are removed first, then the label, content model and element declaration,
	 * and only then the reference itself.
	 */
	@Override
	public void removeInterfaceMessageReference(URI interfaceMessageReferenceURI)
	{
		OWLNamedIndividual interfaceMessageReference = getWSDL2Component(Wsdl2Component.InterfaceMessageReference, interfaceMessageReferenceURI);

		// remove all binding message references that refer to this one
		List<URI> bindingMessageReferenceURIs = findBindingMessageReferences(interfaceMessageReferenceURI);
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
	 * Only the first value is read. An anonymous value yields null, as does no value.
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

	@Override
	public void setMessageContentModel(URI componentURI, MessageContentModel model)
	{
		OWLNamedIndividual component = getMessageContentModelParentComponent(componentURI);
		OWLObjectProperty messageContentModelProperty = getEntity(Wsdl2RdfConstants.WSDL_MESSAGE_CONTENT_MODEL_PROPERTY).asOWLObjectProperty();
		OWLOntologyManager manager = ontology.getOWLOntologyManager();
		OWLDataFactory factory = manager.getOWLDataFactory();

		// All old values are removed before adding, so at most one model stays asserted here. A
		// null model just clears.
		Set<OWLIndividual> oldMessageContentModels = component.getObjectPropertyValues(messageContentModelProperty, ontology);
		if (oldMessageContentModels != null)
			for (OWLIndividual oldMessageContentModel : oldMessageContentModels)
				manager.removeAxiom(ontology, factory.getOWLObjectPropertyAssertionAxiom(messageContentModelProperty, component, oldMessageContentModel));

		if (model != null) {
			OWLIndividual messageContentModel = getEntity(MessageContentModelEnum.fromValue(model.TOKEN).URI).asOWLNamedIndividual();
			manager.addAxiom(ontology, factory.getOWLObjectPropertyAssertionAxiom(messageContentModelProperty, component, messageContentModel));
		}
	}

	@Override
	public QName getElementDeclaration(URI componentURI)
	{
		OWLNamedIndividual component = getElementDeclarationParentComponent(componentURI);
		OWLObjectProperty elementDeclarationProperty = getEntity(Wsdl2RdfConstants.WSDL_ELEMENT_DECLARATION_PROPERTY).asOWLObjectProperty();
		Set<OWLIndividual> elementDeclarationValues = component.getObjectPropertyValues(elementDeclarationProperty, ontology);
		if (elementDeclarationValues.isEmpty())
			return null;

		OWLIndividual elementDeclarationValue = elementDeclarationValues.iterator().next();
		QName elementDeclaration = getQName(elementDeclarationValue);
		return elementDeclaration;
	}

	@Override
	public void setElementDeclaration(URI componentURI, QName elementName)
	{
		OWLNamedIndividual component = getElementDeclarationParentComponent(componentURI);
		OWLOntologyManager manager = ontology.getOWLOntologyManager();
		OWLDataFactory factory = manager.getOWLDataFactory();
		OWLObjectProperty elementDeclarationProperty = getEntity(Wsdl2RdfConstants.WSDL_ELEMENT_DECLARATION_PROPERTY).asOWLObjectProperty();
		// remove old element declaration
		Set<OWLIndividual> elementDeclarationValues = component.getObjectPropertyValues(elementDeclarationProperty, ontology);
		// Old declarations are removed even when elementName is null, which clears the
		// declaration.
		for (OWLIndividual elementDeclarationValue : elementDeclarationValues)
			manager.removeAxiom(ontology, factory.getOWLObjectPropertyAssertionAxiom(elementDeclarationProperty, component, elementDeclarationValue));
		removeQName(component);

		if (elementName != null)
			// add the new one
			manager.addAxiom(ontology, factory.getOWLObjectPropertyAssertionAxiom(elementDeclarationProperty, component, createQName(elementName)));
	}

	/**
	 * Returns the fragment of the label IRI, so a label IRI ending in "#In" gives "In".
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
		OWLNamedIndividual component = getMessageComponent(componentURI);

		OWLEntity messageLabelEntity;
		if (label == null)
			messageLabelEntity = null;
		else {
			// find the Interface Operation
			QName[] ids = Wsdl2xPointer.getIdentifiers(componentURI);

			// Only message and fault references, interface or binding, can take a label. Any other
			// kind makes the method return without changes when a label is given.
			Wsdl2Component c = Wsdl2Component.getComponent(componentURI);
			OWLNamedIndividual interfaceOperation;
			switch (c) {
			case InterfaceMessageReference:
			case InterfaceFaultReference: {
				// The interface operation is addressed by the first two identifiers of the
				// component, under the ontology IRI.
				URI interfaceOperationURI = Wsdl2Component.getXPointer(Wsdl2Component.InterfaceOperation, ontology.getOntologyID().getOntologyIRI().toURI(), new QName[]{ ids[0], ids[1], null, null });
				interfaceOperation = getWSDL2Component(Wsdl2Component.InterfaceOperation, interfaceOperationURI);
				break; }

			case BindingMessageReference:
			case BindingFaultReference: {
				// find the Interface operation
				URI bindingOperationURI = Wsdl2Component.getXPointer(Wsdl2Component.BindingOperation, ontology.getOntologyID().getOntologyIRI().toURI(), new QName[]{ ids[0], ids[1], null, null });
				OWLNamedIndividual bindingOperation = getWSDL2Component(Wsdl2Component.BindingOperation, bindingOperationURI);

				// A binding reference's label is resolved through the interface operation its
				// binding operation points to.
				interfaceOperation = getInterfaceOperation(bindingOperation);
				break; }

			default:
				return;
			}

			OWLObjectProperty mepProperty = getEntity(Wsdl2RdfConstants.WSDL_MESSAGE_EXCHANGE_PATTERN_PROPERTY).asOWLObjectProperty();
			Set<OWLIndividual> meps = interfaceOperation.getObjectPropertyValues(mepProperty, ontology);
			// The label is looked up within the operation's pattern, so a pattern must be set
			// first.
			if (meps.isEmpty())
				throw new IllegalArgumentException("no message exchange pattern is defined in operation [MessageLabel-1024]");

			// calculate i.message URI
			URI messageLabelURI = meps.iterator().next().asOWLNamedIndividual().getIRI().toURI().resolve("#"+label);
			// find that i.message
			messageLabelEntity = getEntity(messageLabelURI);
			// An unknown label is rejected before the old label is removed, so the component keeps
			// its label.
			if (messageLabelEntity == null)
				throw new IllegalArgumentException("unknown message label ("+label+")");
		}

		OWLOntologyManager manager = ontology.getOWLOntologyManager();
		OWLDataFactory factory = manager.getOWLDataFactory();
		OWLObjectProperty messageLabelProperty = getEntity(Wsdl2RdfConstants.WSDL_MESSAGE_LABEL_PROPERTY).asOWLObjectProperty();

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
	 * Searches only references of the given direction and compares the local name of the first
	 * linked interface fault. References with no fault link are skipped.
	 */
	@Override
	public URI getInterfaceFaultReference(URI interfaceOperationURI, String faultName, MessageDirection direction)
	{
		List<URI> faultReferenceURIs = getInterfaceFaultReferences(interfaceOperationURI, direction);

		OWLObjectProperty interfaceFaultProperty = getEntity(Wsdl2RdfConstants.WSDL_INTERFACE_FAULT_PROPERTY).asOWLObjectProperty();
		for (URI faultReferenceURI : faultReferenceURIs) {
			OWLNamedIndividual interfaceFaultReference = getEntity(faultReferenceURI).asOWLNamedIndividual();
			Set<OWLIndividual> interfaceFaults = interfaceFaultReference.getObjectPropertyValues(interfaceFaultProperty, ontology);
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

	@Override
	public URI addInterfaceFaultReference(URI interfaceOperationURI, String faultName, MessageDirection direction)
	{
		// get interface operation
		OWLIndividual interfaceOperation = getWSDL2Component(Wsdl2Component.InterfaceOperation, interfaceOperationURI);
		QName[] ids = Wsdl2xPointer.getIdentifiers(interfaceOperationURI);
		// find the corresponding interface fault
		URI interfaceFaultIRI = Wsdl2Component.getXPointer(Wsdl2Component.InterfaceFault, ontology.getOntologyID().getOntologyIRI().toURI(), new QName[]{ ids[0], new QName(faultName), null, null });
		OWLNamedIndividual interfaceFault = getWSDL2Component(Wsdl2Component.InterfaceFault, interfaceFaultIRI);
		if (interfaceFault == null)
			throw new IllegalArgumentException("no fault found ("+faultName+")");

		// create interface fault reference
		OWLOntologyManager manager = ontology.getOWLOntologyManager();
		OWLDataFactory factory = manager.getOWLDataFactory();
		OWLObjectProperty faultReferenceProperty = getEntity(Wsdl2RdfConstants.WSDL_INTERFACE_FAULT_REFERENCE_PROPERTY).asOWLObjectProperty();
		// Unlike addInterfaceMessageReference, no existing reference is looked up first. The new
		// one is identified by interface, operation, direction token and fault name.
		OWLNamedIndividual interfaceFaultReference = addWSDL2Component(Wsdl2Component.InterfaceFaultReference, ids[0], ids[1], new QName(direction.TOKEN), new QName(faultName));
		manager.addAxiom(ontology, factory.getOWLObjectPropertyAssertionAxiom(faultReferenceProperty, interfaceOperation, interfaceFaultReference));
		// type the fault reference with its direction class
		OWLClass directionClass = getEntity(MessageDirectionEnum.fromValue(direction.TOKEN).URI).asOWLClass();
		manager.addAxiom(ontology, factory.getOWLClassAssertionAxiom(directionClass, interfaceFaultReference));
		// link the fault reference to its interface fault
		OWLObjectProperty interfaceFaultProperty = getEntity(Wsdl2RdfConstants.WSDL_INTERFACE_FAULT_PROPERTY).asOWLObjectProperty();
		// getInterfaceFaultReference matches on this link, so a reference without it can never be
		// found by name.
		manager.addAxiom(ontology, factory.getOWLObjectPropertyAssertionAxiom(interfaceFaultProperty, interfaceFaultReference, interfaceFault));

		return interfaceFaultReference.getIRI().toURI();
	}

	/**
	 * Binding fault references pointing here are removed before the reference itself.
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

}
