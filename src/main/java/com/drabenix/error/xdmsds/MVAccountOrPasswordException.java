package com.drabenix.error.xdmsds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Thrown when an account name or password is rejected; only the account name is carried as {0}.
 */
public class MVAccountOrPasswordException extends MvException
{
	private static final long serialVersionUID = 1056130330L;

	private Object[] m_arguments = null;
	

	// Translatable messages. Each message requires an message ID and
	// a string representing the messages in the various languages
	// supported.
	private static final Map<String, String> m_localeMap =  new HashMap<String, String>();

	static {
		m_localeMap.put("en_us", "Account name or password is not valid: [{0}]");		
	}
	
	public MVAccountOrPasswordException() {
		super("xdmsds-mv-00310", null, null);
	}
	
	/**
	 * Keeps the cause but leaves the arguments null.
	 */
	public MVAccountOrPasswordException(Throwable cause) {
		super("xdmsds-mv-00310", null, cause);
	}

	public MVAccountOrPasswordException(String accountName) {
		super("xdmsds-mv-00310", null, null);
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

	/**
	 * Returns the stored array itself, so changing its elements changes what later callers of
	 * getArguments see.
	 */
	@Override
	public Object[] getArguments() {
		return m_arguments;
	}
}
