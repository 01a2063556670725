// Stand-in for the host server's TLRuntimeException: the base of its unchecked errors, keyed like
// TLException.
package com.drabenix.error;

public class TLRuntimeException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    public TLRuntimeException(String messageKey, String additionalInformation)
    {
        this(messageKey, additionalInformation, null);
    }

    public TLRuntimeException(String messageKey, String additionalInformation, Throwable nested)
    {
        super(additionalInformation != null ? additionalInformation : messageKey, nested);
    }
}
