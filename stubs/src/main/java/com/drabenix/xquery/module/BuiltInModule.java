// Stand-in for the host's module of Java-implemented functions. Its XML resource declares them, one <function> per signature:
// <function name="list-files" arguments="xs:string xs:string?" return="element()*"/>. A call runs the module's public Java
// method of the local name in camel case (list-files: listFiles), or the descriptor's implementation.
package com.drabenix.xquery.module;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xml.types.Context;
import com.drabenix.xml.types.Item;
import com.drabenix.xml.types.TypedValue;
import com.drabenix.xml.types.TypedValueFactory;
import com.drabenix.xml.types.XSString;
import com.drabenix.xquery.QueryRuntime;
import com.drabenix.xquery.XQueryModule;
import com.drabenix.xquery.compile.types.SequenceType;
import com.drabenix.xquery.functions.AccessRights;
import com.drabenix.xquery.functions.FunctionDescriptor;
import com.drabenix.xquery.io.InputSequence;
import com.drabenix.xquery.language.SequenceTypeParser;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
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
				org.w3c.dom.Element declaration = (org.w3c.dom.Element) functions.item(i);
				String name = declaration.getAttribute("name");
				ModuleFunctionDescriptor function = (ModuleFunctionDescriptor) m_functions.get(name);
				if (function == null) {
					function = new ModuleFunctionDescriptor(this);
					function.setName(null, new QName(targetNamespace, name));
					register(function);
				}
				String[] arguments = declaration.getAttribute("arguments").trim().split("\\s+");
				SequenceType[] types = new SequenceType[arguments[0].length() == 0 ? 0 : arguments.length];
				for (int j = 0; j < types.length; j++) {
					types[j] = SequenceTypeParser.parse(null, arguments[j]);
				}
				String returnType = declaration.getAttribute("return");
				function.addArgumentTypes(SequenceTypeParser.parse(null, returnType.length() == 0 ? "item()*" : returnType), types);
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

	/**
	 * Calls a public function of this module as a query does: the Java method gets begin()'s result first, then the output
	 * sequence where it takes one, then the arguments, checked against the declared signature of their number and converted
	 * to the method's types (an Item[] parameter takes them all). A result value is stored into the output sequence.
	 */
	public OutputSequence call(QueryRuntime runtime, CharArrayReference localName, Item[] arguments, OutputSequence output) throws TLException {
		FunctionDescriptor function = getFunction(localName);
		if (!(function instanceof ModuleFunctionDescriptor) || ((ModuleFunctionDescriptor) function).getAccessRights() == AccessRights.PRIVATE) {
			throw new TLException("XPST0017", "no function " + localName + " in module " + m_targetNamespace);
		}
		ModuleFunctionDescriptor descriptor = (ModuleFunctionDescriptor) function;
		SequenceType[] types = null;
		for (FunctionSignature signature : descriptor.getSignatures()) {
			types = signature.getArgumentTypes().length == arguments.length ? signature.getArgumentTypes() : types;
		}
		if (types == null) {
			throw new TLException("XPST0017", "function " + localName + " of module " + m_targetNamespace + " takes no " + arguments.length + " arguments");
		}
		String name = descriptor.getImplementation() != null ? descriptor.getImplementation() : methodName(localName.toString());
		for (Method method : (descriptor.getImplementor() != null ? descriptor.getImplementor() : getClass()).getMethods()) {
			Class<?>[] parameters = method.getParameterTypes();
			int first = parameters.length > 1 && parameters[1] == OutputSequence.class ? 2 : 1;
			boolean packed = parameters.length == first + 1 && parameters[first] == Item[].class;
			if (method.getName().equals(name) && (packed || parameters.length == first + arguments.length)) {
				Object[] values = new Object[parameters.length];
				values[0] = begin(runtime, null, descriptor.getName());
				if (first == 2) {
					values[1] = output;
				}
				for (int i = 0; i < arguments.length; i++) {
					Object value = argument(arguments[i], types[i], packed ? Item.class : parameters[first + i], i + 1, localName);
					if (!packed) {
						values[first + i] = value;
					}
				}
				if (packed) {
					values[first] = arguments;
				}
				try {
					Object result = method.invoke(this, values);
					if (result instanceof TypedValue && !((TypedValue) result).isEmpty()) {
						output.storeTypedValue((TypedValue) result);
					}
					return output;
				} catch (InvocationTargetException e) {
					if (e.getCause() instanceof TLException) {
						throw (TLException) e.getCause();
					}
					throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(e.getCause());
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		throw new IllegalStateException("module " + m_targetNamespace + " has no method " + name + " for " + localName + "#" + arguments.length);
	}

	/** list-attribute-defining-items: listAttributeDefiningItems. */
	private static String methodName(String localName) {
		StringBuilder name = new StringBuilder();
		for (String part : localName.split("-")) {
			name.append(name.length() == 0 ? part : Character.toUpperCase(part.charAt(0)) + part.substring(1));
		}
		return name.toString();
	}

	/** The argument as the parameter takes it, once its number of items matches the type; an atomic value is checked against its type. */
	private static Object argument(Item item, SequenceType type, Class<?> parameter, int position, CharArrayReference function) throws TLException {
		int count = 1;
		if (!item.isAtomic()) {
			InputSequence sequence = (InputSequence) item;
			count = sequence.isEmpty() ? 0 : 1;
			while (count > 0 && sequence.next()) {
				count++;
			}
			sequence.reset();
		}
		if (!type.allows(count) || count > 1 && TypedValue.class.isAssignableFrom(parameter)) {
			throw new TLException("XPTY0004", "argument " + position + " of " + function + ": " + count + " items where " + type + " is expected");
		}
		if (!TypedValue.class.isAssignableFrom(parameter)) {
			return item;
		}
		TypedValue value = TypedValueFactory.typedValueFor(type.getItemType().getBasicType());
		if (count == 1) {
			value.attach(item.getTypedValue().toString());
			if (!value.validate(Context.getContext())) {
				throw new TLException("FORG0001", "argument " + position + " of " + function + ": '" + value + "' is not a valid " + type.getItemType());
			}
		}
		return value;
	}
}
