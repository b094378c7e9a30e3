package org.melravan.bsc.wsdl20.rdf.xpointer;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.namespace.QName;

public class Wsdl2xPointer {
	//pattern for namespace declarations within xpointer
	private static final Pattern pattern = Pattern.compile("xmlns\\((\\w+\\d*)=([^\\)]+)\\)");

	public static QName[] getIdentifiers (URI target) {
		String fragment = target.getFragment();
		String uri = target.toString();
		String base = uri.substring(0, uri.length() - fragment.length() - 1);
		//get prefixes and namespaces
		Map<String, String> ns = getNamespaces(fragment);
		//get xpath
		String xpath = fragment.substring(fragment.lastIndexOf('(') + 1,
				fragment.length() - 1);
		//parse using '/' and ',' delimiters
		StringTokenizer tokens = new StringTokenizer(xpath, "/,");
		// At most four names are read; extra tokens are ignored and unfilled slots stay null.
		QName[] qnames = new QName[4];
		for (int i = 0, j = qnames.length; i < j && tokens.hasMoreTokens(); i++) {
			String token = tokens.nextToken();
			int indexOf = token.indexOf(":");
			// Unprefixed names take the document base as namespace.
			if (indexOf < 0)
				qnames[i] = new QName(base, token);
			else {
				String prefix = token.substring(0, indexOf);
				String namespace = ns.get(prefix);
				if (namespace == null)
					throw new IllegalArgumentException(
							"no namespace defined for prefix " + prefix);
				qnames[i] = new QName(namespace, token.substring(indexOf + 1,
						token.length()), prefix);
			}
		}
		return qnames;
	}

	public static URI getPath(URI target) {
		try {
			//pick out the path of the target
			return new URI(target.getScheme(), target.getSchemeSpecificPart(),
					null);
		} catch (URISyntaxException e) {
			return target;
		}
	}

	public static Map<String, String> getNamespaces(String fragment) {
		Map<String, String> namespaces = new TreeMap<String, String>();
		Matcher m = pattern.matcher(fragment);
		while (m.find()) {
			// A repeated prefix keeps its last declared namespace.
			namespaces.put(m.group(1), m.group(2));
		}
		return namespaces;
	}
}
