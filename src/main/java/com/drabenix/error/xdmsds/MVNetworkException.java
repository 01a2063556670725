package com.drabenix.error.xdmsds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Thrown for a network connection error; the detail text fills {0}.
 */
public class MVNetworkException extends MvException
{
	private static final long serialVersionUID = 1056129373L;

	private Object[] m_arguments = null;
	

	// Translatable messages. Each message requires an message ID and
	// a string representing the messages in the various languages
	// supported.
	private static final Map<String, String> m_localeMap =  new HashMap<String, String>();

	static {
		m_localeMap.put("en_us", "Network connection error: [{0}]");		
	}
	
	public MVNetworkException() {
		super("xdmsds-mv-00214", null, null);
	}
	
	/**
	 * Keeps the cause without arguments; call setArguments to fill {0}.
	 */
	public MVNetworkException(Throwable cause) {
		super("xdmsds-mv-00214", null, cause);
	}

	public MVNetworkException(String detail) {
		super("xdmsds-mv-00214", null, null);
		// One element to match the single placeholder in the message.
		m_arguments = new Object[] { detail };
	}
	

	/**
	 * Null for every locale except "en_us".
	 */
	@Override
	public String getUnformatedMessage(String locale) {
		return m_localeMap.get(locale);
	}
	

	@Override
	public boolean isInternationalizable() {
		return true;
	}


	/**
	 * True unless userFacingHasBeenDisabled() returns true.
	 */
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
