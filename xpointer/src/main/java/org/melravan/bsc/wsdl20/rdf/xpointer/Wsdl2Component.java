/*
 * Builds and parses XPointer fragment identifiers for WSDL components, with one constant per
 * component kind and its scheme name held in part. The static getXPointer picks a private overload
 * by constant, and each overload checks that it was called on a constant it handles. A name whose
 * namespace differs from the target namespace gets a leading xmlns(prefix=namespace) declaration
 * and a prefixed identifier. For parsing, getComponent reads the scheme name after any leading
 * declarations, and getName combines that with Wsdl2xPointer.getIdentifiers and getPath.
 */
package org.melravan.bsc.wsdl20.rdf.xpointer;

import java.net.URI;
import java.util.Map;

import javax.xml.namespace.QName;

/**
 * This class represents WS-Description component names in their XPointer form
 */
public enum Wsdl2Component {

    /**
     * wsdl.description()
     */
    Description("wsdl.description"),
    /**
     * wsdl.elementDeclaration()
     */
    ElementDeclaration("wsdl.elementDeclaration"),
    /**
     * wsdl.typeDefinition()
     */
    TypeDefinition("wsdl.typeDefinition"),
    /**
     * wsdl.interface()
     */
    Interface("wsdl.interface"),
    /**
     * wsdl.interfaceFault()
     */
    InterfaceFault("wsdl.interfaceFault"),
    /**
     * wsdl.interfaceOperation()
     */
    InterfaceOperation("wsdl.interfaceOperation"),
    /**
     * wsdl.interfaceMessageReference()
     */
    InterfaceMessageReference("wsdl.interfaceMessageReference"),
    /**
     * wsdl.interfaceFaultReference()
     */
    InterfaceFaultReference("wsdl.interfaceFaultReference"),
    /**
     * wsdl.binding()
     */
    Binding("wsdl.binding"),
    /**
     * wsdl.bindingFault()
     */
    BindingFault("wsdl.bindingFault"),
    /**
     * wsdl.bindingOperation()
     */
    BindingOperation("wsdl.bindingOperation"),
    /**
     * wsdl.bindingMessageReference()
     */
    BindingMessageReference("wsdl.bindingMessageReference"),
    /**
     * wsdl.bindingFaultReference()
     */
    BindingFaultReference("wsdl.bindingFaultReference"),
    /**
     * wsdl.service()
     */
    Service("wsdl.service"),
    /**
     * wsdl.endpoint()
     */
    Endpoint("wsdl.endpoint"),
    /**
     * wsdl.extension()
     */
    Extensions("wsdl.extension"),
    /**
     * wsoap.header()
     */
    SoapHeaderBlock("wsoap.header"),
    /**
     * whttp.header()
     */
    HttpHeader("whttp.header");
    /**
     * identifier part
     */
    private final String part;

    /**
     * Constructor
     *
     * @param part WS-Description reverse notation
     */
    private Wsdl2Component(final String part) {
        this.part = part;
    }

    /**
     * The scheme name is returned here, and several builders append this or concatenate it rather
     * than part, so changing toString changes every pointer they produce.
     */
    @Override
    public String toString() {
        return part;
    }

    /**
     * Getter
     *
     * @return WS-Description reverse notation
     */
    public String value() {
        return part;
    }

    /**
     * Enum from Value
     *
     * @param part WS-Description reverse notation
     * @return matching component
     */
    public static Wsdl2Component fromValue(final String part) {
        // The match is exact and case-sensitive against part, not the constant name:
        // "wsdl.interface" matches Interface, but "Interface" does not. A null argument matches
        // nothing and ends in the exception below with a null message.
        for (Wsdl2Component component : values()) {
            if (component.part.equals(part)) {
                return component;
            }
        }
        throw new IllegalArgumentException(part);
    }

    /**
     * Build the XPointer for the enum record
     *
     * @param namespace target namespace
     * @param qnames identifiers
     * @return xpointer
     */
    public URI getXPointer(final URI namespace, final QName[] qnames) {
        return getXPointer(this, namespace, qnames);
    }

    /**
     * Get XPointer WS-Description component
     *
     * @param uri xpointer
     * @return WS-Description component
     */
    public static Wsdl2Component getComponent(final URI uri) {

        // getFragment returns the decoded fragment, or null when the URI has no '#'. Null and
        // empty both reach the "fragment is empty" branch.
        String fragment = uri.getFragment();
        if (fragment != null && !fragment.isEmpty()) {

            // A well-formed pointer ends with the closing parenthesis of its scheme part. Anything
            // else, such as "wsdl.interface", is rejected before any parsing.
            if (fragment.charAt(fragment.length() - 1) == ')') {
                // The ')' that closes the last leading xmlns(...) declaration marks where the
                // scheme name begins, and the next '(' where it ends, so a nested parent pointer
                // is skipped. For "xmlns(ns0=urn:x)wsdl.elementDeclaration(ns0:foo)" the name is
                // "wsdl.elementDeclaration". With no declarations the name starts at 0.
                int idxNamespace = 0;
                // The indexOf test stops the loop on an unclosed "xmlns(" so the index does not
                // wrap back to 0.
                while (fragment.startsWith("xmlns(", idxNamespace) && fragment.indexOf(')', idxNamespace) > 0) {
                    idxNamespace = fragment.indexOf(')', idxNamespace) + 1;
                }
                int idxFragment = fragment.indexOf('(', idxNamespace);
                if (idxFragment < 0) {
                    throw new IllegalArgumentException("no identifier part defined");
                }
                return fromValue(fragment.substring(idxNamespace, idxFragment));
            } else {
                throw new IllegalArgumentException("no identifier part defined");
            }
        } else {
            throw new IllegalArgumentException("fragment is empty");
        }
    }

    /**
     * Get the qualified name of the component an XPointer refers to
     *
     * @param uri xpointer
     * @return component name
     */
    public static QName getName(final URI uri) {

        // The component is resolved first, so a malformed fragment fails with
        // IllegalArgumentException before identifiers are split.
        Wsdl2Component c = getComponent(uri);
        String namespace = Wsdl2xPointer.getPath(uri).toString();
        // The array always has four slots, in pointer order. Unprefixed identifiers take the
        // pointer's base as namespace, and prefixed ones take the namespace declared for that
        // prefix.
        QName ids[] = Wsdl2xPointer.getIdentifiers(uri);
        switch (c) {
            case Description:
                // A description has no local name, so only the namespace is carried, for example
                // QName("urn:t", "") for "urn:t#wsdl.description()".
                return new QName(namespace, "");
            case ElementDeclaration:
            case TypeDefinition:
            case SoapHeaderBlock:
                // These identifiers keep the namespace resolved from their own prefix, so
                // "urn:t#xmlns(ns0=urn:x)wsdl.elementDeclaration(ns0:E)" yields QName("urn:x",
                // "E").
                return ids[0];
            case Interface:
            case Binding:
            case Service:
            case HttpHeader:
                // Only the local part is kept, and it is re-qualified with the namespace from
                // getPath. For "urn:t#wsdl.interface(I)" the result is QName("urn:t", "I").
                return new QName(namespace, ids[0].getLocalPart());
            case InterfaceFault:
            case InterfaceOperation:
            case Endpoint:
                // The second token is the name, and the first is its parent.
                // "urn:t#wsdl.interfaceOperation(I/op)" gives QName("urn:t", "op").
                return new QName(namespace, ids[1].getLocalPart());
            case BindingFault:
            case BindingOperation:
                // Binding faults and operations name an interface component by QName, so the
                // parsed second identifier is returned with its declared namespace.
                return ids[1];
            case InterfaceMessageReference:
            case BindingMessageReference:
                // The third token is the message label, as in "I/op/In".
                return new QName(namespace, ids[2].getLocalPart());
            case InterfaceFaultReference:
            case BindingFaultReference:
                // The fourth token is the fault QName, returned as parsed with its declared
                // namespace.
                return ids[3];
            default:
                // Extensions has no case here, so an extension pointer yields null.
                return null;
        }
    }

    /**
     * Format the correct WSDL Component XPointer
     *
     * @param c WSDL Component
     * @param namespace target namespace
     * @param qnames identifiers
     * @return xpointer
     */
    public static URI getXPointer(final Wsdl2Component c, final URI namespace, final QName[] qnames) {

        // Each case reads only the leading entries it needs, so qnames must hold at least that
        // many. Interface reads 1, InterfaceFaultReference reads 4, and the QName or local-part
        // form of each entry follows the overload it is passed to.
        switch (c) {
            case Description:
                return c.getXPointer(namespace);
            case ElementDeclaration:
            case TypeDefinition:
                return c.getXPointer(namespace, qnames[0]);
            case SoapHeaderBlock:
                return c.getXPointer(namespace, qnames[0]);
            case Interface:
            case Binding:
            case Service:
                return c.getXPointer(namespace, qnames[0].getLocalPart());
            case HttpHeader:
                return c.getXPointer(namespace, qnames[0].getLocalPart());
            case InterfaceFault:
            case InterfaceOperation:
            case Endpoint:
                return c.getXPointer(namespace, qnames[0].getLocalPart(), qnames[1].getLocalPart());
            case BindingFault:
            case BindingOperation:
                return c.getXPointer(namespace, qnames[0].getLocalPart(), qnames[1]);
            case InterfaceMessageReference:
                return c.getXPointer(namespace, qnames[0].getLocalPart(), qnames[1].getLocalPart(), qnames[2].getLocalPart());
            case BindingMessageReference:
                return c.getXPointer(namespace, qnames[0].getLocalPart(), qnames[1], qnames[2].getLocalPart());
            case InterfaceFaultReference:
                return c.getXPointer(namespace, qnames[0].getLocalPart(), qnames[1].getLocalPart(), qnames[2].getLocalPart(), qnames[3]);
            case BindingFaultReference:
                return c.getXPointer(namespace, qnames[0].getLocalPart(), qnames[1], qnames[2].getLocalPart(), qnames[3]);
            case Extensions:
                // Only namespace URIs are used here. qnames[0] supplies the extension namespace,
                // and qnames[1] supplies a pointer that the extension builder expects to start
                // with '#'.
                return c.getXPointer(namespace, URI.create(qnames[0].getNamespaceURI()), URI.create(qnames[1].getNamespaceURI()));
            // Every constant has its own case above, so none of the current constants falls
            // through to this branch.
            default:
                return null;
        }
    }

    /**
     * Build the description XPointer
     *
     * @param namespace target namespace
     * @return xpointer
     */
    private URI getXPointer(final URI namespace) {

        if (Description == this) {
            // For namespace "urn:t" this yields "urn:t#wsdl.description()".
            return URI.create(namespace + "#" + this + "()");
        } else {
            throw new IllegalArgumentException("must be wsdl.description()");
        }
    }

    /**
     * Build the WS-Description extension XPointer
     *
     * @param componentNamespace namespace containing the target component
     * @param extensionNamespace namespace containing the extension element type
     * @param identifier identifiers
     * @return xpointer
     */
    private URI getXPointer(final URI componentNamespace, final URI extensionNamespace, final URI identifier) {

        if (Extensions == this) {
            String fragment = identifier.toString();
            // The identifier's own xmlns declarations are collected so they can be lifted in front
            // of the extension scheme.
            Map<String, String> namespaces = Wsdl2xPointer.getNamespaces(fragment);
            StringBuilder sb = new StringBuilder("#");
            if (namespaces.isEmpty()) {
                // With no declarations, the identifier is assumed to be '#' followed directly by
                // its scheme part.
                fragment = fragment.substring(1); // remove the #symbol
            } else {
                for (Map.Entry<String, String> nmsp : namespaces.entrySet()) {
                    sb.append("xmlns(").append(nmsp.getKey()).append('=').append(nmsp.getValue()).append(')');
                }
                // sb.length() counts the '#' plus the rebuilt declarations. The cut removes them
                // only when the identifier is "#" followed by those same declarations in ascending
                // prefix order, which is the order TreeMap iterates in.
                fragment = fragment.substring(sb.length());
            }
            // With no declarations, namespace "urn:t", extension namespace "urn:e" and identifier
            // "#wsdl.interface(I)", this gives "urn:t#wsdl.extension(urn:e,wsdl.interface(I))".
            sb.append(part).append('(').append(extensionNamespace).append(',').append(fragment).append(')');
            // The component namespace goes in front of the '#' only after the fragment is
            // complete, because the substring above depends on sb holding just the fragment.
            sb.insert(0, componentNamespace);
            return URI.create(sb.toString());
        } else {
            throw new IllegalArgumentException("must be wsdl.extensions()");
        }
    }

    /**
     * Build the wsdl.elementDeclaration(), wsdl.typeDefinition() or wsoap.header() xpointer
     *
     * @param namespace target namespace
     * @param name element QName
     * @return xpointer
     */
    private URI getXPointer(final URI namespace, final QName name) {

        switch (this) {
            case ElementDeclaration:
            case TypeDefinition:
                String nmsp = name.getNamespaceURI();
                String localPart = name.getLocalPart();
                StringBuilder sb = new StringBuilder();
                // No declaration is needed when the name has no namespace or already uses the
                // target namespace. Then the bare local part is written, as in
                // "urn:t#wsdl.typeDefinition(T)".
                if (nmsp == null || nmsp.isEmpty() || nmsp.equals(namespace.toString())) {
                    sb.append(namespace).append('#').append(part).append('(').append(localPart).append(')');
                } else {
                    String prefix = name.getPrefix();
                    if (prefix == null || prefix.isEmpty()) {
                        // "ns0" cannot clash here because this pointer carries only one
                        // declaration.
                        prefix = "ns0";
                    }
                    // For QName("urn:x", "E") with no prefix this gives
                    // "urn:t#xmlns(ns0=urn:x)wsdl.elementDeclaration(ns0:E)".
                    sb.append(namespace)
                            .append('#').append("xmlns(").append(prefix).append('=').append(nmsp).append(')')
                            .append(part).append('(').append(prefix).append(':').append(localPart).append(')');
                }
                return URI.create(sb.toString());
            case SoapHeaderBlock:
                // Here namespace is the parent component's pointer, not a target namespace. Its
                // fragment is embedded, and nothing is put before '#', so the result is a
                // fragment-only URI.
                sb = new StringBuilder("#");
                // The parent URI must carry a fragment, because it is handed straight to
                // getNamespaces.
                String fragment = namespace.getFragment();
                Map<String, String> namespaces = Wsdl2xPointer.getNamespaces(fragment);
                if (!namespaces.isEmpty()) {
                    for (Map.Entry<String, String> entry : namespaces.entrySet()) {
                        sb.append("xmlns(").append(entry.getKey()).append('=').append(entry.getValue()).append(')');
                    }
                    // the fragment has no leading '#'
                    fragment = fragment.substring(sb.length() - 1);
                }
                nmsp = name.getNamespaceURI();
                String prefix = name.getPrefix();
                localPart = name.getLocalPart();

                // The comparison is with the whole parent pointer string, not just its namespace
                // part.
                if (nmsp == null || nmsp.isEmpty() || nmsp.equals(namespace.toString())) {
                    // For parent "urn:t#wsdl.bindingOperation(B/op)" and an unqualified header
                    // "H", this gives "#wsoap.header(wsdl.bindingOperation(B/op)/H)".
                    sb.append(this).append('(').append(fragment).append('/').append(localPart).append(')');
                } else {
                    // A namespace the parent already declares reuses that prefix, the first in
                    // prefix order, so no duplicate declaration is written.
                    if (namespaces.containsValue(nmsp)) {
                        for (Map.Entry<String, String> entry : namespaces.entrySet()) {
                            if (nmsp.equals(entry.getValue())) {
                                prefix = entry.getKey();
                                break;
                            }
                        }
                        sb.append(this).append('(').append(fragment).append('/').append(prefix).append(':').append(localPart).append(')');
                    } else {
                        // Without a prefix on the QName, the first "ns" + i not taken by the
                        // parent is chosen. If the parent declares ns0, the header gets ns1.
                        if (prefix == null || prefix.isEmpty()) {
                            int i = 0;
                            do {
                                prefix = "ns" + i++;
                            } while (namespaces.containsKey(prefix));
                        }
                        // The new declaration goes after the inherited ones and before the scheme
                        // name, so getComponent's loop over leading declarations still skips all
                        // of them.
                        sb.append("xmlns(").append(prefix).append('=').append(nmsp).append(')')
                                .append(this).append('(').append(fragment).append('/').append(prefix).append(':').append(localPart).append(')');
                    }
                }
                return URI.create(sb.toString());
            default:
                throw new IllegalArgumentException("must be either wsdl.elementDeclaration() or wsdl.typeDefinition() or wsoap.header()");
        }
    }

    /**
     * Build the wsdl.elementDeclaration() or wsdl.typeDefinition() xpointer with an additional identifier
     *
     * @param namespace target namespace
     * @param name element QName
     * @param uri additional identifier
     * @return xpointer
     */
    private URI getXPointer(final URI namespace, final QName name, final URI uri) {

        switch (this) {
            case ElementDeclaration:
            case TypeDefinition:
                String nmsp = name.getNamespaceURI();
                String localPart = name.getLocalPart();
                StringBuilder sb = new StringBuilder();
                if (nmsp == null || nmsp.isEmpty() || nmsp.equals(namespace.toString())) {
                    // Same rules as the one-name form, plus ",uri" inside the parentheses. Name
                    // "E" under "urn:t" with uri "urn:a" gives
                    // "urn:t#wsdl.elementDeclaration(E,urn:a)".
                    sb.append(namespace).append('#').append(part).append('(').append(localPart).append(',').append(uri).append(')');
                } else {
                    String prefix = name.getPrefix();
                    if (prefix == null || prefix.isEmpty()) {
                        prefix = "ns0";
                    }
                    sb.append(namespace)
                            .append('#').append("xmlns(").append(prefix).append('=').append(nmsp).append(')')
                            .append(part).append('(').append(prefix).append(':').append(localPart).append(',').append(uri).append(')');
                }
                return URI.create(sb.toString());
            default:
                throw new IllegalArgumentException("must be either wsdl.elementDeclaration() or wsdl.typeDefinition()");
        }
    }

    /**
     * Build the xpointer for interface|binding|service|http header records
     *
     * @param namespace target namespace
     * @param name component identifier
     * @return xpointer
     */
    private URI getXPointer(final URI namespace, final String name) {

        switch (this) {
            case Interface:
            case Binding:
            case Service:
                // The name is written as given, with no declaration: "urn:t#wsdl.service(S)".
                return URI.create(namespace + "#" + this + "(" + name + ")");
            case HttpHeader:
                // Works like the SOAP header case above, but with a plain string name, so no
                // namespace or prefix handling is done and no declaration is added.
                StringBuilder sb = new StringBuilder("#");
                String fragment = namespace.getFragment();
                Map<String, String> namespaces = Wsdl2xPointer.getNamespaces(fragment);
                if (!namespaces.isEmpty()){
                    for (Map.Entry<String, String> entry : namespaces.entrySet()) {
                        sb.append("xmlns(").append(entry.getKey()).append('=').append(entry.getValue()).append(')');
                    }
                    // the fragment has no leading '#'
                    fragment = fragment.substring(sb.length() - 1);
                }
                // For parent "urn:t#wsdl.bindingOperation(B/op)" and name "X", this gives
                // "#whttp.header(wsdl.bindingOperation(B/op)/X)".
                sb.append(this).append('(').append(fragment).append('/').append(name).append(')');
                return URI.create(sb.toString());
            default:
                throw new IllegalArgumentException("must be one of wsdl.interface(), wsdl.binding() or wsdl.service()");
        }
    }

    /**
     * Build the xpointer for interfaceFault|interfaceOperation|endpoint record
     *
     * @param namespace target namespace
     * @param name1 interface|service identifier
     * @param name2 fault|operation|endpoint identifier
     * @return xpointer
     */
    private URI getXPointer(final URI namespace, final String name1, final String name2) {

        switch (this) {
            case InterfaceFault:
            case InterfaceOperation:
            case Endpoint:
                // For "I" and "op" under "urn:t" this gives "urn:t#wsdl.interfaceOperation(I/op)".
                return URI.create(namespace + "#" + this + "(" + name1 + "/" + name2 + ")");
            default:
                throw new IllegalArgumentException("must be one of wsdl.interfaceFault(), wsdl.interfaceOperation() or wsdl.endpoint()");
        }
    }

    /**
     * Build the xpointer for bindingFault|bindingOperation records
     *
     * @param namespace target namespace
     * @param name1 binding
     * @param name2 fault|operation identifier
     * @return xpointer
     */
    private URI getXPointer(final URI namespace, final String name1, final QName name2) {

        switch (this) {
            case BindingFault:
            case BindingOperation:
                String nmsp = name2.getNamespaceURI();
                String localPart = name2.getLocalPart();
                StringBuilder sb = new StringBuilder();
                // Only name2 can be qualified, and name1 is always written bare. QName("urn:o",
                // "op", "o") gives "urn:t#xmlns(o=urn:o)wsdl.bindingOperation(B/o:op)".
                if (nmsp == null || nmsp.isEmpty() || nmsp.equals(namespace.toString())) {
                    sb.append(namespace).append('#').append(part).append('(').append(name1).append('/').append(localPart).append(')');
                } else {
                    String prefix = name2.getPrefix();
                    if (prefix == null || prefix.isEmpty()) {
                        prefix = "ns0";
                    }
                    sb.append(namespace)
                            .append('#').append("xmlns(").append(prefix).append('=').append(nmsp).append(')')
                            .append(part).append('(').append(name1).append('/').append(prefix).append(':').append(localPart).append(')');
                }
                return URI.create(sb.toString());
            default:
                throw new IllegalArgumentException("must be either wsdl.bindingFault() or wsdl.bindingOperation()");
        }
    }

    /**
     * Build the xpointer for interfaceMessageReference record
     *
     * @param namespace target namespace
     * @param name1 interface
     * @param name2 operation
     * @param name3 message direction
     * @return xpointer
     */
    private URI getXPointer(final URI namespace, final String name1, final String name2, final String name3) {

        if (InterfaceMessageReference == this) {
            // The three names are joined by '/', for example
            // "urn:t#wsdl.interfaceMessageReference(I/op/In)".
            return URI.create(namespace + "#" + this + "(" + name1 + "/" + name2 + "/" + name3 + ")");
        } else {
            throw new IllegalArgumentException("must be wsdl.interfaceMessageReference()");
        }
    }

    /**
     * Build the xpointer for bindingMessageReference record
     *
     * @param namespace target namespace
     * @param name1 binding
     * @param name2 operation
     * @param name3 message direction
     * @return xpointer
     */
    private URI getXPointer(final URI namespace, final String name1, final QName name2, final String name3) {

        if (BindingMessageReference == this) {
            String nmsp = name2.getNamespaceURI();
            String localPart = name2.getLocalPart();
            StringBuilder sb = new StringBuilder();
            // The operation QName is prefixed only when its namespace differs from the target, and
            // the binding and message label stay bare.
            if (nmsp == null || nmsp.isEmpty() || nmsp.equals(namespace.toString())) {
                sb.append(namespace).append('#').append(part).append('(').append(name1).append('/').append(localPart).append('/').append(name3).append(')');
            } else {
                String prefix = name2.getPrefix();
                if (prefix == null || prefix.isEmpty()) {
                    prefix = "ns0";
                }
                sb.append(namespace)
                        .append('#').append("xmlns(").append(prefix).append('=').append(nmsp).append(')')
                        .append(part).append('(').append(name1).append('/').append(prefix).append(':').append(localPart).append('/').append(name3).append(')');
            }
            return URI.create(sb.toString());
        } else {
            throw new IllegalArgumentException("must be wsdl.bindingMessageReference()");
        }

    }

    private URI getXPointer(final URI namespace, final String name1, final String name2, final String name3, final QName name4) {

        if (InterfaceFaultReference == this) {
            String nmsp = name4.getNamespaceURI();
            String localPart = name4.getLocalPart();
            StringBuilder sb = new StringBuilder();
            // Only the fault QName, written last, is qualified. Interface, operation and message
            // label are written as given, as in "I/op/In/F".
            if (nmsp == null || nmsp.isEmpty() || nmsp.equals(namespace.toString())) {
                sb.append(namespace).append('#').append(part).append('(').append(name1).append('/').append(name2).append('/').append(name3).append('/').append(localPart).append(')');
            } else {
                String prefix = name4.getPrefix();
                if (prefix == null || prefix.isEmpty()) {
                    prefix = "ns0";
                }
                sb.append(namespace)
                        .append('#').append("xmlns(").append(prefix).append('=').append(nmsp).append(')')
                        .append(part).append('(').append(name1).append('/').append(name2).append('/').append(name3).append('/')
                        .append(prefix).append(':').append(localPart).append(')');
            }
            return URI.create(sb.toString());
        } else {
            throw new IllegalArgumentException("must be wsdl.interfaceFaultReference()");
        }
    }

    private URI getXPointer(final URI namespace, final String name1, final QName name2, final String name3, final QName name4) {
        if (BindingFaultReference == this) {
            String prefix2 = name2.getPrefix();
            String localPart2 = name2.getLocalPart();
            String prefix4 = name4.getPrefix();
            String localPart4 = name4.getLocalPart();
            StringBuilder sb = new StringBuilder();
            // Unlike the other builders, declarations here depend on whether a prefix is present,
            // not on the namespace. An unprefixed name is written as its local part whatever its
            // namespace is.
            sb.append(namespace).append('#');
            if (prefix2 != null && !prefix2.isEmpty()) {
                sb.append("xmlns(").append(prefix2).append('=').append(name2.getNamespaceURI()).append(')');
            }
            if  (prefix4 != null && !prefix4.isEmpty()) {
                if (prefix2 != null && prefix2.equals(prefix4)) {
                    // The assert runs only with assertions enabled. Otherwise a shared prefix
                    // produces just one declaration, the one with name2's namespace.
                    assert name2.getNamespaceURI().equals(name4.getNamespaceURI()) : "different namespaces for a same prefix: " + prefix2;
                } else {
                    // This runs when name2 had no prefix or a different one, so each distinct
                    // prefix is declared once.
                    sb.append("xmlns(").append(prefix4).append('=').append(name4.getNamespaceURI()).append(')');
                }
            }
            // With "B", QName("urn:o", "op", "o"), "In" and QName("urn:o", "F", "o"), this gives
            // "urn:t#xmlns(o=urn:o)wsdl.bindingFaultReference(B/o:op/In/o:F)".
            sb.append(part).append('(')
                    .append(name1).append('/')
                    .append(prefix2 != null && !prefix2.isEmpty() ? prefix2 + ":" + localPart2 : localPart2).append('/')
                    .append(name3).append('/')
                    .append(prefix4 != null && !prefix4.isEmpty() ? prefix4 + ":" + localPart4 : localPart4).append(')');
            return URI.create(sb.toString());
        } else {
            throw new IllegalArgumentException("must be wsdl.bindingFaultReference()");
        }
    }
}
