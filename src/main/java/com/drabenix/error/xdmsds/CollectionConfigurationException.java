/*
 * Signals that the collection configuration is not valid, using one fixed message key, null
 * additional information and an optional nested cause. The template has no placeholders, so the
 * arguments are null until setArguments stores an empty array.
 */
package com.drabenix.error.xdmsds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectionConfigurationException extends MvException {

    private static final Map<String, String> m_localeMap =  new HashMap<String, String>();
    private Object[] m_arguments;



    private static final long serialVersionUID = 1056132500L;


    public CollectionConfigurationException() {
        super("xdmsds-mv-00590", null, null);

    }
    
    public CollectionConfigurationException(Throwable nested) {
        super("xdmsds-mv-00590", null, nested);

    }


    /**
     * Initialize the Exception message
     */
        static {

           m_localeMap.put("en_us", "Collection configuration is not valid.");


        }


    @Override
    public String getUnformatedMessage(String locale) {
        // Null for any locale string other than exactly en_us.
        return m_localeMap.get(locale);
    }
    
    @Override
    public boolean isInternationalizable() {
        return true;
    }
    
    @Override
    public boolean isUserFacing() {
        // Returns false once the inherited disable check reports true, and true otherwise.
        if (this.userFacingHasBeenDisabled()) {
            return false;
        }
        
        return true;
    }



    public void setArguments() {
      List<Object> l = new ArrayList<Object>();

      m_arguments = l.toArray();
    }

    @Override
    public Object[] getArguments() {
        return m_arguments;
    }

}
