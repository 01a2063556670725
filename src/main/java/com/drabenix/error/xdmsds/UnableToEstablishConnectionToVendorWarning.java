/*
 * Warning for a vendor that cannot be connected to, built on TLWarning with a fixed error code and
 * an en_us template whose single placeholder {0} takes the vendor name. The name comes from the
 * one-string constructor or from setArguments, and getArguments returns the stored array
 * unchanged.
 */
package com.drabenix.error.xdmsds;

import com.drabenix.error.TLWarning;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnableToEstablishConnectionToVendorWarning extends TLWarning{
    @Override
	public String getUnformatedMessage(String locale)
    {
		// Only the exact key en_us is stored, so every other locale string returns null.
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
   
    public void setArguments(String vendor){
        List<Object> arguments = new ArrayList<Object>();
    	arguments.add(vendor);
    	// Produces a one-element array, so setArguments("X") fills {0} with X.
    	m_arguments = arguments.toArray();
    }
    
    @Override
	public Object[] getArguments(){
    	return m_arguments;
    }
    
    private static final Map<String,String> m_localeMap = new HashMap<String,String>();
    static
    {
        m_localeMap.put("en_us", "Unable to establish connection to the vendor [{0}]. All services provided by this vendor are currently unavailable until a connection can be established.");
    }
    /**
     * Stays null after the no-argument and Throwable constructors until setArguments is called.
     */
    private Object[] m_arguments;
    private static final long serialVersionUID = 1056127478L;
    public UnableToEstablishConnectionToVendorWarning(){
    	super("xdmsds-mv-00020", null, null);
    }
    public UnableToEstablishConnectionToVendorWarning(Throwable innerException){
    	super("xdmsds-mv-00020", null, innerException);
    }
    public UnableToEstablishConnectionToVendorWarning(String vendor){
        super("xdmsds-mv-00020", null, null);
    	m_arguments = new Object[]{vendor};
    }
}
