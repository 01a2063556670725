package com.drabenix.error.xdmsds;

import com.drabenix.error.TLWarning;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Warning with one argument, the item name, which fills {0}.
 */
public class ExcludeAdiNameWarning
    extends TLWarning
{
    private static final Map<String, String> m_localeMap = new HashMap<String, String>();

    static
    {
        m_localeMap.put("en_us", "The specified attribute defining item name [{0}] for" + " <exclude> " +
            "not found. Please check the spelling to make sure it exists for this multivalue file.");
    }

    /**
     * The arguments of the message.
     */
    private Object[] m_arguments;

    private static final long serialVersionUID = 1056132412L;

    @Override
    public boolean isInternationalizable()
    {
        return true;
    }

    @Override
    public boolean isUserFacing()
    {
        return true;
    }

    /**
     * Constructor
     */
    public ExcludeAdiNameWarning()
    {
        // Leaves m_arguments null, and getArguments returns null until setArguments runs.
        super("xdmsds-mv-00565", null, null);
    }

    /**
     * Constructor that allows another exception to be passed in.
     *
     * @param exception
     *            Any other exception.
     */
    public ExcludeAdiNameWarning(Throwable exception)
    {
        super("xdmsds-mv-00565", null, exception);
    }

    /**
     * Constructor that allows the attribute name to be passed in.
     *
     * @param itemName
     *            The attribute name.
     */
    public ExcludeAdiNameWarning(String itemName)
    {
        super("xdmsds-mv-00565", null, null);
        List<String> argumentList = new ArrayList<String>();
        argumentList.add(itemName);
        m_arguments = argumentList.toArray();
    }

    @Override
    public String getUnformatedMessage(String locale)
    {
        // Only the exact key "en_us" is present, so other locales yield null.
        return m_localeMap.get(locale);
    }

    /*
     * * Sets an Object[] into the arguments field.
     *
     * @param itemName The string used to create the arguments object.
     */
    public void setArguments(String itemName)
    {
        // Each call builds a fresh one-element array and replaces the old one. A null itemName is
        // stored as a null element.
        List<String> argumentList = new ArrayList<String>();
        argumentList.add(itemName);
        m_arguments = argumentList.toArray();
    }

    public Object[] getArguments()
    {
        // Returns the field directly, which is null when no arguments were set.
        return m_arguments;
    }
}
