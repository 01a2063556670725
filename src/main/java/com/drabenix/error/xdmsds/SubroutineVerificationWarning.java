/*
 * Warning for a subroutine of a function that cannot be verified, built on TLWarning with a fixed
 * error code and an en_us template with two placeholders. {0} takes the function and {1} the
 * subroutine. Arguments come from the two-string constructor or from setArguments, and
 * getArguments returns whichever array was stored last.
 */
package com.drabenix.error.xdmsds;

import com.drabenix.error.TLWarning;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubroutineVerificationWarning extends TLWarning{
    @Override
	public String getUnformatedMessage(String locale)
    {
		// Lookup needs an exact key match, so any locale other than the string en_us, including
		// en_US, yields null.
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
		return true;
    }
   
    public void setArguments(String function, String subroutine){
        List<Object> arguments = new ArrayList<Object>();
    	arguments.add(function);
    	arguments.add(subroutine);
    	// Insertion order fixes the placeholders: setArguments("f", "s") stores {"f", "s"}, so {0}
    	// becomes f and {1} becomes s.
    	m_arguments = arguments.toArray();
    }
    
    @Override
	public Object[] getArguments(){
    	return m_arguments;
    }
    
    private static final Map<String,String> m_localeMap = new HashMap<String,String>();
    static
    {
        m_localeMap.put("en_us", "Function [{0}], subroutine [{1}] Unable to verify subroutine.");
    }
    /**
     * Null after the no-argument and Throwable constructors until setArguments runs, so
     * getArguments returns null in that window.
     */
    private Object[] m_arguments;
    private static final long serialVersionUID = 1056132352L;
    public SubroutineVerificationWarning(){
    	super("xdmsds-mv-00547", null, null);
    }
    public SubroutineVerificationWarning(Throwable innerException){
    	super("xdmsds-mv-00547", null, innerException);
    }
    public SubroutineVerificationWarning(String function, String subroutine){
        super("xdmsds-mv-00547", null, null);
    	m_arguments = new Object[]{function, subroutine};
    }
}
