/*
 * Exception for a data type that is invalid or unsupported, extending
 * MultidimDatabaseDataTypeConversionException with a fixed error code and an en_us template whose
 * {0} takes the data type name. The name arrives through the one-string constructor or
 * setArguments. User-facing status can be switched off through the inherited
 * userFacingHasBeenDisabled check.
 */
package com.drabenix.error.xdmsds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnsupportedDataTypeException extends MultidimDatabaseDataTypeConversionException{
    @Override
	public String getUnformatedMessage(String locale)
    {
		// Exact-match lookup: locales other than en_us return null.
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
		// A disabled user-facing setting overrides the default of true.
		if(userFacingHasBeenDisabled()){
			return false;
		}
		return true;
    }
   
    public void setArguments(String dataType){
        List<Object> arguments = new ArrayList<Object>();
    	arguments.add(dataType);
    	m_arguments = arguments.toArray();
    }
    
    @Override
	public Object[] getArguments(){
    	return m_arguments;
    }
    
    private static final Map<String,String> m_localeMap = new HashMap<String,String>();
    static
    {
        m_localeMap.put("en_us", "The given data type [{0}] is invalid or not supported.");
    }
    /**
     * Null after the no-argument and Throwable constructors until setArguments supplies the type
     * name.
     */
    private Object[] m_arguments;
    private static final long serialVersionUID = 1056127452L;
    public UnsupportedDataTypeException(){
    	super("xdmsds-mv-00015", null, null);
    }
    public UnsupportedDataTypeException(Throwable innerException){
    	super("xdmsds-mv-00015", null, innerException);
    }
    public UnsupportedDataTypeException(String dataType){
        super("xdmsds-mv-00015", null, null);
    	m_arguments = new Object[]{dataType};
    }
}
