package com.drabenix.error.xdmsds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Thrown when logging on to an account fails; the account name fills {0} of the message.
 */
public class LogonAccountErrorException extends MvException
{
	private static final long serialVersionUID = 1056127417L;

	private Object[] m_arguments = null;
	

	// Translatable messages. Each message requires an message ID and
	// a string representing the messages in the various languages
	// supported.
	private static final Map<String, String> m_localeMap =  new HashMap<String, String>();

	static {
		m_localeMap.put("en_us", "An error occurred logging on to account [{0}]. Please check the spelling of the account name and password.");		
	}
	
	public LogonAccountErrorException() {
		super("xdmsds-mv-00001", null, null);
	}
	
	public LogonAccountErrorException(Throwable cause) {
		super("xdmsds-mv-00001", null, cause);
	}

	public LogonAccountErrorException(String accountName) {
		super("xdmsds-mv-00001", null, null);
		// Only the account name is stored; the password mentioned in the message is never passed
		// in.
		m_arguments = new Object[] { accountName };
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
	 * True unless userFacingHasBeenDisabled() reports true, so the exception counts as user-facing
	 * until that is disabled.
	 */
	@Override
	public boolean isUserFacing() {
		return userFacingHasBeenDisabled() == true ? false : true;
	}

	
	
	
	/* Sets the arguments of this exception. These
	 * arguments are referenced from within the unformated message defined
	 * by the Locale Map.
	 */
	public void setArguments(String accountName) {
		List<String> args = new ArrayList<String>();
		args.add(accountName);
		m_arguments = args.toArray();		
	}

	@Override
	public Object[] getArguments() {
		return m_arguments;
	}
}
