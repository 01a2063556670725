package com.drabenix.error.xdmsds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Thrown when an account cannot be enabled for MVSP access; the command text fills {0}.
 */
public class MVSPAccountMaintException extends MvException
{
	private static final long serialVersionUID = 1056129373L;

	private Object[] m_arguments = null;
	

	// Translatable messages. Each message requires an message ID and
	// a string representing the messages in the various languages
	// supported.
	private static final Map<String, String> m_localeMap =  new HashMap<String, String>();

	static {
		m_localeMap.put("en_us", "Unable to enable account for MVSP access: [{0}]");		
	}
	
	public MVSPAccountMaintException() {
		super("xdmsds-mv-00214", null, null);
	}
	
	/**
	 * Keeps the cause; the arguments stay null until setArguments is called.
	 */
	public MVSPAccountMaintException(Throwable cause) {
		super("xdmsds-mv-00214", null, cause);
	}

	public MVSPAccountMaintException(String command) {
		super("xdmsds-mv-00214", null, null);
		m_arguments = new Object[] { command };
	}
	

	/**
	 * Only "en_us" is mapped.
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
	public void setArguments(String command) {
		// Replaces earlier arguments with a one-element array, holding null if command is null.
		List<String> args = new ArrayList<String>();
		args.add(command);
		m_arguments = args.toArray();		
	}

	@Override
	public Object[] getArguments() {
		return m_arguments;
	}
}
