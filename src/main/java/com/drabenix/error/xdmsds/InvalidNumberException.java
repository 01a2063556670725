package com.drabenix.error.xdmsds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends the data type conversion exception rather than MvException directly. Argument 0 names
 * the value type, argument 1 the rejected value.
 */
public class InvalidNumberException extends MultidimDatabaseDataTypeConversionException
{
	private static final long serialVersionUID = 1056127451L;

	private Object[] m_arguments = null;
	

	// Translatable messages. Each message requires an message ID and
	// a string representing the messages in the various languages
	// supported.
	private static final Map<String, String> m_localeMap =  new HashMap<String, String>();

	static {
		m_localeMap.put("en_us", "[{0}] number with value [{1}] is not valid.");		
	}
	
	public InvalidNumberException() {
		super("xdmsds-mv-00014", null, null);
	}
	
	public InvalidNumberException(Throwable cause) {
		super("xdmsds-mv-00014", null, cause);
	}

	public InvalidNumberException(String valueTypeName, String numberValue) {
		super("xdmsds-mv-00014", null, null);
		// Order matters: index 0 fills {0} (type name) and index 1 fills {1} (value) in the
		// message.
		m_arguments = new Object[] { valueTypeName, numberValue };
	}
	

	/**
	 * Returns null for every locale key except the exact string "en_us".
	 */
	@Override
	public String getUnformatedMessage(String locale) {
		return m_localeMap.get(locale);
	}
	

	@Override
	public boolean isInternationalizable() {
		return true;
	}


	@Override
	public boolean isUserFacing() {
		return userFacingHasBeenDisabled() == true ? false : true;
	}

	
	
	
	/* Sets the arguments of this exception. These
	 * arguments are referenced from within the unformated message defined
	 * by the Locale Map.
	 */
	public void setArguments(String valueTypeName, String numberValue) {
		List<String> args = new ArrayList<String>();
		args.add(valueTypeName);
		args.add(numberValue);
		m_arguments = args.toArray();		
	}

	@Override
	public Object[] getArguments() {
		return m_arguments;
	}
}
