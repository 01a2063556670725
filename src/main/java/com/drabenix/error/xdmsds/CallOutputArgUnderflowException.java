/*
 * Reports that a function calling a subroutine received fewer arguments back than it expected.
 * Four placeholders hold the function name, subroutine name, expected count and actual count.
 * Arguments come from the four-value constructor or from setArguments, and the other two
 * constructors leave them null. The template is read per locale from a static map that holds only
 * en_us.
 */
package com.drabenix.error.xdmsds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CallOutputArgUnderflowException extends MvException {

    private static final Map<String, String> m_localeMap =  new HashMap<String, String>();
    private Object[] m_arguments;



    private static final long serialVersionUID = 1056127509L;


    public CallOutputArgUnderflowException() {
        super("xdmsds-mv-00030", null, null);

    }
    
    public CallOutputArgUnderflowException(Throwable nested) {
        super("xdmsds-mv-00030", null, nested);

    }

    public CallOutputArgUnderflowException(String functionName, String subroutineName, int expected, int actual) {
        super("xdmsds-mv-00030", null, null);
        // The slot order matches the placeholders. For example, ("f", "s", 4, 2) stores {"f", "s",
        // 4, 2}, so the message shows expected [4] and actual [2]. The ints are boxed to Integer.
        m_arguments = new Object[]{functionName, subroutineName, expected, actual};
    }


    /**
     * Initialize the Exception message
     */
        static {

           m_localeMap.put("en_us", "Function [{0}] to subroutine [{1}] received fewer arguments than expected. expected: [{2}] actual: [{3}]");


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
        if (this.userFacingHasBeenDisabled()) {
            return false;
        }
        
        return true;
    }



    /**
     * Replaces any arguments set by the constructor, building them in the same four-slot order:
     * function, subroutine, expected, actual.
     */
    public void setArguments(String functionName, String subroutineName, int expected, int actual) {
      List<Object> l = new ArrayList<Object>();

      l.add(functionName);

      l.add(subroutineName);

      l.add(expected);

      l.add(actual);

      m_arguments = l.toArray();
    }

    @Override
    public Object[] getArguments() {
        return m_arguments;
    }

}
