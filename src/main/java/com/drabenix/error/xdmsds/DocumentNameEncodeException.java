/*
 * Reports a failure to encode a document name, filling the single placeholder with that name. The
 * name is set by the string constructor or by setArguments, which replaces any earlier value. The
 * no-argument and cause-only constructors leave the arguments null. Message text comes from a
 * static map that holds only an en_us entry.
 */
package com.drabenix.error.xdmsds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DocumentNameEncodeException extends MvException {

    private static final Map<String, String> m_localeMap =  new HashMap<String, String>();
    private Object[] m_arguments;



    private static final long serialVersionUID = 1056127453L;


    public DocumentNameEncodeException() {
        super("xdmsds-mv-00016", null, null);

    }
    
    public DocumentNameEncodeException(Throwable nested) {
        super("xdmsds-mv-00016", null, nested);

    }

    public DocumentNameEncodeException(String documentName) {
        super("xdmsds-mv-00016", null, null);
        // Fills {0} with the name. This path passes a null nested cause, so use the cause-only
        // constructor when the underlying failure must be kept.
        m_arguments = new Object[]{documentName};
    }


    /**
     * Initialize the Exception message
     */
        static {

           m_localeMap.put("en_us", "An error occurred while encoding document name [{0}].");


        }


    @Override
    public String getUnformatedMessage(String locale) {
        // Null for any locale key other than exactly en_us.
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



    public void setArguments(String documentName) {
      List<Object> l = new ArrayList<Object>();

      l.add(documentName);

      m_arguments = l.toArray();
    }

    @Override
    public Object[] getArguments() {
        return m_arguments;
    }

}
