/*
 * A warning that carries one fixed English message with no placeholders, tied to a single code
 * passed to the base constructor. getUnformatedMessage looks up that text by locale, and
 * getArguments supplies the values used to format it.
 */
package com.drabenix.error.xdmsds;

import com.drabenix.error.TLWarning;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExcludeAdiUsageWarning
    extends TLWarning
{
    private static final Map<String, String> m_localeMap = new HashMap<String, String>();

    static
    {
        // Only the "en_us" key is stored, and the lookup is exact, so "en_US" or any other locale
        // finds no entry and yields null.
        m_localeMap.put("en_us", "Unable to apply <exclude> element(s). <exclude> can only " + "be used when including all attribute defining items using <include>*</exclude>.");
    }

    /**
     * The arguments of the message.
     */
    private Object[] m_arguments;

    private static final long serialVersionUID = 1056132414L;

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
    public ExcludeAdiUsageWarning()
    {
        // Both constructors pass the same code; the only difference is whether a cause is
        // attached.
        super("xdmsds-mv-00567", null, null);
    }

    /**
     * Constructor that allows another exception to be passed in.
     *
     * @param exception
     *            Any other exception.
     */
    public ExcludeAdiUsageWarning(Throwable exception)
    {
        super("xdmsds-mv-00567", null, exception);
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
        // toArray on an empty list gives a zero-length array, which replaces the null that
        // m_arguments holds after either constructor.
        m_arguments = argumentList.toArray();
    }

    public Object[] getArguments()
    {
        return m_arguments;
    }
}
