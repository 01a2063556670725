/*
 * Exception for an empty item ID, built on MvException with a fixed error code and an en_us
 * message that has no placeholders. Whether it is shown to users depends on the inherited
 * userFacingHasBeenDisabled check.
 */
package com.drabenix.error.xdmsds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnallowedEmptyItemIdException extends MvException{
    @Override
	public String getUnformatedMessage(String locale)
    {
		// Returns null for any locale key other than en_us.
		return m_localeMap.get(locale);
    }
    
    @Override
	public boolean isInternationalizable()
	{
    	//This can be internationalized to take advantage of the facility that will insert arguments into the unformated string.
    	//This must however be managed with care.
    	return true;
	}

    @Override
	public boolean isUserFacing()
	{
		// Once the inherited check reports user-facing output as disabled, this returns false;
		// otherwise it returns true.
		if(userFacingHasBeenDisabled()){
			return false;
		}
		return true;
    }
   
    public void setArguments(){
        List<Object> arguments = new ArrayList<Object>();
    		// Stores an empty array, matching the placeholder-free message; no constructor sets
    		// m_arguments, so getArguments returns null until this runs.
    		m_arguments = arguments.toArray();
    }
    
    @Override
	public Object[] getArguments(){
    	return m_arguments;
    }
    
    private static final Map<String,String> m_localeMap = new HashMap<String,String>();
    static
    {
        m_localeMap.put("en_us", "The empty item ID is not allowed.");
    }
    private Object[] m_arguments;
    private static final long serialVersionUID = 1056127479L;
    public UnallowedEmptyItemIdException(){
    	super("xdmsds-mv-00021", null, null);
    }
    public UnallowedEmptyItemIdException(Throwable innerException){
    	super("xdmsds-mv-00021", null, innerException);
    }
}
