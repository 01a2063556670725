// Stand-in for the host server's TLWarning: a TLException that is logged rather than thrown.
package com.drabenix.error;

public class TLWarning extends TLException
{
    private static final long serialVersionUID = 1L;

    public TLWarning(String messageKey, String additionalInformation, Throwable nested)
    {
        super(messageKey, additionalInformation, nested);
    }
}
