// Stand-in for the host's module of Java-implemented functions declared in an XML resource (<function name="..."/> elements).
package com.drabenix.xquery.module;

import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.xml.types.XSString;
import com.drabenix.xquery.QueryRuntime;
import com.drabenix.xquery.XQueryModule;
import com.drabenix.xquery.functions.FunctionDescriptor;

import java.io.InputStream;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.NodeList;

public class BuiltInModule implements XQueryModule {
	private final String m_targetNamespace;
	private final Map<String, FunctionDescriptor> m_functions = new LinkedHashMap<String, FunctionDescriptor>();

	public BuiltInModule(CharArrayReference targetNamespace, InputStream declarations) {
		this(targetNamespace.toString(), declarations);
	}

	public BuiltInModule(String targetNamespace, InputStream declarations) {
		m_targetNamespace = targetNamespace;
		try {
			NodeList functions = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(declarations).getElementsByTagName("function");
			for (int i = 0; i < functions.getLength(); i++) {
				ModuleFunctionDescriptor function = new ModuleFunctionDescriptor(this);
				function.setName(null, new QName(targetNamespace, ((org.w3c.dom.Element) functions.item(i)).getAttribute("name")));
				register(function);
			}
		} catch (Exception e) {
			throw new IllegalStateException("module " + targetNamespace + ": unreadable declarations", e);
		}
	}

	/** The first argument of every function of this module; a subclass may give its own. */
	public Object begin(QueryRuntime runtime, String baseURI, QName name) {
		return runtime;
	}

	public String getTargetNamespace() {
		return m_targetNamespace;
	}

	public Collection<FunctionDescriptor> getFunctions() {
		return m_functions.values();
	}

	public FunctionDescriptor getFunction(CharArrayReference localName) {
		return m_functions.get(localName.toString());
	}

	public void register(FunctionDescriptor function) {
		m_functions.put(function.getName().getLocalName().toString(), function);
	}

	public void unregister(XSString localName) {
		m_functions.remove(localName.toString());
	}
}
