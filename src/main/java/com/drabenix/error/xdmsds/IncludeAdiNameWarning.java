package com.drabenix.error.xdmsds;

import com.drabenix.error.TLWarning;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Warning with one argument, the attribute defining item name, which fills {0}.
 */
public class IncludeAdiNameWarning
    extends TLWarning
{
    private static final Map<String, String> m_localeMap = new HashMap<String, String>();

    static
    {
        m_localeMap.put("en_us", "The specified attribute defining item name [{0}] for <include>" +
            " not found. Please check the spelling to make sure it exists for this multivalue file.");
    }

    /**
     * The arguments of the message.
     */
    private Object[] m_arguments;

    /**
     * Changing this breaks deserialization of previously serialized instances.
     */
    private static final long serialVersionUID = 1056132407L;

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
    public IncludeAdiNameWarning()
    {
        // m_arguments remains null until setArguments runs.
        super("xdmsds-mv-00560", null, null);
    }

    /**
     * Constructor that allows another exception to be passed in.
     *
     * @param exception
     *            Any other exception.
     */
    public IncludeAdiNameWarning(Throwable exception)
    {
        super("xdmsds-mv-00560", null, exception);
    }

    /**
     * Constructor that allows the attribute defining item name to be passed in.
     *
     * @param attrName
     *            The attribute defining item name.
     */
    public IncludeAdiNameWarning(String attrName)
    {
        super("xdmsds-mv-00560", null, null);
        List<String> argumentList = new ArrayList<String>();
        argumentList.add(attrName);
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
        // Replaces the arguments with a one-element array. A null itemName is stored as a null
        // element.
        List<String> argumentList = new ArrayList<String>();
        argumentList.add(itemName);
        m_arguments = argumentList.toArray();
    }

    public Object[] getArguments()
    {
        // Returns the field directly, which is null when nothing was set.
        return m_arguments;
    }
}
