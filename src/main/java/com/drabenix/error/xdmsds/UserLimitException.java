/*
 * Exception for reaching the server's licensed user limit, with a fixed error code, an en_us
 * message without placeholders, and user-facing status that the inherited
 * userFacingHasBeenDisabled check can turn off.
 */
package com.drabenix.error.xdmsds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserLimitException extends MvException{
    @Override
	public String getUnformatedMessage(String locale)
    {
		// Returns null for every locale key except en_us.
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
		// Returns false once the inherited check disables user-facing output.
		if(userFacingHasBeenDisabled()){
			return false;
		}
		return true;
    }
   
    public void setArguments(){
        List<Object> arguments = new ArrayList<Object>();
    		// Produces an empty array; no constructor sets m_arguments, so getArguments is null
    		// until this runs.
    		m_arguments = arguments.toArray();
    }
    
    @Override
	public Object[] getArguments(){
    	return m_arguments;
    }
    
    private static final Map<String,String> m_localeMap = new HashMap<String,String>();
    static
    {
        m_localeMap.put("en_us", "Server licensed user limit has been reached.");
    }
    private Object[] m_arguments;
    private static final long serialVersionUID = 1056133275L;
    public UserLimitException(){
    	super("xdmsds-mv-00630", null, null);
    }
    public UserLimitException(Throwable innerException){
    	super("xdmsds-mv-00630", null, innerException);
    }
}
