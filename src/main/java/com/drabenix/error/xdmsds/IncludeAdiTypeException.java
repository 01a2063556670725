/*
 * An exception with one fixed English message and no placeholders, under one code shared by both
 * constructors. A base-class flag can turn off its user-facing status. getUnformatedMessage reads
 * the text from a per-locale map, and getArguments returns what setArguments stored.
 */
package com.drabenix.error.xdmsds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IncludeAdiTypeException
    extends MvException
{
    private static final Map<String, String> m_localeMap = new HashMap<String, String>();

    static
    {
        // Only "en_us" is present, so a lookup with any other exact key, such as "en_GB", returns
        // null.
        m_localeMap.put("en_us", "Data type is not allowed when selecting all attribute defining items.");
    }

    /**
     * The arguments of the message.
     */
    private Object[] m_arguments;

    private static final long serialVersionUID = 1056132469L;

    @Override
    public boolean isInternationalizable()
    {
        return true;
    }

    @Override
    public boolean isUserFacing()
    {
        // Returns false when userFacingHasBeenDisabled is true, and true in every other case.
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
    public IncludeAdiTypeException()
    {
        super("xdmsds-mv-00580", null, null);
    }

    /**
     * Constructor that allows another exception to be passed in.
     *
     * @param exception
     *            Any other exception.
     */
    public IncludeAdiTypeException(Throwable exception)
    {
        super("xdmsds-mv-00580", null, exception);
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
        // Produces a zero-length array; the field stays null after construction until this method
        // runs.
        m_arguments = argumentList.toArray();
    }

    public Object[] getArguments()
    {
        return m_arguments;
    }
}
