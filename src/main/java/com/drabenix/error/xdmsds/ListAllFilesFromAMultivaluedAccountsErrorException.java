package com.drabenix.error.xdmsds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Thrown when listing the files of one multivalued account fails; the account name fills {0}.
 */
public class ListAllFilesFromAMultivaluedAccountsErrorException extends MvException
{
	/**
	 * Changing this value makes previously serialized instances of this class fail to deserialize.
	 */
	private static final long serialVersionUID = 1056127423L;

	private Object[] m_arguments = null;
	

	// Translatable messages. Each message requires an message ID and
	// a string representing the messages in the various languages
	// supported.
	private static final Map<String, String> m_localeMap =  new HashMap<String, String>();

	static {
		m_localeMap.put("en_us", "Errors occurred while listing all files from the multivalued account [{0}].");		
	}
	
	public ListAllFilesFromAMultivaluedAccountsErrorException() {
		super("xdmsds-mv-00007", null, null);
	}
	
	/**
	 * Keeps the cause but sets no arguments, so {0} has nothing to fill unless setArguments
	 * follows.
	 */
	public ListAllFilesFromAMultivaluedAccountsErrorException(Throwable cause) {
		super("xdmsds-mv-00007", null, cause);
	}

	public ListAllFilesFromAMultivaluedAccountsErrorException(String accountName) {
		super("xdmsds-mv-00007", null, null);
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

	@Override
	public Object[] getArguments() {
		return m_arguments;
	}
}
