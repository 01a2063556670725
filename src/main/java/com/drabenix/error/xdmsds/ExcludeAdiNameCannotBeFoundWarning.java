package com.drabenix.error.xdmsds;

import com.drabenix.error.TLWarning;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Warning with one argument, the attribute defining item name, which fills {0}.
 */
public class ExcludeAdiNameCannotBeFoundWarning
    extends TLWarning
{
    private static final Map<String, String> m_localeMap = new HashMap<String, String>();

    static
    {
        m_localeMap.put("en_us", "Attribute definiting item [{0}] for <exclude> cannot be " + "found. " +
            "Please check the spelling to make sure it exists in the multivalue file.");
    }

    /**
     * The arguments of the message.
     */
    private Object[] m_arguments;

    /**
     * Changing this value stops instances serialized with the old value from deserializing.
     */
    private static final long serialVersionUID = 1056128379L;

    @Override
    public boolean isInternationalizable()
    {
        return true;
    }

    @Override
    public boolean isUserFacing()
    {
        // Always user facing. There is no disable check here.
        return true;
    }

    /**
     * Constructor
     */
    public ExcludeAdiNameCannotBeFoundWarning()
    {
        // m_arguments stays null until setArguments is called.
        super("xdmsds-mv-00102", null, null);
    }

    /**
     * Constructor that allows another exception to be passed in.
     *
     * @param exception
     *            Any other exception.
     */
    public ExcludeAdiNameCannotBeFoundWarning(Throwable exception)
    {
        super("xdmsds-mv-00102", null, exception);
    }

    /**
     * Constructor that allows the attribute defining item name to be passed in.
     *
     * @param attrName
     *            The attribute defining item name.
     */
    public ExcludeAdiNameCannotBeFoundWarning(String attrName)
    {
        super("xdmsds-mv-00102", null, null);
        List<String> argumentList = new ArrayList<String>();
        argumentList.add(attrName);
        m_arguments = argumentList.toArray();
    }

    @Override
    public String getUnformatedMessage(String locale)
    {
        // Only "en_us" maps to a template, so other keys, including "en_US", return null.
        return m_localeMap.get(locale);
    }

    /*
     * * Sets an Object[] into the arguments field.
     *
     * @param attrName The string used to create the arguments object.
     */
    public void setArguments(String attrName)
    {
        List<String> argumentList = new ArrayList<String>();
        argumentList.add(attrName);
        m_arguments = argumentList.toArray();
    }

    public Object[] getArguments()
    {
        // Returns the stored array itself rather than a copy, so changes to it alter the
        // arguments.
        return m_arguments;
    }
}
