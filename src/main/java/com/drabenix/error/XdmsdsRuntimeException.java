/*
 * Unchecked exception whose two constructors pass the message key, additional information and
 * optional nested cause straight to TLRuntimeException.
 */
package com.drabenix.error;

public class XdmsdsRuntimeException extends TLRuntimeException {


    public XdmsdsRuntimeException(String messageKey, String additionalInformation) {
        super(messageKey, additionalInformation);
    }

    public XdmsdsRuntimeException(String messageKey, String additionalInformation, Throwable nested) {
        super(messageKey, additionalInformation, nested);
    }

}
