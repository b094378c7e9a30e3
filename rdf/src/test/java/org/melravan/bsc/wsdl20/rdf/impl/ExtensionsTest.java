/*
 * Exercises the SOAP and HTTP binding extension accessors of the RDF-backed WSDL model, each test
 * on a fresh model that setUp builds. The fixture holds one interface with an operation, an In
 * message reference and a fault, and mirrors it in one SOAP binding and one HTTP binding, each
 * with a binding operation, a binding message reference and a binding fault. Tests set values and
 * read them back, and check that a second set replaces the first and that null clears it. Through
 * the shared refused helper they expect an IllegalArgumentException, with a given message part,
 * when an accessor meets a component of the wrong binding type or kind.
 */
package org.melravan.bsc.wsdl20.rdf.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.melravan.bsc.wsdl20.rdf.impl.BindingServiceTest.t;
import static org.melravan.bsc.wsdl20.rdf.impl.InterfaceTest.refused;

import java.net.URI;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import javax.xml.namespace.QName;
import org.junit.Before;
import org.junit.Test;
import org.melravan.bsc.wsdl20.BindingType;
import org.melravan.bsc.wsdl20.MessageDirection;
import org.melravan.bsc.wsdl20.extensions.http.HTTPAuthenticationScheme;
import org.melravan.bsc.wsdl20.extensions.soap.SOAPProtocol;
import org.melravan.bsc.wsdl20.extensions.soap.SOAPVersion;
import org.melravan.bsc.wsdl20.rdf.Wsdl2RdfOntology;

public class ExtensionsTest {
    /**
     * The SOAP request-response pattern IRI, used both as a binding-wide default and on one
     * binding operation.
     */
    static final URI REQUEST_RESPONSE = URI.create("http://www.w3.org/2003/05/soap/mep/request-response/");
    /**
     * Two distinct module URIs; only their difference matters, so one can be added as required and
     * the other as optional.
     */
    static final URI M1 = URI.create("urn:module:1");
    static final URI M2 = URI.create("urn:module:2");

    /**
     * Rebuilt by setUp before each test, so no test sees values that another test set.
     */
    Wsdl2RdfOntology wsdl;
    /**
     * Component URIs of the SOAP binding: the binding, its operation, its In message reference and
     * its fault; the next field holds the same four for the HTTP binding.
     */
    URI soap, soapOp, soapIn, soapFault;
    URI http, httpOp, httpIn, httpFault;

    @Before
    public void setUp() throws Exception {
        wsdl = new Wsdl2RdfOntologyImpl(URI.create("urn:t"));
        URI i = wsdl.addInterface("I");
        URI op = wsdl.addInterfaceOperation(i, "op");
        wsdl.addInterfaceMessageReference(op, MessageDirection.In);
        wsdl.addInterfaceFault(i, "F", new QName("urn:x", "f"));
        soap = binding("S", BindingType.SOAP);
        soapOp = wsdl.addBindingOperation(soap, t("op"));
        soapIn = wsdl.addBindingMessageReference(soapOp, MessageDirection.In);
        soapFault = wsdl.addBindingFault(soap, t("F"));
        http = binding("H", BindingType.HTTP);
        httpOp = wsdl.addBindingOperation(http, t("op"));
        httpIn = wsdl.addBindingMessageReference(httpOp, MessageDirection.In);
        httpFault = wsdl.addBindingFault(http, t("F"));
    }

    URI binding(String name, BindingType type) {
        URI b = wsdl.addBinding(name);
        wsdl.setBindingType(b, type.URI);
        wsdl.setBindingInterface(b, "I");
        return b;
    }

    /**
     * Walks the SOAP properties level by level: the binding (version, underlying protocol, default
     * MEP, modules), the binding fault (code, subcodes), the binding operation (MEP, action) and
     * the binding message reference (header blocks).
     */
    @Test
    public void soapBindingExtension() {
        wsdl.setSoapVersion(soap, SOAPVersion.SOAP12);
        assertEquals(SOAPVersion.SOAP12, wsdl.getSoapVersion(soap));
        wsdl.setSoapUnderlyingProtocol(soap, SOAPProtocol.SOAP12_HTTP);
        assertEquals(SOAPProtocol.SOAP12_HTTP, wsdl.getSoapUnderlyingProtocol(soap));
        wsdl.setSoapMepDefault(soap, REQUEST_RESPONSE);
        assertEquals(REQUEST_RESPONSE, wsdl.getSoapMepDefault(soap));
        wsdl.addSoapModule(soap, M1, true);
        assertEquals(Collections.singletonList(M1), wsdl.getSoapModules(soap));
        wsdl.setSoapFaultCode(soapFault, new QName("urn:x", "Sender"));
        assertEquals(new QName("urn:x", "Sender"), wsdl.getSoapFaultCode(soapFault));
        wsdl.addSoapFaultSubcode(soapFault, new QName("urn:x", "Sub"));
        assertEquals(Collections.singletonList(new QName("urn:x", "Sub")), wsdl.getSoapFaultSubcodes(soapFault));
        wsdl.setSoapMep(soapOp, REQUEST_RESPONSE);
        assertEquals(REQUEST_RESPONSE, wsdl.getSoapMep(soapOp));
        URI action = URI.create("urn:action:op");
        wsdl.setSoapAction(soapOp, action);
        assertEquals(action, wsdl.getSoapAction(soapOp));
        // As the later test with a true and a false flag shows, the first boolean is the required
        // flag and the second is mustUnderstand.
        URI header = wsdl.addSoapHeaderBlock(soapIn, new QName("urn:x", "h"), true, true);
        assertEquals(Collections.singletonList(header), wsdl.getSoapHeaderBlocks(soapIn));
        assertTrue(wsdl.isSoapHeaderBlockRequired(header));
        assertTrue(wsdl.isSoapHeaderMustUnderstand(header));
        // Removal needs only the header block's own URI, not the message reference it was added
        // to.
        wsdl.removeSoapHeaderBlock(header);
        assertTrue(wsdl.getSoapHeaderBlocks(soapIn).isEmpty());
    }

    /**
     * Covers HTTP properties on the binding, the binding operation, the binding message reference
     * and a service endpoint.
     */
    @Test
    public void httpBindingExtension() throws Exception {
        wsdl.setHttpDefaultMethod(http, "GET");
        assertEquals("GET", wsdl.getHttpDefaultMethod(http));
        wsdl.setHttpDefaultQueryParameterSeparator(http, ';');
        assertEquals(Character.valueOf(';'), wsdl.getHttpDefaultQueryParameterSeparator(http));
        wsdl.setHttpCookies(http, true);
        assertTrue(wsdl.getHttpCookies(http));
        // Setting the HTTP defaults leaves the binding type that the helper set unchanged.
        assertEquals(BindingType.HTTP.URI, wsdl.getBindingType(http));
        wsdl.setHttpDefaultContentEncoding(http, "gzip");
        assertEquals("gzip", wsdl.getHttpDefaultContentEncoding(http));
        wsdl.setHttpLocation(httpOp, URI.create("users/%7Bid%7D"));
        assertEquals(URI.create("users/%7Bid%7D"), wsdl.getHttpLocation(httpOp));
        wsdl.setHttpMethod(httpOp, "POST");
        assertEquals("POST", wsdl.getHttpMethod(httpOp));
        wsdl.setHttpInputSerialization(httpOp, "application/xml");
        wsdl.setHttpOutputSerialization(httpOp, "text/plain");
        wsdl.setHttpFaultSerialization(httpOp, "application/json");
        assertEquals("application/xml", wsdl.getHttpInputSerialization(httpOp));
        assertEquals("text/plain", wsdl.getHttpOutputSerialization(httpOp));
        assertEquals("application/json", wsdl.getHttpFaultSerialization(httpOp));
        wsdl.setHttpQueryParameterSeparator(httpOp, '&');
        assertEquals(Character.valueOf('&'), wsdl.getHttpQueryParameterSeparator(httpOp));
        wsdl.setHttpIgnoreUncited(httpOp, true);
        assertTrue(wsdl.getHttpIgnoreUncited(httpOp));
        wsdl.setHttpContentEncoding(httpIn, "deflate");
        assertEquals("deflate", wsdl.getHttpContentEncoding(httpIn));
        // The two headers on one message reference differ only in the required flag. The
        // required-only list holds just the first, while the full list holds both in an order the
        // test does not rely on, hence the comparison as sets.
        URI required = wsdl.addHttpHeader(httpIn, "X-A", new QName("urn:x", "string"), true);
        URI optional = wsdl.addHttpHeader(httpIn, "X-B", new QName("urn:x", "string"), false);
        assertEquals(Collections.singletonList(required), wsdl.getHttpHeadersRequired(httpIn));
        assertEquals(new HashSet<URI>(Arrays.asList(required, optional)), new HashSet<URI>(wsdl.getHttpHeaders(httpIn)));
        wsdl.removeHttpHeader(optional);
        assertEquals(Collections.singletonList(required), wsdl.getHttpHeaders(httpIn));
        // The authentication scheme and realm are set on an endpoint that has been given no
        // binding.
        URI s = wsdl.addService("Svc");
        URI e = wsdl.addServiceEndpoint(s, "E");
        wsdl.setHttpAuthenticationScheme(e, HTTPAuthenticationScheme.Digest);
        wsdl.setHttpAuthenticationRealm(e, "realm");
        assertEquals(HTTPAuthenticationScheme.Digest, wsdl.getHttpAuthenticationScheme(e));
        assertEquals("realm", wsdl.getHttpAuthenticationRealm(e));
    }

    /**
     * refused matches by case-sensitive substring, so the exact wording matters: binding-level
     * HTTP calls report a HTTP binding in capitals, while operation-level ones report an http
     * binding in lower case.
     */
    @Test
    public void callsOfOneBindingTypeAreRefusedOnTheOther() {
        refused(() -> wsdl.setSoapVersion(http, SOAPVersion.SOAP11), "not a SOAP binding");
        refused(() -> wsdl.getSoapMepDefault(http), "not a SOAP binding");
        refused(() -> wsdl.setHttpDefaultMethod(soap, "GET"), "not a HTTP binding");
        refused(() -> wsdl.setHttpMethod(soapOp, "GET"), "not an http binding");
        refused(() -> wsdl.setHttpIgnoreUncited(soapOp, true), "not an http binding");
    }

    /**
     * Each single-valued property keeps only its last value: a second set replaces the first, null
     * removes it so the getter returns null, and a boolean set to false reads back false rather
     * than staying true.
     */
    @Test
    public void valuesAreReplacedAndClearedByNull() {
        wsdl.setSoapVersion(soap, SOAPVersion.SOAP12);
        wsdl.setSoapVersion(soap, SOAPVersion.SOAP11);
        assertEquals(SOAPVersion.SOAP11, wsdl.getSoapVersion(soap));
        wsdl.setSoapVersion(soap, null);
        assertNull(wsdl.getSoapVersion(soap));
        wsdl.setSoapFaultCode(soapFault, new QName("urn:x", "A"));
        wsdl.setSoapFaultCode(soapFault, new QName("urn:x", "B"));
        assertEquals(new QName("urn:x", "B"), wsdl.getSoapFaultCode(soapFault));
        wsdl.setSoapFaultCode(soapFault, null);
        assertNull(wsdl.getSoapFaultCode(soapFault));
        wsdl.setHttpMethod(httpOp, "GET");
        wsdl.setHttpMethod(httpOp, "PUT");
        assertEquals("PUT", wsdl.getHttpMethod(httpOp));
        wsdl.setHttpMethod(httpOp, null);
        assertNull(wsdl.getHttpMethod(httpOp));
        wsdl.setHttpIgnoreUncited(httpOp, true);
        wsdl.setHttpIgnoreUncited(httpOp, false);
        assertFalse(wsdl.getHttpIgnoreUncited(httpOp));
        wsdl.setHttpCookies(http, true);
        wsdl.setHttpCookies(http, false);
        assertFalse(wsdl.getHttpCookies(http));
    }

    /**
     * A custom URN that nothing declares is accepted both as the operation MEP and as the binding
     * default. The WSDL in-out pattern is refused as not a class of MEPs, and the SOAP binding
     * type IRI as the wrong class, so known IRIs of other classes are kept out. The final check
     * shows that a refused set leaves the earlier custom value in place.
     */
    @Test
    public void soapMepsAcceptNewUrisAndRefuseKnownIndividualsOfAnotherClass() {
        URI custom = URI.create("urn:soap:mep:custom");
        wsdl.setSoapMep(soapOp, custom);
        assertEquals(custom, wsdl.getSoapMep(soapOp));
        wsdl.setSoapMepDefault(soap, custom);
        assertEquals(custom, wsdl.getSoapMepDefault(soap));
        URI inOut = URI.create("http://www.w3.org/ns/wsdl/in-out");
        refused(() -> wsdl.setSoapMep(soapOp, inOut), "not a class of MEPs");
        refused(() -> wsdl.setSoapMepDefault(soap, inOut), "not a class of MEPs");
        refused(() -> wsdl.setSoapMep(soapOp, BindingType.SOAP.URI), "wrong class of MEPs");
        assertEquals(custom, wsdl.getSoapMep(soapOp));
    }

    /**
     * Here the modules go on a binding operation. The full list holds both modules in no fixed
     * order, and the required list holds only the one added with true. removeSoapModule takes the
     * module URI whether the module was added as required or as optional.
     */
    @Test
    public void soapModulesRequiredOrOptionalAreRemovedFromBoth() {
        wsdl.addSoapModule(soapOp, M1, true);
        wsdl.addSoapModule(soapOp, M2, false);
        assertEquals(new HashSet<URI>(Arrays.asList(M1, M2)), new HashSet<URI>(wsdl.getSoapModules(soapOp)));
        assertEquals(Collections.singletonList(M1), wsdl.getRequiredSoapModules(soapOp));
        assertTrue(wsdl.isSoapModuleRequired(soapOp, M1));
        assertFalse(wsdl.isSoapModuleRequired(soapOp, M2));
        wsdl.removeSoapModule(soapOp, M1);
        wsdl.removeSoapModule(soapOp, M2);
        assertTrue(wsdl.getSoapModules(soapOp).isEmpty());
        // The literal equals the URI that addInterface returned for I, so this targets an
        // interface component, where modules are refused.
        refused(() -> wsdl.addSoapModule(URI.create("urn:t#wsdl.interface(I)"), M1, true), "soap module not allowed");
    }

    /**
     * Subcodes form a multi-valued list on the binding fault, unlike the single fault code.
     */
    @Test
    public void faultSubcodesAreAddedAndRemovedOneByOne() {
        QName a = new QName("urn:x", "A");
        QName b = new QName("urn:y", "B");
        wsdl.addSoapFaultSubcode(soapFault, a);
        wsdl.addSoapFaultSubcode(soapFault, b);
        assertEquals(new HashSet<QName>(Arrays.asList(a, b)), new HashSet<QName>(wsdl.getSoapFaultSubcodes(soapFault)));
        // Removing a QName that was never added, one that shares only the local part with a,
        // raises no error; after a itself is removed, the list holds b alone.
        wsdl.removeSoapFaultSubcode(soapFault, new QName("urn:other", "A"));
        wsdl.removeSoapFaultSubcode(soapFault, a);
        assertEquals(Collections.singletonList(b), wsdl.getSoapFaultSubcodes(soapFault));
    }

    /**
     * Header blocks are accepted on a binding fault and on a binding message reference but refused
     * on a binding operation. The two flags are stored independently, so required true with
     * mustUnderstand false reads back that way.
     */
    @Test
    public void soapHeaderBlocksRequiredAndMustUnderstand() {
        URI optional = wsdl.addSoapHeaderBlock(soapFault, new QName("urn:x", "o"), false, false);
        URI required = wsdl.addSoapHeaderBlock(soapIn, new QName("urn:t", "r"), true, false);
        assertFalse(wsdl.isSoapHeaderBlockRequired(optional));
        assertFalse(wsdl.isSoapHeaderMustUnderstand(optional));
        assertTrue(wsdl.isSoapHeaderBlockRequired(required));
        assertFalse(wsdl.isSoapHeaderMustUnderstand(required));
        // The header URI must begin with the base URI and a fragment mark; the URI is also the
        // assertion message, so a failure prints it.
        assertTrue(required.toString(), required.toString().startsWith("urn:t#"));
        refused(() -> wsdl.addSoapHeaderBlock(soapOp, new QName("urn:x", "o"), false, false), "header not allowed");
    }

    /**
     * Content encoding, accepted on an HTTP binding message reference in the HTTP test, is refused
     * on a binding operation and on a binding. The default encoding is refused on a message
     * reference. On a SOAP binding fault the encoding is refused until the SOAP underlying
     * protocol is set, here to SOAP11_HTTP; after that it can be set and then cleared with null.
     */
    @Test
    public void contentEncodingRules() {
        refused(() -> wsdl.setHttpContentEncoding(httpOp, "gzip"), "http content encoding is not allowed");
        refused(() -> wsdl.getHttpContentEncoding(http), "http content encoding is not allowed");
        refused(() -> wsdl.setHttpDefaultContentEncoding(httpIn, "gzip"), "default content encoding is not allowed");
        refused(() -> wsdl.setHttpContentEncoding(soapFault, "gzip"), "no protocol defined for soap binding");
        wsdl.setSoapUnderlyingProtocol(soap, SOAPProtocol.SOAP11_HTTP);
        wsdl.setHttpContentEncoding(soapFault, "gzip");
        assertEquals("gzip", wsdl.getHttpContentEncoding(soapFault));
        wsdl.setHttpContentEncoding(soapFault, null);
        assertNull(wsdl.getHttpContentEncoding(soapFault));
    }

    @Test
    public void httpLocationReadsBackAsTheUriThatWasSet() {
        // Each sample, whether it has percent escapes, a plus sign or a query string, must read
        // back equal to the URI that was set.
        for (String location : new String[] {"users/%7Bid%7D", "a+b", "find?q=%7Bq%7D&x=1"}) {
            wsdl.setHttpLocation(httpOp, URI.create(location));
            assertEquals(URI.create(location), wsdl.getHttpLocation(httpOp));
        }
        // A location with a fragment is refused; null then clears the stored value.
        refused(() -> wsdl.setHttpLocation(httpOp, URI.create("a#f")), "fragment");
        wsdl.setHttpLocation(httpOp, null);
        assertNull(wsdl.getHttpLocation(httpOp));
    }

    /**
     * On a binding fault as on a message reference, isHttpHeaderRequired reports the flag each
     * header was added with.
     */
    @Test
    public void httpHeaderRequiredFlagIsTheOneItWasAddedWith() {
        URI required = wsdl.addHttpHeader(httpFault, "X-R", new QName("urn:x", "string"), true);
        URI optional = wsdl.addHttpHeader(httpFault, "X-O", new QName("urn:x", "string"), false);
        assertTrue(wsdl.isHttpHeaderRequired(required));
        assertFalse(wsdl.isHttpHeaderRequired(optional));
    }
}
