// Stand-in for the host server's TLException: the base of its checked errors. The message key is the
// code; the message is the subclass's "en_us" template formatted with its arguments.
package com.drabenix.error;

import java.text.MessageFormat;

public class TLException extends Exception
{
    private static final long serialVersionUID = 1L;

    private final String m_code;

    private final String m_externalCode;

    public TLException(String messageKey, String additionalInformation)
    {
        this(messageKey, additionalInformation, null);
    }

    public TLException(String messageKey, String additionalInformation, Throwable nested)
    {
        super(additionalInformation != null ? additionalInformation : messageKey, nested);
        m_code = messageKey;
        m_externalCode = additionalInformation != null ? additionalInformation : messageKey;
    }

    /**
     * Wraps another error; a wrapped TLException keeps its code.
     */
    public TLException(Throwable nested)
    {
        super(nested);
        m_code = nested instanceof TLException ? ((TLException) nested).getCode() : null;
        m_externalCode = nested instanceof TLException ? ((TLException) nested).getExternalCode() : m_code;
    }

    public String getCode()
    {
        return m_code;
    }

    public String getExternalCode()
    {
        return m_externalCode;
    }

    /**
     * The template with {n} placeholders for the locale, or null when this error has none.
     */
    public String getUnformatedMessage(String locale)
    {
        return null;
    }

    public Object[] getArguments()
    {
        return null;
    }

    public boolean isInternationalizable()
    {
        return false;
    }

    public boolean isUserFacing()
    {
        return false;
    }

    /**
     * Nothing in this stand-in turns the user-facing message off.
     */
    public boolean userFacingHasBeenDisabled()
    {
        return false;
    }

    @Override
    public String getMessage()
    {
        String pattern = getUnformatedMessage("en_us");
        if (pattern == null)
        {
            return super.getMessage();
        }
        Object[] arguments = getArguments();
        return arguments == null ? pattern : MessageFormat.format(pattern, arguments);
    }
}
