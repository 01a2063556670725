package com.drabenix.error.xdmsds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Thrown for a command that is null or not valid; the command text fills {0}.
 */
public class MVExecuteCommandException extends MvException
{
	/**
	 * Changing this breaks deserialization of instances serialized with the current value.
	 */
	private static final long serialVersionUID = 1056129373L;

	private Object[] m_arguments = null;
	

	// Translatable messages. Each message requires an message ID and
	// a string representing the messages in the various languages
	// supported.
	private static final Map<String, String> m_localeMap =  new HashMap<String, String>();

	static {
		m_localeMap.put("en_us", "Requested command to execute is null or not valid: [{0}]");		
	}
	
	public MVExecuteCommandException() {
		super("xdmsds-mv-00214", null, null);
	}
	
	/**
	 * Keeps the cause; no command is recorded, so the arguments stay null.
	 */
	public MVExecuteCommandException(Throwable cause) {
		super("xdmsds-mv-00214", null, cause);
	}

	public MVExecuteCommandException(String command) {
		super("xdmsds-mv-00214", null, null);
		m_arguments = new Object[] { command };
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
	public void setArguments(String command) {
		// A null command is still stored, as a one-element array holding null.
		List<String> args = new ArrayList<String>();
		args.add(command);
		m_arguments = args.toArray();		
	}

	@Override
	public Object[] getArguments() {
		return m_arguments;
	}
}
