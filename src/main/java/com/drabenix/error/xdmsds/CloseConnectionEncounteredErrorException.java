/*
 * Signals a failure while closing the multivalued connection. The cause-taking constructor carries
 * the underlying exception under the same message key. The template has no placeholders, so the
 * arguments stay null until setArguments sets an empty array.
 */
package com.drabenix.error.xdmsds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CloseConnectionEncounteredErrorException extends MvException {

    private static final Map<String, String> m_localeMap =  new HashMap<String, String>();
    private Object[] m_arguments;



    /**
     * Fixed serial version. Changing it stops instances serialized earlier from deserializing.
     */
    private static final long serialVersionUID = 1056127420L;


    public CloseConnectionEncounteredErrorException() {
        super("xdmsds-mv-00004", null, null);

    }
    
    public CloseConnectionEncounteredErrorException(Throwable nested) {
        super("xdmsds-mv-00004", null, nested);

    }


    /**
     * Initialize the Exception message
     */
        static {

           m_localeMap.put("en_us", "An error occured while closing the multivalued connection.");


        }


    @Override
    public String getUnformatedMessage(String locale) {
        // Null unless the locale key is exactly en_us.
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



    public void setArguments() {
      List<Object> l = new ArrayList<Object>();

      m_arguments = l.toArray();
    }

    @Override
    public Object[] getArguments() {
        return m_arguments;
    }

}
