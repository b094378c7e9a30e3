package org.melravan.bsc.wsdl20.rdf.xpointer;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.namespace.QName;

/**
 * This class helps handling WS-Description enumerated components uri
 *
 * @see org.melravan.bsc.wsdl20.rdf.xpointer.Wsdl2Component
 */
public class Wsdl2xPointer {

    /**
     * Pattern for namespace in xpointer scheme
     */
    private static final Pattern pattern = Pattern.compile("xmlns\\((\\w+\\d*)=([^\\)]+)\\)");

    /**
     * Extract XPointer part elements
     *
     * @param uri XPointer
     * @return qualified names
     */
    public static QName[] getIdentifiers(final URI uri) {

        // The URI must have a fragment, or the length arithmetic below throws
        // NullPointerException.
        String fragment = uri.getFragment();
        String url = uri.toString();
        // Unprefixed tokens are qualified with everything before the '#'.
        String defaultNamespace = url.substring(0, url.length() - uri.getRawFragment().length() - 1);
        Map<String, String> namespaces = getNamespaces(fragment);
        // Takes the text between the last '(' and the final character, which is assumed to be ')'.
        fragment = fragment.substring(fragment.lastIndexOf('(') + 1, fragment.length() - 1);
        // Both '/' and ',' separate segments, so extension arguments split the same way as path
        // segments.
        StringTokenizer tokenizer = new StringTokenizer(fragment, "/,");
        // At most four names are read. Extra tokens are ignored and unused slots stay null.
        // "urn:t#xmlns(ns0=urn:x)wsdl.bindingOperation(b/ns0:op)" gives {urn:t}b and {urn:x}op.
        QName[] qnames = new QName[4];
        int n = qnames.length;
        int i = 0;
        while (i < n && tokenizer.hasMoreTokens()) {

            String identifier = tokenizer.nextToken();
            int colon = identifier.indexOf(":");
            if (colon < 0) {
                qnames[i] = new QName(defaultNamespace, identifier);
            } else {
                String prefix = identifier.substring(0, colon);
                // A prefix with no xmlns declaration in the same fragment throws.
                String namespace = namespaces.get(prefix);
                if (namespace == null) {
                    throw new IllegalArgumentException("no namespace defined for prefix " + prefix);
                }
                qnames[i] = new QName(namespace, identifier.substring(colon + 1, identifier.length()), prefix);
            }
            i++;
        }
        return qnames;
    }

    /**
     * Extract namespace
     *
     * @param uri XPointer
     * @return namespace
     */
    public static URI getPath(final URI uri) {

        try {
            // Rebuilds the URI from its scheme-specific part without its fragment, so an opaque
            // namespace such as "urn:t" works as well as "http://h/p". If that fails, the input is
            // returned with its fragment.
            return new URI(uri.getScheme(), uri.getSchemeSpecificPart(), null);
        } catch (URISyntaxException ex) {
            return uri;
        }
    }

    /**
     * Extract namespaces
     *
     * @param fragment xpointer fragment
     * @return prefix to namespace map
     */
    public static Map<String, String> getNamespaces(String fragment) {
        // Sorted by prefix, which fixes the order in which callers rebuild the declarations. A
        // repeated prefix keeps its last value.
        Map<String, String> namespaces = new TreeMap<>();
        // A null fragment throws NullPointerException. Declared values cannot contain ')'.
        Matcher m = pattern.matcher(fragment);
        while (m.find()) {
            namespaces.put(m.group(1), m.group(2));
        }
        return namespaces;
    }
}
