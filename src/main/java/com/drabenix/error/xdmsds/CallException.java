/*
 * Reports that a call from a function to a subroutine produced an error, filling three
 * placeholders with the function name, subroutine name and error text. Arguments come from the
 * three-string constructor or from setArguments. The no-argument and cause-only constructors leave
 * them null. All constructors share one message key.
 */
package com.drabenix.error.xdmsds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CallException extends MvException {

    private static final Map<String, String> m_localeMap =  new HashMap<String, String>();
    private Object[] m_arguments;



    private static final long serialVersionUID = 1056127484L;


    public CallException() {
        super("xdmsds-mv-00026", null, null);

    }
    
    public CallException(Throwable nested) {
        super("xdmsds-mv-00026", null, nested);

    }

    public CallException(String functionName, String subroutineName, String error) {
        super("xdmsds-mv-00026", null, null);
        // The order must match the template: {0} is the function, {1} the subroutine and {2} the
        // error text. This path passes a null nested cause.
        m_arguments = new Object[]{functionName, subroutineName, error};
    }


    /**
     * Initialize the Exception message
     */
        static {

           m_localeMap.put("en_us", "Function [{0}] to subroutine [{1}] generated an error [{2}]");


        }


    @Override
    public String getUnformatedMessage(String locale) {
        // Null for any locale key except exactly en_us.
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
     * Overwrites any arguments set by the constructor, keeping the same three-slot order.
     */
    public void setArguments(String functionName, String subroutineName, String error) {
      List<Object> l = new ArrayList<Object>();

      l.add(functionName);

      l.add(subroutineName);

      l.add(error);

      m_arguments = l.toArray();
    }

    @Override
    public Object[] getArguments() {
        return m_arguments;
    }

}
