/*
 * Reports that a multivalued date-time string could not be converted to xs:dateTime, putting the
 * rejected value in the single placeholder. It extends
 * MultidimDatabaseDataTypeConversionException, so a handler catching that conversion type also
 * catches it. The value comes from the string constructor or from setArguments, and the
 * no-argument and cause-only constructors leave the arguments null.
 */
package com.drabenix.error.xdmsds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConvertToXSDateTimeException extends MultidimDatabaseDataTypeConversionException {

    private static final Map<String, String> m_localeMap =  new HashMap<String, String>();
    private Object[] m_arguments;



    private static final long serialVersionUID = 1056127449L;


    public ConvertToXSDateTimeException() {
        super("xdmsds-mv-00012", null, null);

    }
    
    public ConvertToXSDateTimeException(Throwable nested) {
        super("xdmsds-mv-00012", null, nested);

    }

    public ConvertToXSDateTimeException(String dateTime) {
        super("xdmsds-mv-00012", null, null);
        // Fills {0} with the rejected value, for example "x" gives [x] in the message. This path
        // passes a null nested cause.
        m_arguments = new Object[]{dateTime};
    }


    /**
     * Initialize the Exception message
     */
        static {

           m_localeMap.put("en_us", "An error occurred while converting a multivalued date-time format into the xs:dateTime format. The given multivalued date-time [{0}] is not in a valid format.");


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



    public void setArguments(String dateTime) {
      List<Object> l = new ArrayList<Object>();

      l.add(dateTime);

      m_arguments = l.toArray();
    }

    @Override
    public Object[] getArguments() {
        return m_arguments;
    }

}
