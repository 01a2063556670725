/*
 * Reports that a named dynamic array has no definition, placing the name in the single
 * placeholder. The name comes from the string constructor or from setArguments. The no-argument
 * and cause-only constructors leave the arguments null, so getArguments returns null for them. The
 * message template is read per locale from a static map that holds only en_us.
 */
package com.drabenix.error.xdmsds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicArrayDescriptorDefinitionException extends MvException {

    private static final Map<String, String> m_localeMap =  new HashMap<String, String>();
    private Object[] m_arguments;



    private static final long serialVersionUID = 1056134236L;


    public DynamicArrayDescriptorDefinitionException() {
        super("xdmsds-mv-00730", null, null);

    }
    
    public DynamicArrayDescriptorDefinitionException(Throwable nested) {
        super("xdmsds-mv-00730", null, nested);

    }

    public DynamicArrayDescriptorDefinitionException(String name) {
        super("xdmsds-mv-00730", null, null);
        // Fills {0}. For example, "ORDERS" gives "Dynamic array: [ORDERS] not defined.". This path
        // passes a null nested cause.
        m_arguments = new Object[]{name};
    }


    /**
     * Initialize the Exception message
     */
        static {

           m_localeMap.put("en_us", "Dynamic array: [{0}] not defined.");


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
     * Replaces any argument set by the constructor with a fresh one-element array.
     */
    public void setArguments(String name) {
      List<Object> l = new ArrayList<Object>();

      l.add(name);

      m_arguments = l.toArray();
    }

    @Override
    public Object[] getArguments() {
        return m_arguments;
    }

}
