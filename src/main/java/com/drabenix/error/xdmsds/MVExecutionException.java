package com.drabenix.error.xdmsds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Thrown when a process fails on the MV server; the detail text fills {0}.
 */
public class MVExecutionException extends MvException
{
	private static final long serialVersionUID = 1056130364L;

	/**
	 * Set only by the String constructor or setArguments; the other constructors leave it
	 * null.
	 */
	private Object[] m_arguments = null;
	

	// Translatable messages. Each message requires an message ID and
	// a string representing the messages in the various languages
	// supported.
	private static final Map<String, String> m_localeMap =  new HashMap<String, String>();

	static {
		m_localeMap.put("en_us", "Process execution failed on the MV server: [{0}]");		
	}
	
	public MVExecutionException() {
		super("xdmsds-mv-00323", null, null);
	}
	
	public MVExecutionException(Throwable cause) {
		super("xdmsds-mv-00323", null, cause);
	}

	public MVExecutionException(String detail) {
		super("xdmsds-mv-00323", null, null);
		m_arguments = new Object[] { detail };
	}
	

	/**
	 * Only "en_us" is mapped; other locales give null.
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
	 * User-facing unless userFacingHasBeenDisabled() returns true.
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
