package com.drabenix.error.xdmsds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Thrown when a result set is empty; the detail text fills {0}.
 */
public class MVResultSetContentException extends MvException
{
	private static final long serialVersionUID = 1056129372L;

	private Object[] m_arguments = null;
	

	// Translatable messages. Each message requires an message ID and
	// a string representing the messages in the various languages
	// supported.
	private static final Map<String, String> m_localeMap =  new HashMap<String, String>();

	static {
		m_localeMap.put("en_us", "Result set is empty: [{0}]");		
	}
	
	/**
	 * No detail is given, so the arguments stay null until setArguments is called.
	 */
	public MVResultSetContentException() {
		super("xdmsds-mv-00213", null, null);
	}
	
	public MVResultSetContentException(Throwable cause) {
		super("xdmsds-mv-00213", null, cause);
	}

	public MVResultSetContentException(String detail) {
		super("xdmsds-mv-00213", null, null);
		m_arguments = new Object[] { detail };
	}
	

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
	public void setArguments(String detail) {
		List<String> args = new ArrayList<String>();
		args.add(detail);
		m_arguments = args.toArray();		
	}

	/**
	 * Returns the field itself; a caller changing its elements changes what later callers receive.
	 */
	@Override
	public Object[] getArguments() {
		return m_arguments;
	}
}
