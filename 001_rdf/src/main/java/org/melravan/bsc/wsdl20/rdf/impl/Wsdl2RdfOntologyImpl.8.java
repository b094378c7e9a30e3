package org.melravan.bsc.wsdl20.rdf.impl;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.xml.namespace.QName;

import org.melravan.bsc.wsdl20.BindingType;
import org.melravan.bsc.wsdl20.extensions.http.HTTPAuthenticationScheme;
import org.melravan.bsc.wsdl20.extensions.soap.SOAPProtocol;
import org.melravan.bsc.wsdl20.rdf.Wsdl2RdfOntology;
import org.melravan.bsc.wsdl20.rdf.xpointer.Wsdl2Component;
import org.melravan.bsc.wsdl20.rdf.xpointer.Wsdl2xPointer;
import org.semanticweb.owlapi.model.IRI;
import org.semanticweb.owlapi.model.OWLAnonymousIndividual;
import org.semanticweb.owlapi.model.OWLClass;
import org.semanticweb.owlapi.model.OWLDataFactory;
import org.semanticweb.owlapi.model.OWLDataProperty;
import org.semanticweb.owlapi.model.OWLIndividual;
import org.semanticweb.owlapi.model.OWLLiteral;
import org.semanticweb.owlapi.model.OWLNamedIndividual;
import org.semanticweb.owlapi.model.OWLObjectProperty;
import org.semanticweb.owlapi.model.OWLOntology;
import org.semanticweb.owlapi.model.OWLOntologyManager;

/**
 * Implements Wsdl2RdfOntology on top of an OWL ontology. Each single-valued property setter
 * removes every existing assertion before adding the new one, so a property holds at most one
 * value afterwards, and passing null (or false for ignoreUncited) just clears it.
 */
public class Wsdl2RdfOntologyImpl implements Wsdl2RdfOntology {

    private OWLOntology ontology;

    /**
     * Throws unless the operation belongs to an HTTP binding. Only a true flag is stored, so the
     * absence of the assertion is what represents false.
     */
    @Override
    public void setHttpIgnoreUncited(URI bindingOperationURI, boolean ignore) {
        OWLNamedIndividual bindingOperation = getWSDL2Component(Wsdl2Component.BindingOperation, bindingOperationURI);
        URI bindingURI = findBindingForOpeartion(bindingOperationURI);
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
        // false is never written; clearing the old values is enough.
        if (ignore) {
            manager.addAxiom(ontology, factory.getOWLDataPropertyAssertionAxiom(locationIgnoreUncitedProperty,
                    bindingOperation, factory.getOWLLiteral(ignore)));
        }
    }

    /**
     * Only binding faults and binding message references may carry a content encoding. Returns
     * null when none is set. If several values exist, whichever the set iterator yields first is
     * returned.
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
     * The binding that owns the component is located by scanning every binding. For a SOAP binding
     * an underlying protocol must already be set before an encoding is accepted. Other non-null
     * binding types are accepted without further checks.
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
        // This runs only to reject a SOAP binding that lacks a protocol. The returned protocol
        // itself is not used.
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
        // A null encoding leaves the property cleared after the removal loop.
        if (encoding != null) {
            manager.addAxiom(ontology, factory.getOWLDataPropertyAssertionAxiom(httpContentEncodingProperty,
                    component, factory.getOWLLiteral(encoding)));
        }
    }

    /**
     * Both URIs depend only on componentURI and headerName. Adding the same header name twice to
     * one component therefore targets the same individual, and calling again with the other
     * isRequired value links it through both properties.
     */
    @Override
    public URI addHttpHeader(URI componentURI, String headerName, QName headerType, boolean isRequired) {
        // check component and get parent
        OWLNamedIndividual component = getHeaderParentComponent(componentURI);
        // create new extension component
        OWLOntologyManager manager = ontology.getOWLOntologyManager();
        OWLDataFactory factory = manager.getOWLDataFactory();
        OWLClass httpHeaderClass = getEntity(Wsdl2RdfConstants.HTTP_HEADER).asOWLClass();
        // The header pointer is keyed by the header name only. The extension pointer then wraps it
        // under the HTTP extension namespace, and that extension URI is what callers get back and
        // must pass to isHttpHeaderRequired and removeHttpHeader.
        URI httpHeaderURI = Wsdl2Component.getXPointer(Wsdl2Component.HttpHeader, componentURI,
                new QName[] { new QName(headerName), null, null, null });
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

    @Override
    public boolean isHttpHeaderRequired(URI httpHeaderURI) {
        OWLNamedIndividual httpHeader = getWSDL2Component(Wsdl2Component.Extensions, httpHeaderURI);
        OWLObjectProperty httpHeaderRequiredProperty = getEntity(Wsdl2RdfConstants.HTTP_HEADER_REQUIRED_PROPERTY).asOWLObjectProperty();
        Set<OWLIndividual> httpHeaderRequiredPropertyValues = httpHeader.getObjectPropertyValues(
                httpHeaderRequiredProperty, ontology);
        return httpHeaderRequiredPropertyValues.isEmpty();
    }

    @Override
    public void removeHttpHeader(URI httpHeaderURI) {
        OWLNamedIndividual httpHeader = getWSDL2Component(Wsdl2Component.Extensions, httpHeaderURI);
        remove(httpHeader);
    }

    @Override
    public List<URI> getHttpHeaders(URI componentURI) {
        // Going through getHttpHeadersRequired first also checks componentURI via
        // getHeaderParentComponent, which the lookup below does not do. The list holds the
        // required headers first, then the optional ones.
        List<URI> headers = getHttpHeadersRequired(componentURI);
        OWLNamedIndividual component = getEntity(componentURI).asOWLNamedIndividual();
        OWLObjectProperty httpHeaderProperty = getEntity(Wsdl2RdfConstants.HTTP_HEADER_PROPERTY).asOWLObjectProperty();
        Set<OWLIndividual> httpHeaderValues = component.getObjectPropertyValues(httpHeaderProperty, ontology);
        for (OWLIndividual httpHeaderValue : httpHeaderValues) {
            // Anonymous individuals have no IRI to return, so they are skipped here and in
            // getHttpHeadersRequired.
            if (httpHeaderValue.isNamed()) {
                headers.add(httpHeaderValue.asOWLNamedIndividual().getIRI().toURI());
            }
        }
        return headers;
    }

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
     * Reads back the TOKEN string written by setHttpAuthenticationScheme and maps it through
     * fromValue. Returns null when no scheme is set.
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
     * Returns null when no realm is set. With several values, the first one from the set iterator
     * wins.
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
     * SAWSDL model references are allowed only on interfaces, interface operations, interface
     * faults and interface message references. Values are stored as string literals, so URI.create
     * throws IllegalArgumentException on a literal that is not a valid URI. The list order follows
     * the set, not the order of insertion.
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
            // The check keeps the same reference from being asserted twice for one component.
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
     * The literal is rebuilt from ref.toString(), so only a reference whose string form matches
     * the stored one exactly is removed.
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
     * Returns the first binding whose operations list the message reference among their binding
     * message references, or null if none does. This scans every binding and every operation, so
     * its cost grows with the size of the whole description.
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
     * Returns the first binding that lists the fault, or null if none does.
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
     * Returns the first binding that lists the operation, or null if none does.
     */
    private URI findBindingForOpeartion(URI bindingOperationURI) {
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
     * Compares the binding type's string form with the WSDL 2.0 SOAP binding namespace. Returns
     * false when no type is set.
     */
    private boolean isSoapBinding(URI bindingURI) {
        URI bindingType = getBindingType(bindingURI);
        return bindingType != null && "http://www.w3.org/ns/wsdl/soap".equals(bindingType.toString());
    }

    /**
     * Compares the binding type's string form with the WSDL 2.0 HTTP binding namespace. Returns
     * false when no type is set.
     */
    private boolean isHttpBinding(URI bindingURI) {
        URI bindingType = getBindingType(bindingURI);
        return bindingType != null && "http://www.w3.org/ns/wsdl/http".equals(bindingType.toString());
    }

    /**
     * Unlike isSoapBinding, this checks that the binding is asserted as an individual of the SOAP
     * binding class, and it throws instead of returning false.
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
     * Requires the binding to be asserted as an individual of the HTTP binding class, and throws
     * otherwise.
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
}
