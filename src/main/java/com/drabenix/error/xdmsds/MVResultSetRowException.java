package com.drabenix.error.xdmsds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Thrown for an invalid result set row number; the number fills {0}.
 */
public class MVResultSetRowException extends MvException
{
	private static final long serialVersionUID = 1056129371L;

	private Object[] m_arguments = null;
	

	// Translatable messages. Each message requires an message ID and
	// a string representing the messages in the various languages
	// supported.
	private static final Map<String, String> m_localeMap =  new HashMap<String, String>();

	static {
		m_localeMap.put("en_us", "Result set invalid row number: [{0}]");		
	}
	
	public MVResultSetRowException() {
		super("xdmsds-mv-00212", null, null);
	}
	
	public MVResultSetRowException(Throwable cause) {
		super("xdmsds-mv-00212", null, cause);
	}

	/**
	 * The row number is taken as a string and stored unchanged, so any formatting must happen
	 * before the call.
	 */
	public MVResultSetRowException(String rowNumber) {
		super("xdmsds-mv-00212", null, null);
		m_arguments = new Object[] { rowNumber };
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


	/**
	 * User-facing unless userFacingHasBeenDisabled() returns true.
	 */
	@Override
	public boolean isUserFacing() {
		return userFacingHasBeenDisabled() == true ? false : true;
	}

	
	
	
	/* Sets the arguments of this exception. These
	 * arguments are referenced from within the unformated message defined
	 * by the Locale Map.
	 */
	public void setArguments(String rowNumber) {
		List<String> args = new ArrayList<String>();
		args.add(rowNumber);
		m_arguments = args.toArray();		
	}

	@Override
	public Object[] getArguments() {
		return m_arguments;
	}
}
