/*
 * Signals, under one fixed message key, that the file name gave no account name and the data
 * source has no default account. Both constructors use that key with null additional information
 * and differ only in the nested cause. The English template has no placeholders, so the argument
 * array is only ever null or empty.
 */
package com.drabenix.error.xdmsds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountNameException extends MvException {

    private static final Map<String, String> m_localeMap =  new HashMap<String, String>();
    private Object[] m_arguments;



    private static final long serialVersionUID = 1056132376L;


    public AccountNameException() {
        super("xdmsds-mv-00550", null, null);

    }
    
    public AccountNameException(Throwable nested) {
        super("xdmsds-mv-00550", null, nested);

    }


    /**
     * Initialize the Exception message
     */
        static {

           m_localeMap.put("en_us", "Account name not provided: File-name does not provide an account-name and the data source does not provide a default-account.");


        }


    @Override
    public String getUnformatedMessage(String locale) {
        // Plain HashMap lookup, so any key other than exactly en_us returns null, including null,
        // en_US or en.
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
     * Stores an empty argument array. Until this runs, getArguments returns null, because neither
     * constructor assigns one.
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
