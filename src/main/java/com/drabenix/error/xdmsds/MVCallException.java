package com.drabenix.error.xdmsds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Thrown when an API call reports an error; the detail text fills {0}.
 */
public class MVCallException extends MvException
{
	/**
	 * Must stay fixed for serialized instances of this class to remain readable.
	 */
	private static final long serialVersionUID = 1056129370L;

	private Object[] m_arguments = null;
	

	// Translatable messages. Each message requires an message ID and
	// a string representing the messages in the various languages
	// supported.
	private static final Map<String, String> m_localeMap =  new HashMap<String, String>();

	static {
		m_localeMap.put("en_us", "API call returned an error: [{0}]");		
	}
	
	public MVCallException() {
		super("xdmsds-mv-00211", null, null);
	}
	
	public MVCallException(Throwable cause) {
		super("xdmsds-mv-00211", null, cause);
	}

	public MVCallException(String detail) {
		super("xdmsds-mv-00211", null, null);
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

	/**
	 * Returns null after the no-argument or cause constructor unless setArguments was called.
	 */
	@Override
	public Object[] getArguments() {
		return m_arguments;
	}
}
