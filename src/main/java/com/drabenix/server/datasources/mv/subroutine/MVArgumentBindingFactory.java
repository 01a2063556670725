/*
 * Maps a subroutine argument's textual binding mode to a binding kind and builds the matching
 * binding object, after checking that the declared argument type fits that mode. One shared
 * instance holds a fixed map from five mode strings to MVArgumentBindingMode values. The private
 * constructor fills the map once, and every other method only reads it. create rejects a missing
 * mode or an empty type, then looks up the mode string. It checks the type with the atomic or node
 * check for that mode and constructs the binding. isValid and both getBindingMode overloads answer
 * from the same map.
 */
package com.drabenix.server.datasources.mv.subroutine;

import com.drabenix.error.TLException;
import com.drabenix.error.xdmsds.SubroutineArgumentModeException;
import com.drabenix.error.xdmsds.SubroutineArgumentModeTypeException;
import com.drabenix.error.xdmsds.SubroutineArgumentModeTypeRequiredException;
import com.drabenix.error.xdmsds.SubroutineArgumentSimpleTypeException;
import com.drabenix.error.xdmsds.SubroutineArgumentXmlTypeException;
import com.drabenix.server.dataobjects.mv.Argument;
import com.drabenix.server.dataobjects.mv.ArgumentProperty;
import com.drabenix.server.dataobjects.mv.types.FunctionBindingMode;
import com.drabenix.server.dataobjects.mv.types.MVType;
import com.drabenix.server.datasources.mv.MVExecutable;
import com.drabenix.xquery.QueryRuntime;

import java.util.HashMap;
import java.util.Map;

public class MVArgumentBindingFactory {
	/**
	 * Keys are exact, case-sensitive strings, so a lookup succeeds only for these spellings;
	 * UNDEFINED is never stored as a value.
	 */
	private final Map<String, MVArgumentBindingMode> m_bindings = new HashMap<String, MVArgumentBindingMode>();
	
	private static final String SIMPLE = "simple";
	private static final String MULTIVALUE_SIMPLE = "multivalue-simple";
	private static final String DYNAMIC_ARRAY = "dynamic-array";
	private static final String XML_DEFAULT = "xml-default";
	private static final String XML = "xml";
	
	private static final String ELEMENT = "element()";
	private static final String NODE = "node()";
	private static final String ITEM = "item()";
	
	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	private static final MVArgumentBindingFactory INSTANCE = new MVArgumentBindingFactory();
	
	/**
	 * Gets the instance.
	 * 
	 * @return the instance
	 */
	public static MVArgumentBindingFactory getInstance() {
		return INSTANCE;
	}
	

	private MVArgumentBindingFactory() {
		// Filled only here; nothing adds or removes entries later, so the map is effectively
		// read-only after construction.
		m_bindings.put(SIMPLE, MVArgumentBindingMode.SIMPLE);
		m_bindings.put(MULTIVALUE_SIMPLE, MVArgumentBindingMode.MULTIVALUE_SIMPLE);
		m_bindings.put(DYNAMIC_ARRAY, MVArgumentBindingMode.DYNAMIC_ARRAY);
		m_bindings.put(XML_DEFAULT, MVArgumentBindingMode.XML_DEFAULT);
		m_bindings.put(XML, MVArgumentBindingMode.XML);
	}

	public MVArgumentBinding create(final MVExecutable executable, final Argument argument, final ArgumentProperty property,final QueryRuntime runtime) throws TLException {
		final String functionName = executable.getFunctionDescriptor().getName();

		FunctionBindingMode fbm = property.getMode();
		// Checked before fbm.toString() below, which would otherwise fail on a null mode.
		if(fbm == null) throw new SubroutineArgumentModeException(executable.getFunctionDescriptor().getName(), argument.getName(), "null");

		// The mode's string form serves both as the map key and as the text reported in every
		// exception raised here.
		final String modeStr = fbm.toString();
		final String argumentType = property.getType();
		// A type is required for every mode, and the two assert methods below read its last
		// character, so an empty string must not reach them. XML modes report the XML type
		// exception; all other modes report the mode-type-required one.
		if ((argumentType == null) || (argumentType.length() == 0)) {
            // This test ignores case, while the map lookup below does not.
            if ((modeStr.equalsIgnoreCase(XML)) || (modeStr.equalsIgnoreCase(XML_DEFAULT))) {
				throw new SubroutineArgumentXmlTypeException(executable.getFunctionDescriptor().getName(), argument.getName(), modeStr);
			}

            throw new SubroutineArgumentModeTypeRequiredException(functionName, argument.getName(), modeStr);
        }
		final MVArgumentBindingMode mode = m_bindings.get(modeStr);

		// Typed as the simple binding because every concrete binding built below is assignable to
		// it.
		final MVArgumentSimpleBinding binding;

		switch (mode) {
		case DYNAMIC_ARRAY:
			// No type check for dynamic arrays; this binding takes the executable so it can find
			// its descriptor by name.
			binding = new MVArgumentDynamicBinding(executable, argument, property,runtime);
			break;
		case XML_DEFAULT:
		    assertIsSupportedNodeType (functionName, argument.getName(), mode.toString(), argumentType);
			// Unlike the other bindings, XML_DEFAULT receives the function name instead of the
			// executable.
			binding = new MVArgumentXMLDefaultBinding(functionName, argument, property,runtime);
			break;
		case MULTIVALUE_SIMPLE:
		    assertIsSupportedAtomicType (functionName, argument.getName(), mode.toString(), argumentType);
			binding = new MVArgumentMultiValueBinding(argument, property,runtime);
			break;
		case SIMPLE:
		    assertIsSupportedAtomicType (functionName, argument.getName(), mode.toString(), argumentType);
			binding = new MVArgumentSimpleBinding(argument, property,runtime);
			break;
		case XML:
		    assertIsSupportedNodeType (functionName, argument.getName(), mode.toString(), argumentType);
			binding = new MVArgumentXMLBinding(argument, property,runtime);
			break;
		default:
			// Enum constants without a case, such as UNDEFINED, end here; the exception's
			// arguments are set after construction rather than passed in.
			final SubroutineArgumentModeTypeException ex = new SubroutineArgumentModeTypeException();
			ex.setArguments(functionName, argument.getName(), modeStr);
			throw ex;
		}

		return binding;
	}

	/**
	 * True only for an exact key, e.g. "xml" gives true and "XML" gives false.
	 */
	public boolean isValid(String mode) {
		return m_bindings.get(mode) != null;
	}

	public MVArgumentBindingMode getBindingMode(String mode) {
		return m_bindings.get(mode);
	}

	public MVArgumentBindingMode getBindingMode(ArgumentProperty property) {
		// The property must carry a non-null mode, since toString is called on it directly.
		return m_bindings.get(property.getMode().toString());
	}

	/**
	 * Asserts that the given argument type is a supported MV atomic type.
	 * 
	 * @param functionName the function name
	 * @param argumentName the argument name
	 * @param modeStr the binding mode
	 * @param argumentType the argument type, optionally prefixed with "xs:" and suffixed with "*" or "?"
	 * @exception SubroutineArgumentSimpleTypeException if the type is not supported
	 */
	private void assertIsSupportedAtomicType (String functionName, String argumentName, String modeStr, String argumentType)
			throws SubroutineArgumentSimpleTypeException 
	{
	    // The type is normalised first: "xs:" is stripped, then one trailing "*" or "?". For
	    // example, "xs:string*" becomes "string", which must then equal an MVType constant name
	    // exactly.
	    if (argumentType.startsWith ("xs:")) {
	      argumentType = argumentType.substring (3);
	    }
	    
	    // Only the final character counts as multiplicity, so "+" or a doubled marker is left in
	    // place and makes the name fail below.
	    String multiplicity     = argumentType.substring (argumentType.length() -1);
	    if (multiplicity.equals ("*") || multiplicity.equals("?")) {
	      argumentType = argumentType.substring (0,argumentType.length() -1);
	    }
	    try {
	      // valueOf is used purely as a membership test; its IllegalArgumentException is turned
	      // into the domain exception, which reports the mode rather than the rejected type.
	      MVType.valueOf (argumentType);
	    }
	    catch (IllegalArgumentException e) {
	      final SubroutineArgumentSimpleTypeException ex = new SubroutineArgumentSimpleTypeException ();
	      ex.setArguments (functionName, argumentName, modeStr);
	      throw ex;
	    }
	}
	
	/**
	 * Asserts that the given argument type is a supported node type (element()).
	 * 
	 * @param functionName the function name
	 * @param argumentName the argument name
	 * @param modeStr the binding mode
	 * @param argumentType the argument type, optionally prefixed with "xs:" and suffixed with "*" or "?"
	 * @exception SubroutineArgumentXmlTypeException if the type is not supported
	 */
	private void assertIsSupportedNodeType (String functionName, String argumentName, String modeStr, String argumentType)
			throws SubroutineArgumentXmlTypeException 
	{
	    // Normalised the same way as the atomic check, so "xs:element()?" and "element()*" both
	    // reduce to "element()".
	    if (argumentType.startsWith ("xs:")) {
	      argumentType = argumentType.substring (3);
	    }
	    
	    String multiplicity     = argumentType.substring (argumentType.length() -1);
	    if (multiplicity.equals ("*") || multiplicity.equals("?")) {
	      argumentType = argumentType.substring (0,argumentType.length() -1);
	    }
	    
	    
	    // The only accepted node type is element(), compared without regard to case; any other
	    // name, node() and item() included, is rejected.
	    if (!argumentType.equalsIgnoreCase(ELEMENT)) {
	      final SubroutineArgumentXmlTypeException ex = new SubroutineArgumentXmlTypeException ();
          ex.setArguments (functionName, argumentName, modeStr);
          throw ex;
	    }
	}
}
