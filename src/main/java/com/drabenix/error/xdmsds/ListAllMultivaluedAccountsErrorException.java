package com.drabenix.error.xdmsds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The message has no placeholder, so no constructor takes arguments and none is needed.
 */
public class ListAllMultivaluedAccountsErrorException extends MvException
{
	private static final long serialVersionUID = 1056127422L;

	private Object[] m_arguments = null;
	

	// Translatable messages. Each message requires an message ID and
	// a string representing the messages in the various languages
	// supported.
	private static final Map<String, String> m_localeMap =  new HashMap<String, String>();

	static {
		m_localeMap.put("en_us", "Errors occurred while listing all multivalued accounts from the multidimensional database.");		
	}
	
	public ListAllMultivaluedAccountsErrorException() {
		super("xdmsds-mv-00006", null, null);
	}
	
	public ListAllMultivaluedAccountsErrorException(Throwable cause) {
		super("xdmsds-mv-00006", null, cause);
	}


	/**
	 * Only the "en_us" key is mapped; any other locale returns null.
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
	public void setArguments() {
		// Leaves an empty array, whereas the constructors leave the arguments null; callers of
		// getArguments may see either.
		List<String> args = new ArrayList<String>();
		m_arguments = args.toArray();		
	}

	@Override
	public Object[] getArguments() {
		return m_arguments;
	}
}
