package com.drabenix.error.xdmsds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Thrown when a requested attribute defining item is not found; the item name fills {0}.
 */
public class MVADIException extends MvException
{
	private static final long serialVersionUID = 1056130363L;

	private Object[] m_arguments = null;
	

	// Translatable messages. Each message requires an message ID and
	// a string representing the messages in the various languages
	// supported.
	private static final Map<String, String> m_localeMap =  new HashMap<String, String>();

	static {
		m_localeMap.put("en_us", "Requested attribute defining item not found.: [{0}]");		
	}
	
	public MVADIException() {
		super("xdmsds-mv-00322", null, null);
	}
	
	public MVADIException(Throwable cause) {
		super("xdmsds-mv-00322", null, cause);
	}

	public MVADIException(String itemName) {
		super("xdmsds-mv-00322", null, null);
		m_arguments = new Object[] { itemName };
	}
	

	/**
	 * Null for any locale other than "en_us".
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
	public void setArguments(String itemName) {
		// Overwrites any previously set arguments with a one-element array holding the item name,
		// even when it is null.
		List<String> args = new ArrayList<String>();
		args.add(itemName);
		m_arguments = args.toArray();		
	}

	@Override
	public Object[] getArguments() {
		return m_arguments;
	}
}
