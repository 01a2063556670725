package com.drabenix.error.xdmsds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Thrown when a query fails on the MV server; the detail text fills {0}.
 */
public class MVQueryException extends MvException
{
	/**
	 * Fixed serialization identifier; changing it makes stored instances unreadable.
	 */
	private static final long serialVersionUID = 1056130365L;

	private Object[] m_arguments = null;
	

	// Translatable messages. Each message requires an message ID and
	// a string representing the messages in the various languages
	// supported.
	private static final Map<String, String> m_localeMap =  new HashMap<String, String>();

	static {
		m_localeMap.put("en_us", "Query execution failed on the MV server: [{0}]");		
	}
	
	public MVQueryException() {
		super("xdmsds-mv-00324", null, null);
	}
	
	public MVQueryException(Throwable cause) {
		super("xdmsds-mv-00324", null, cause);
	}

	public MVQueryException(String detail) {
		super("xdmsds-mv-00324", null, null);
		m_arguments = new Object[] { detail };
	}
	

	/**
	 * Only the "en_us" key exists; other locales give null.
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
		// Overwrites whatever the constructor stored with a fresh one-element array.
		List<String> args = new ArrayList<String>();
		args.add(detail);
		m_arguments = args.toArray();		
	}

	@Override
	public Object[] getArguments() {
		return m_arguments;
	}
}
