package org.melravan.bsc.wsdl20.rdf.impl;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Set;
import org.melravan.bsc.wsdl20.rdf.Wsdl2RdfOntology;
import org.melravan.bsc.wsdl20.rdf.xpointer.Wsdl2Component;
import org.semanticweb.owlapi.model.OWLClass;
import org.semanticweb.owlapi.model.OWLClassExpression;
import org.semanticweb.owlapi.model.OWLDataFactory;
import org.semanticweb.owlapi.model.OWLDataProperty;
import org.semanticweb.owlapi.model.OWLIndividual;
import org.semanticweb.owlapi.model.OWLLiteral;
import org.semanticweb.owlapi.model.OWLNamedIndividual;
import org.semanticweb.owlapi.model.OWLOntology;
import org.semanticweb.owlapi.model.OWLOntologyManager;

/**
 * Reads and writes WSDL 2.0 HTTP binding extension values as axioms of one OWL ontology. Setters
 * check the binding before changing anything, then replace any existing value. Getters return
 * null, or false for the boolean flags, when nothing is asserted.
 */
public class Wsdl2RdfOntologyImpl implements Wsdl2RdfOntology {
    /**
     * Every read and write goes against this ontology. The manager and data factory are taken from
     * it on each call.
     */
    private OWLOntology ontology;

    @Override
    public void setHttpDefaultQueryParameterSeparator(URI bindingURI, Character separator) {
        OWLIndividual binding = getWSDL2Component(Wsdl2Component.Binding, bindingURI);
        // A binding type is required only when a separator is being set. Clearing with null works
        // on a binding that has no type.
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

        // Every old value is removed before the new one is added, so the property holds at most
        // one literal. Passing null only clears it.
        Set<OWLLiteral> oldDefaultQuerySeparatorValues = binding.getDataPropertyValues(httpDefaultQuerySeparatorProperty, ontology);
        for (OWLLiteral oldDefaultQuerySeparatorValue : oldDefaultQuerySeparatorValues) {
            manager.removeAxiom(ontology, factory.getOWLDataPropertyAssertionAxiom(httpDefaultQuerySeparatorProperty, binding, oldDefaultQuerySeparatorValue));
        }
        if (separator != null) {
            manager.addAxiom(ontology, factory.getOWLDataPropertyAssertionAxiom(httpDefaultQuerySeparatorProperty, binding, factory.getOWLLiteral(separator.toString())));
        }
    }

    @Override
    public boolean getHttpCookies(URI bindingURI) {
        OWLIndividual binding = getWSDL2Component(Wsdl2Component.Binding, bindingURI);
        if (binding != null) {
            Set<OWLClassExpression> types = binding.getTypes(ontology);
            for (OWLClassExpression type : types) {
                OWLClass bindingClass = type.asOWLClass();
                // Cookies are modelled as membership of a class rather than as a data property.
                // The flag is true exactly when the binding is asserted to have that type.
                if (Wsdl2RdfConstants.BINDING_USING_HTTP_COOKIES.equals(bindingClass.getIRI().toURI())) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void setHttpCookies(URI bindingURI, boolean cookies) {
        OWLIndividual binding = getWSDL2Component(Wsdl2Component.Binding, bindingURI);
        // Only switching cookies on needs a binding type; switching them off is allowed on any
        // binding.
        if (cookies) {
            // a binding type must be set first
            URI bindingType = getBindingType(bindingURI);
            if (bindingType == null) {
                throw new IllegalArgumentException("no binding type is set.");
            }
        }

        OWLClass directionClass = getEntity(Wsdl2RdfConstants.BINDING_USING_HTTP_COOKIES).asOWLClass();
        OWLOntologyManager manager = ontology.getOWLOntologyManager();
        OWLDataFactory factory = manager.getOWLDataFactory();

        if (cookies) {
            manager.addAxiom(ontology, factory.getOWLClassAssertionAxiom(directionClass, binding));
        } else {
            // Clearing removes the class assertion. When no such assertion exists, the OWL API
            // leaves the ontology unchanged.
            manager.removeAxiom(ontology, factory.getOWLClassAssertionAxiom(directionClass, binding));
        }
    }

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
                // Setters keep at most one value, so the first literal is the value. If several
                // were asserted some other way, which one is returned depends on set iteration
                // order.
                return httpDefaultContentEncodingValues.iterator().next().getLiteral();
            }
            default: {
                // Only Binding and BindingOperation components carry a default content encoding;
                // any other component kind is rejected.
                throw new IllegalArgumentException("soap http default content encoding is not allowed for " + c.value());
            }
        }
    }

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
                // An operation has no binding type of its own, so the check uses the type of the
                // binding that contains it.
                URI bindingURI = findBindingForOpeartion(componentURI);
                bindingType = getBindingType(bindingURI);
                break;
            }
            default: {
                throw new IllegalArgumentException("soap http default content encoding is not allowed for " + c.value());
            }
        }
        // A null encoding clears the value and is allowed without a binding type. This check runs
        // before the component lookup and before any removal, so a failure leaves the ontology
        // unchanged.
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
            manager.addAxiom(ontology, factory.getOWLDataPropertyAssertionAxiom(httpDefaultContentEncodingProperty, component, factory.getOWLLiteral(encoding.toString())));
        }
    }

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
            // The literal is stored decoded and re-encoded here with URLEncoder, which also
            // escapes '/', '{' and '}'. A stored "users/{id}" therefore comes back as
            // "users%2F%7Bid%7D", a single path segment. Every Java platform supports UTF-8, so
            // the catch below is not reached in practice.
            location = URLEncoder.encode(location, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
        }
        return URI.create(location);
    }

    @Override
    public void setHttpLocation(URI bindingOperationURI, URI locationURI) {
        if (locationURI != null) {
            // Rejected before any lookup or removal, so a location with a fragment leaves the
            // existing value in place.
            if (locationURI.getFragment() != null) {
                throw new IllegalArgumentException("location MUST NOT include a fragment identifier component");
            }
        }
        OWLNamedIndividual bindingOperation = getWSDL2Component(Wsdl2Component.BindingOperation, bindingOperationURI);
        if (locationURI != null) {
            // a binding type must be set first
            URI bindingURI = findBindingForOpeartion(bindingOperationURI);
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
                // Stored decoded so that getHttpLocation can re-encode it: "users%2F%7Bid%7D" is
                // stored as "users/{id}". URLDecoder also turns '+' into a space, so "a+b" is
                // stored as "a b".
                location = URLDecoder.decode(locationURI.toString(), "UTF-8");
            } catch (UnsupportedEncodingException ex) {
                location = locationURI.toString();
            }
            manager.addAxiom(ontology, factory.getOWLDataPropertyAssertionAxiom(httpLocationProperty, bindingOperation, factory.getOWLLiteral(location)));
        }
    }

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

    @Override
    public void setHttpMethod(URI bindingOperationURI, String method) {
        OWLNamedIndividual bindingOperation = getWSDL2Component(Wsdl2Component.BindingOperation, bindingOperationURI);

        URI bindingURI = findBindingForOpeartion(bindingOperationURI);
        // This check runs even when method is null, unlike the separator, location and encoding
        // setters. Clearing the method therefore also requires an HTTP binding.
        if (!isHttpBinding(bindingURI)) {
            throw new IllegalArgumentException("not an http binding.");
        }

        OWLDataProperty httpMethodProperty = getEntity(Wsdl2RdfConstants.HTTP_METHOD_PROPERTY).asOWLDataProperty();
        OWLOntologyManager manager = ontology.getOWLOntologyManager();
        OWLDataFactory factory = manager.getOWLDataFactory();

        Set<OWLLiteral> oldHttpMethodValues = bindingOperation.getDataPropertyValues(httpMethodProperty, ontology);
        // Removing first keeps the property single-valued. Adding first would leave two methods
        // asserted whenever the new value differs from the old one.
        for (OWLLiteral oldHttpMethodValue : oldHttpMethodValues) {
            manager.removeAxiom(ontology, factory.getOWLDataPropertyAssertionAxiom(httpMethodProperty, bindingOperation, oldHttpMethodValue));
        }
        if (method != null) {
            manager.addAxiom(ontology, factory.getOWLDataPropertyAssertionAxiom(httpMethodProperty, bindingOperation, factory.getOWLLiteral(method)));
        }
    }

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

    @Override
    public void setHttpInputSerialization(URI bindingOperationURI, String contentType) {
        OWLNamedIndividual bindingOperation = getWSDL2Component(Wsdl2Component.BindingOperation, bindingOperationURI);

        URI bindingURI = findBindingForOpeartion(bindingOperationURI);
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

    @Override
    public void setHttpOutputSerialization(URI bindingOperationURI, String contentType) {
        OWLNamedIndividual bindingOperation = getWSDL2Component(Wsdl2Component.BindingOperation, bindingOperationURI);

        URI bindingURI = findBindingForOpeartion(bindingOperationURI);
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

    @Override
    public void setHttpFaultSerialization(URI bindingOperationURI, String contentType) {
        OWLNamedIndividual bindingOperation = getWSDL2Component(Wsdl2Component.BindingOperation, bindingOperationURI);

        URI bindingURI = findBindingForOpeartion(bindingOperationURI);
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

    @Override
    public Character getHttpQueryParameterSeparator(URI bindingOperationURI) {
        OWLNamedIndividual bindingOperation = getWSDL2Component(Wsdl2Component.BindingOperation, bindingOperationURI);

        OWLDataProperty httpQuerySeparatorProperty = getEntity(Wsdl2RdfConstants.HTTP_QUERY_PARAMETER_SEPARATOR_PROPERTY).asOWLDataProperty();

        Set<OWLLiteral> httpQueryParameterSeparatorValues = bindingOperation.getDataPropertyValues(httpQuerySeparatorProperty, ontology);
        if (httpQueryParameterSeparatorValues.isEmpty()) {
            return null;
        }
        // Only the first character is returned. The setter always stores a one-character string,
        // but an empty literal would throw StringIndexOutOfBoundsException here.
        return httpQueryParameterSeparatorValues.iterator().next().getLiteral().charAt(0);
    }

    @Override
    public void setHttpQueryParameterSeparator(URI bindingOperationURI, Character separator) {
        // This separator belongs to the operation; the binding-level default is set by
        // setHttpDefaultQueryParameterSeparator. Both require the enclosing binding to have a type
        // when a value is set.
        OWLNamedIndividual bindingOperation = getWSDL2Component(Wsdl2Component.BindingOperation, bindingOperationURI);

        if (separator != null) {
            URI bindingURI = findBindingForOpeartion(bindingOperationURI);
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

    @Override
    public boolean getHttpIgnoreUncited(URI bindingOperationURI) {
        OWLNamedIndividual bindingOperation = getWSDL2Component(Wsdl2Component.BindingOperation, bindingOperationURI);

        OWLDataProperty locationIgnoreUncitedProperty = getEntity(Wsdl2RdfConstants.HTTP_LOCATION_IGNORE_UNCITED_PROPERTY).asOWLDataProperty();

        Set<OWLLiteral> httpQueryParameterSeparatorValues = bindingOperation.getDataPropertyValues(locationIgnoreUncitedProperty, ontology);
        if (httpQueryParameterSeparatorValues.isEmpty()) {
            // An operation without the property reads as false, never null.
            return false;
        }
        return httpQueryParameterSeparatorValues.iterator().next().parseBoolean();
    }

}
