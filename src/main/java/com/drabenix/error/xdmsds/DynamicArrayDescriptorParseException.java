package com.drabenix.error.xdmsds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Error carrying one optional argument, the dynamic array name, which fills {0} in the message.
 */
public class DynamicArrayDescriptorParseException
    extends MvException
{
    /**
     * Only "en_us" is registered. The map is filled once in the static block and only read
     * afterwards.
     */
    private static final Map<String, String> m_localeMap = new HashMap<String, String>();

    static
    {
        m_localeMap.put("en_us", "Unable to parse dynamic array: [{0}].");
    }

    /**
     * The arguments of the message.
     */
    private Object[] m_arguments;

    private static final long serialVersionUID = 1056134205L;

    @Override
    public boolean isInternationalizable()
    {
        return true;
    }

    @Override
    public boolean isUserFacing()
    {
        // Returns false once userFacingHasBeenDisabled() reports true, and true otherwise.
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
    public DynamicArrayDescriptorParseException()
    {
        // No name is given here, so m_arguments stays null until setArguments is called.
        super("xdmsds-mv-00720", null, null);
    }

    /**
     * Constructor that allows another exception to be passed in.
     *
     * @param exception
     *            Any other exception.
     */
    public DynamicArrayDescriptorParseException(Throwable exception)
    {
        super("xdmsds-mv-00720", null, exception);
    }

    /**
     * Constructor that allows the dynamic array name to be passed in.
     *
     * @param dynArrayName
     *            The dynamic array name.
     */
    public DynamicArrayDescriptorParseException(String dynArrayName)
    {
        super("xdmsds-mv-00720", null, null);
        List<String> argumentList = new ArrayList<String>();
        argumentList.add(dynArrayName);
        m_arguments = argumentList.toArray();
    }

    @Override
    public String getUnformatedMessage(String locale)
    {
        // Lookup is by exact key, so any locale other than "en_us" returns null.
        return m_localeMap.get(locale);
    }

    /*
     * * Sets an Object[] into the arguments field.
     *
     * @param dynArrayName The string used to create the arguments object.
     */
    public void setArguments(String dynArrayName)
    {
        // Replaces any earlier arguments with a new one-element array. A null name is kept as a
        // null element.
        List<String> argumentList = new ArrayList<String>();
        argumentList.add(dynArrayName);
        m_arguments = argumentList.toArray();
    }

    public Object[] getArguments()
    {
        return m_arguments;
    }
}
