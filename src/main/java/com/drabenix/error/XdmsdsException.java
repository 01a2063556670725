/*
 * Checked exception that passes its message key, additional information and optional nested cause
 * unchanged to the matching TLException constructor.
 */
package com.drabenix.error;

public class XdmsdsException extends TLException {


    public XdmsdsException(String messageKey, String additionalInformation) {
        super(messageKey, additionalInformation);
    }

    public XdmsdsException(String messageKey, String additionalInformation, Throwable nested) {
        super(messageKey, additionalInformation, nested);
    }

}
