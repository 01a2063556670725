package com.drabenix.error.xdmsds;

import com.drabenix.error.XdmsdsRuntimeException;

/**
 * Runtime counterpart of MvException. Every constructor forwards its values unchanged to
 * XdmsdsRuntimeException.
 */
public class MvRuntimeException extends XdmsdsRuntimeException {

/**
* Constructor that takes in an error code and a message string.
*
* @param errorCode
* @param message
*/
public MvRuntimeException(String errorCode, String message) {
  super(errorCode, message);
}

/**
* Constructor that takes in an error code, a message string
* and an embedded exception.
*
* @param errorCode
* @param message
* @param throwable
*/
public MvRuntimeException(String errorCode, String message, Throwable throwable) {
  super(errorCode, message, throwable);
}
}
