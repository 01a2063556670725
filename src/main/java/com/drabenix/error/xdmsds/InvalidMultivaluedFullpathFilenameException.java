package com.drabenix.error.xdmsds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Thrown for a multivalued file whose full-path name is rejected; the name fills placeholder {0}
 * of the message.
 */
public class InvalidMultivaluedFullpathFilenameException extends MvException
{
	private static final long serialVersionUID = 1056127421L;

	private Object[] m_arguments = null;
	

	// Translatable messages. Each message requires an message ID and
	// a string representing the messages in the various languages
	// supported.
	private static final Map<String, String> m_localeMap =  new HashMap<String, String>();

	static {
		m_localeMap.put("en_us", "Invalid full-path file name of a multivalued file [{0}].");		
	}
	
	public InvalidMultivaluedFullpathFilenameException() {
		// No file name is supplied here, so the arguments stay null until setArguments is called.
		super("xdmsds-mv-00005", null, null);
	}
	
	public InvalidMultivaluedFullpathFilenameException(Throwable cause) {
		super("xdmsds-mv-00005", null, cause);
	}

	public InvalidMultivaluedFullpathFilenameException(String fileName) {
		super("xdmsds-mv-00005", null, null);
		m_arguments = new Object[] { fileName };
	}
	

	/**
	 * Only the "en_us" key exists; any other locale string, including "en_US", gets null from the
	 * map.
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
	public void setArguments(String fileName) {
		List<String> args = new ArrayList<String>();
		args.add(fileName);
		m_arguments = args.toArray();		
	}

	@Override
	public Object[] getArguments() {
		return m_arguments;
	}
}
