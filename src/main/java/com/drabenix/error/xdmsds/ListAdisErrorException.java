package com.drabenix.error.xdmsds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Thrown when listing the Attribute Defining Items of a dictionary file fails; the message takes
 * two arguments.
 */
public class ListAdisErrorException extends MvException
{
	private static final long serialVersionUID = 1056127418L;

	private Object[] m_arguments = null;
	

	// Translatable messages. Each message requires an message ID and
	// a string representing the messages in the various languages
	// supported.
	private static final Map<String, String> m_localeMap =  new HashMap<String, String>();

	static {
		m_localeMap.put("en_us", "Errors occurred while listing the Attribute Defining Items from dictionary file [{0}] on the account [{1}].");		
	}
	
	public ListAdisErrorException() {
		super("xdmsds-mv-00002", null, null);
	}
	
	public ListAdisErrorException(Throwable cause) {
		super("xdmsds-mv-00002", null, cause);
	}

	public ListAdisErrorException(String dictionaryFile, String accountName) {
		super("xdmsds-mv-00002", null, null);
		// Dictionary file first, account second, matching {0} and {1}; swapping them swaps the
		// names in the message.
		m_arguments = new Object[] { dictionaryFile, accountName };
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
	public void setArguments(String dictionaryFile, String accountName) {
		// Replaces any arguments set by the constructor; both values go in the same order as
		// there.
		List<String> args = new ArrayList<String>();
		args.add(dictionaryFile);
		args.add(accountName);
		m_arguments = args.toArray();		
	}

	@Override
	public Object[] getArguments() {
		return m_arguments;
	}
}
