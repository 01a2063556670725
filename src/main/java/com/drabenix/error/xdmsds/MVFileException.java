package com.drabenix.error.xdmsds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Thrown when a requested file is not found; the file name fills {0}.
 */
public class MVFileException extends MvException
{
	private static final long serialVersionUID = 1056130362L;

	private Object[] m_arguments = null;
	

	// Translatable messages. Each message requires an message ID and
	// a string representing the messages in the various languages
	// supported.
	private static final Map<String, String> m_localeMap =  new HashMap<String, String>();

	static {
		// Filled once when the class loads and only read afterwards, so all instances share it.
		m_localeMap.put("en_us", "Requested file not found: [{0}]");		
	}
	
	public MVFileException() {
		super("xdmsds-mv-00321", null, null);
	}
	
	public MVFileException(Throwable cause) {
		super("xdmsds-mv-00321", null, cause);
	}

	public MVFileException(String fileName) {
		super("xdmsds-mv-00321", null, null);
		m_arguments = new Object[] { fileName };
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
	public void setArguments(String fileName) {
		// Replaces any earlier arguments.
		List<String> args = new ArrayList<String>();
		args.add(fileName);
		m_arguments = args.toArray();		
	}

	/**
	 * Returns the stored array itself, not a copy.
	 */
	@Override
	public Object[] getArguments() {
		return m_arguments;
	}
}
