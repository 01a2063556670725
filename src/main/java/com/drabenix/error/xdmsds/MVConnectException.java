package com.drabenix.error.xdmsds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Thrown when no server connection is established; the detail text fills {0}.
 */
public class MVConnectException extends MvException
{
	private static final long serialVersionUID = 1056129369L;

	private Object[] m_arguments = null;
	

	// Translatable messages. Each message requires an message ID and
	// a string representing the messages in the various languages
	// supported.
	private static final Map<String, String> m_localeMap =  new HashMap<String, String>();

	static {
		m_localeMap.put("en_us", "Server connection has not been established. [{0}]");		
	}
	
	public MVConnectException() {
		super("xdmsds-mv-00210", null, null);
	}
	
	public MVConnectException(Throwable cause) {
		super("xdmsds-mv-00210", null, cause);
	}

	public MVConnectException(String detail) {
		super("xdmsds-mv-00210", null, null);
		// A one-element array; the message has a single placeholder, so extra values would go
		// unused.
		m_arguments = new Object[] { detail };
	}
	

	/**
	 * Looked up by exact key; "en_us" is the only entry, so other locales give null.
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
	public void setArguments(String detail) {
		List<String> args = new ArrayList<String>();
		args.add(detail);
		m_arguments = args.toArray();		
	}

	@Override
	public Object[] getArguments() {
		return m_arguments;
	}
}
