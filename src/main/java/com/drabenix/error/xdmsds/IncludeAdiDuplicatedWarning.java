package com.drabenix.error.xdmsds;

import com.drabenix.error.TLWarning;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Warning with one argument, the attribute defining item name, which fills {0}.
 */
public class IncludeAdiDuplicatedWarning
    extends TLWarning
{
    private static final Map<String, String> m_localeMap = new HashMap<String, String>();

    static
    {
        m_localeMap.put("en_us", "Multiple occurrences of [{0}] ignored." + " " + "Only one node " +
            "will be generated for this field.");
    }

    /**
     * The arguments of the message.
     */
    private Object[] m_arguments;

    /**
     * Changing this stops older serialized instances from deserializing.
     */
    private static final long serialVersionUID = 1056132409L;

    @Override
    public boolean isInternationalizable()
    {
        return true;
    }

    @Override
    public boolean isUserFacing()
    {
        // Always user facing, with no disable check.
        return true;
    }

    /**
     * Constructor
     */
    public IncludeAdiDuplicatedWarning()
    {
        // m_arguments stays null until setArguments is called.
        super("xdmsds-mv-00562", null, null);
    }

    /**
     * Constructor that allows another exception to be passed in.
     *
     * @param exception
     *            Any other exception.
     */
    public IncludeAdiDuplicatedWarning(Throwable exception)
    {
        super("xdmsds-mv-00562", null, exception);
    }

    /**
     * Constructor that allows the attribute defining item name to be passed in.
     *
     * @param attrName
     *            The attribute defining item name.
     */
    public IncludeAdiDuplicatedWarning(String attrName)
    {
        super("xdmsds-mv-00562", null, null);
        List<String> argumentList = new ArrayList<String>();
        argumentList.add(attrName);
        m_arguments = argumentList.toArray();
    }

    @Override
    public String getUnformatedMessage(String locale)
    {
        // Lookup is by exact key, so locales other than "en_us" return null.
        return m_localeMap.get(locale);
    }

    /*
     * * Sets an Object[] into the arguments field.
     *
     * @param attrName The string used to create the arguments object.
     */
    public void setArguments(String attrName)
    {
        // Replaces any earlier arguments with a new one-element array. A null attrName becomes a
        // null element.
        List<String> argumentList = new ArrayList<String>();
        argumentList.add(attrName);
        m_arguments = argumentList.toArray();
    }

    public Object[] getArguments()
    {
        // Returns the internal array directly, or null if it was never set.
        return m_arguments;
    }
}
