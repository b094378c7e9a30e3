package org.melravan.bsc.wsdl20.rdf.impl;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.xml.namespace.QName;
import org.melravan.bsc.wsdl20.extensions.soap.SOAPProtocol;
import org.melravan.bsc.wsdl20.extensions.soap.SOAPVersion;
import org.melravan.bsc.wsdl20.rdf.Wsdl2RdfOntology;
import org.melravan.bsc.wsdl20.rdf.xpointer.Wsdl2Component;
import org.melravan.bsc.wsdl20.rdf.xpointer.Wsdl2xPointer;
import org.semanticweb.owlapi.model.IRI;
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

/**
 * Implements Wsdl2RdfOntology by reading and editing assertions in one OWL ontology. Every setter
 * first removes all existing assertions of its property on the subject and then adds at most one
 * new one. After a set, the property therefore holds a single value, and passing null leaves it
 * with none.
 */
public class Wsdl2RdfOntologyImpl implements Wsdl2RdfOntology {
  /**
   * All lookups and edits go through this ontology and its manager. Axioms held in other
   * ontologies of the manager are neither read nor removed here, except for the MEP type check in
   * setSoapMepDefault.
   */
  private OWLOntology ontology;

  @Override
  public URI getServiceInterface(URI serviceURI) {
    OWLIndividual service = getWSDL2Component(Wsdl2Component.Service, serviceURI);
    OWLObjectProperty implementsProperty = getEntity(Wsdl2RdfConstants.WSDL_IMPLEMENTS_PROPERTY).
            asOWLObjectProperty();
    // Anonymous values are skipped. If several named interfaces are asserted, which one is
    // returned depends on the set's iteration order.
    for (OWLIndividual _interface : service.getObjectPropertyValues(implementsProperty, ontology)) {
      if (_interface.isNamed()) {
        return _interface.asOWLNamedIndividual().getIRI().toURI();
      }
    }
    return null;
  }

  @Override
  public URI setServiceInterface(URI serviceURI, String interfaceName) {
    OWLNamedIndividual service = getWSDL2Component(Wsdl2Component.Service, serviceURI);
    URI interfaceURI;
    // The interface is resolved before any axiom is removed. An unknown name therefore throws and
    // leaves the current value unchanged, while null simply clears it.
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

  @Override
  public URI getServiceEndpoint(URI serviceURI, String endpointName) {
    List<URI> endpointURIs = getServiceEndpoints(serviceURI);
    for (URI endpointURI : endpointURIs) {
      OWLNamedIndividual endpoint = getEntity(endpointURI).asOWLNamedIndividual();
      String endpoinName = getServiceEndpointName(endpoint);
      // Names are compared exactly, so case matters. Null is returned when no endpoint of the
      // service has this name.
      if (endpoinName.equals(endpointName)) {
        return endpointURI;
      }
    }
    return null;
  }

  @Override
  public URI addServiceEndpoint(URI serviceURI, String endpointName) {
    OWLOntologyManager manager = ontology.getOWLOntologyManager();
    OWLDataFactory factory = manager.getOWLDataFactory();
    OWLObjectProperty endpointProperty = getEntity(Wsdl2RdfConstants.WSDL_ENDPOINT_PROPERTY).
            asOWLObjectProperty();
    OWLIndividual service = getWSDL2Component(Wsdl2Component.Service, serviceURI);
    // The endpoint takes its identifiers from the first identifier of the service URI plus the
    // endpoint name. That name becomes a QName with no namespace, and QName rejects a null local
    // part with IllegalArgumentException.
    OWLNamedIndividual endpoint = addWSDL2Component(Wsdl2Component.Endpoint,
                    Wsdl2xPointer.getIdentifiers(serviceURI)[0], new QName(endpointName),
                    null, null);
    manager.addAxiom(ontology, factory.getOWLObjectPropertyAssertionAxiom(endpointProperty, service,
            endpoint));
    return endpoint.getIRI().toURI();
  }

  @Override
  public void removeServiceEndpoint(URI endpointURI) {
    OWLNamedIndividual endpoint = getWSDL2Component(Wsdl2Component.Endpoint, endpointURI);
    // Passing null to the setters drops every address and binding assertion of the endpoint before
    // the endpoint itself is removed.
    setEndpointAddress(endpointURI, null);
    setEndpointBinding(endpointURI, null);
    remove(endpoint);
  }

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

  @Override
  public void setEndpointBinding(URI endpointURI, QName bindingName) {
    OWLNamedIndividual endpoint = getWSDL2Component(Wsdl2Component.Endpoint, endpointURI);
    OWLNamedIndividual binding = null;
    // The binding is resolved before the old value is removed, so an unknown name throws and
    // leaves the endpoint unchanged. It is matched on the first identifier of each binding URI,
    // and the first match wins.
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
      // The address is stored as a named individual whose IRI is the address URI, not as a
      // literal, and getEndpointAddress reads it back the same way.
      OWLNamedIndividual address = factory.getOWLNamedIndividual(IRI.create(addressURI));
      manager.
              addAxiom(ontology, factory.getOWLObjectPropertyAssertionAxiom(addressProperty,
                              endpoint, address));
    }
  }

  @Override
  public SOAPVersion getSoapVersion(URI soapBindingURI) {
    OWLNamedIndividual soapBinding = getSoapBinding(soapBindingURI);
    OWLDataProperty soapVersionProperty = getEntity(Wsdl2RdfConstants.SOAP_VERSION).
            asOWLDataProperty();
    Set<OWLLiteral> soapVersions = soapBinding.getDataPropertyValues(soapVersionProperty, ontology);
    // If no version is asserted, the result is null. If several are asserted, only one is read,
    // and which one is not defined.
    if (soapVersions.isEmpty()) {
      return null;
    }
    String version = soapVersions.iterator().next().getLiteral();
    return SOAPVersion.fromValue(version);
  }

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
      // The version is stored as a plain literal of its TOKEN. getSoapVersion parses it with
      // SOAPVersion.fromValue, so each TOKEN must be accepted by fromValue for the value to read
      // back.
      manager.addAxiom(ontology, factory.getOWLDataPropertyAssertionAxiom(soapVersionProperty,
                      soapBinding, factory.getOWLLiteral(version.TOKEN)));
    }
  }

  @Override
  public SOAPProtocol getSoapUnderlyingProtocol(URI soapBindingURI) {
    OWLNamedIndividual soapBinding = getSoapBinding(soapBindingURI);
    OWLObjectProperty soapProtocolProperty = getEntity(Wsdl2RdfConstants.SOAP_PROTOCOL).
            asOWLObjectProperty();
    Set<OWLIndividual> soapProtocols =
            soapBinding.getObjectPropertyValues(soapProtocolProperty, ontology);
    // Only one value is examined. If that value is anonymous, null is returned even when a named
    // value is also asserted.
    if (!soapProtocols.isEmpty()) {
      OWLIndividual soapProtocol = soapProtocols.iterator().next();
      if (soapProtocol.isNamed()) {
        URI soapProtocolURI = soapProtocol.asOWLNamedIndividual().getIRI().toURI();
        return SOAPProtocol.fromValue(soapProtocolURI);
      }
    }
    return null;
  }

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
      // The protocol is stored as an individual named by protocol.URI. getSoapUnderlyingProtocol
      // maps it back with SOAPProtocol.fromValue, so the two must agree.
      manager.addAxiom(ontology, factory.getOWLObjectPropertyAssertionAxiom(soapProtocolProperty,
                      soapBinding, factory.getOWLNamedIndividual(IRI.create(protocol.URI))));
    }
  }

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

  @Override
  public void setSoapMepDefault(URI soapBindingURI, URI mepDefaultURI) {
    OWLNamedIndividual soapBinding = getSoapBinding(soapBindingURI);
    OWLOntologyManager manager = ontology.getOWLOntologyManager();
    OWLDataFactory factory = manager.getOWLDataFactory();
    OWLNamedIndividual mepDefault;
    // Validation comes before the old value is removed, so a rejected URI leaves the binding's
    // current MEP default in place.
    if (mepDefaultURI == null) {
      mepDefault = null;
    } else {
      OWLClass mepDefaultClass =
              getEntity(Wsdl2RdfConstants.SOAP_CLASS_OF_MEPS).asOWLClass();
      OWLEntity mepDefaultValue = getEntity(mepDefaultURI);
      // A URI that is not yet an entity here becomes a new individual typed as a class of MEPs.
      // That class assertion is kept even if the default is replaced later.
      if (mepDefaultValue == null) {
        mepDefault = factory.getOWLNamedIndividual(IRI.create(mepDefaultURI));
        manager.
                addAxiom(ontology, factory.getOWLClassAssertionAxiom(mepDefaultClass, mepDefault));
      } else {
        // An existing entity is accepted only if it is a named individual asserted to have the MEP
        // class. The type check reads asserted types from every ontology of the manager, with no
        // reasoning, so a type reached only through subclassing is rejected.
        if (!mepDefaultValue.isOWLNamedIndividual()) {
          throw new IllegalArgumentException("wrong class of MEPs " + mepDefaultURI);
        }
        mepDefault = mepDefaultValue.asOWLNamedIndividual();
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

  @Override
  public List<URI> getSoapModules(URI componentURI) {
    // The list begins with the required modules and then adds the optional ones. A module asserted
    // both ways therefore appears twice. The optional part looks up the component through
    // getEntity, not getSoapModuleParentComponent.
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

  @Override
  public void addSoapModule(URI componentURI, URI ref, boolean isRequired) {
    OWLNamedIndividual component = getSoapModuleParentComponent(componentURI);
    OWLOntologyManager manager = ontology.getOWLOntologyManager();
    OWLDataFactory factory = manager.getOWLDataFactory();
    // isRequired chooses the property that receives the assertion. Adding the same ref again with
    // the other flag leaves it asserted under both properties. Because an OWL ontology holds
    // axioms as a set, re-adding an identical assertion has no effect.
    OWLObjectProperty soapModuleProperty = getEntity((isRequired)
            ? Wsdl2RdfConstants.SOAP_SOAP_MODULE_REQUIRED
            : Wsdl2RdfConstants.SOAP_SOAP_MODULE).asOWLObjectProperty();
    OWLNamedIndividual module = factory.getOWLNamedIndividual(IRI.create(ref));
    manager.
            addAxiom(ontology, factory.getOWLObjectPropertyAssertionAxiom(soapModuleProperty,
                            component, module));
  }

  @Override
  public boolean isSoapModuleRequired(URI componentURI, URI ref) throws IllegalArgumentException {
    // Only the required property is checked. A module added as optional, or not added at all,
    // gives false.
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
   * The ref is removed from both the optional and the required property, so the caller does not
   * need to know how it was added. A ref asserted under neither property leaves the ontology
   * unchanged.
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
    Set<OWLIndividual> soapModuleRequeredValues =
            component.getObjectPropertyValues(soapModuleRequiredProperty, ontology);
    for (OWLIndividual soapModuleRequeredValue : soapModuleRequeredValues) {
      if (soapModuleRequeredValue.isNamed() &&
              soapModuleRequeredValue.asOWLNamedIndividual().getIRI().toURI().
              equals(ref)) {
        manager.
                removeAxiom(ontology, factory.getOWLObjectPropertyAssertionAxiom(soapModuleRequiredProperty,
                                component, soapModuleRequeredValue));
      }
    }
  }
}
