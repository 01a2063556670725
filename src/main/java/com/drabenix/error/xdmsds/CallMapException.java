/*
 * Reports, under one fixed message key, that a function cannot be called because it has not been
 * mapped. The template has no placeholders, so the argument array is null until setArguments makes
 * it empty.
 */
package com.drabenix.error.xdmsds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CallMapException extends MvException {

    private static final Map<String, String> m_localeMap =  new HashMap<String, String>();
    private Object[] m_arguments;



    private static final long serialVersionUID = 1056127510L;


    public CallMapException() {
        super("xdmsds-mv-00031", null, null);

    }
    
    public CallMapException(Throwable nested) {
        super("xdmsds-mv-00031", null, nested);

    }


    /**
     * Initialize the Exception message
     */
        static {

           m_localeMap.put("en_us", "Unable to call this function because it has not been mapped.");


        }


    @Override
    public String getUnformatedMessage(String locale) {
        // Only the exact key en_us finds a message. Any other locale string, or null, returns
        // null.
        return m_localeMap.get(locale);
    }
    
    @Override
    public boolean isInternationalizable() {
        return true;
    }
    
    @Override
    public boolean isUserFacing() {
        if (this.userFacingHasBeenDisabled()) {
            return false;
        }
        
        return true;
    }



    /**
     * After this call, getArguments returns a zero-length array rather than null.
     */
    public void setArguments() {
      List<Object> l = new ArrayList<Object>();

      m_arguments = l.toArray();
    }

    @Override
    public Object[] getArguments() {
        return m_arguments;
    }

}
