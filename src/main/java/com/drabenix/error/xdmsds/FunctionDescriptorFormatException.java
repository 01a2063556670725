/*
 * An exception with one fixed English message and no placeholders, tied to a single code given to
 * the base constructor. isUserFacing depends on a base-class switch, getUnformatedMessage resolves
 * the text per locale, and getArguments supplies formatting values.
 */
package com.drabenix.error.xdmsds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FunctionDescriptorFormatException
    extends MvException
{
    private static final Map<String, String> m_localeMap = new HashMap<String, String>();

    static
    {
        // Lookup by locale is an exact HashMap match, so any key other than "en_us" returns null.
        m_localeMap.put("en_us", "An error occurred while reading the function descriptor.");
    }

    /**
     * The arguments of the message.
     */
    private Object[] m_arguments;

    private static final long serialVersionUID = 1056127483L;

    @Override
    public boolean isInternationalizable()
    {
        return true;
    }

    @Override
    public boolean isUserFacing()
    {
        // Once userFacingHasBeenDisabled reports true, this returns false; otherwise it always
        // returns true.
        if(this.userFacingHasBeenDisabled())
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     * Constructor
     */
    public FunctionDescriptorFormatException()
    {
        super("xdmsds-mv-00025", null, null);
    }

    /**
     * Constructor that allows another exception to be passed in.
     *
     * @param exception
     *            Any other exception.
     */
    public FunctionDescriptorFormatException(Throwable exception)
    {
        super("xdmsds-mv-00025", null, exception);
    }

    @Override
    public String getUnformatedMessage(String locale)
    {
        return m_localeMap.get(locale);
    }

    /*
     * * Sets an Object[] into the arguments field.
     */
    public void setArguments()
    {
        List<String> argumentList = new ArrayList<String>();
        // Stores a zero-length array; until this runs, getArguments returns null because neither
        // constructor sets the field.
        m_arguments = argumentList.toArray();
    }

    public Object[] getArguments()
    {
        return m_arguments;
    }
}
