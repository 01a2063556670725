/*
 * Signals, under one fixed message key, that no account name was given and the data source has no
 * default account. The English template holds no placeholders, so the arguments are only ever null
 * or empty, and the nested cause is the only thing that varies between instances.
 */
package com.drabenix.error.xdmsds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountNameMapException extends MvException {

    private static final Map<String, String> m_localeMap =  new HashMap<String, String>();
    private Object[] m_arguments;



    private static final long serialVersionUID = 1056132377L;


    public AccountNameMapException() {
        super("xdmsds-mv-00551", null, null);

    }
    
    public AccountNameMapException(Throwable nested) {
        super("xdmsds-mv-00551", null, nested);

    }


    /**
     * Initialize the Exception message
     */
        static {

           m_localeMap.put("en_us", "Account name not provided and the data source does not provide a default-account.");


        }


    @Override
    public String getUnformatedMessage(String locale) {
        // Returns null for any locale key other than exactly en_us, the only entry the static
        // block puts in the map.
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
     * Stores an empty array. Before this call, getArguments returns null.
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
