package com.drabenix.error.xdmsds;

import com.drabenix.error.XdmsdsException;

/**
 * Base for these errors. It only forwards the error code, message and optional cause to
 * XdmsdsException.
 */
public class MvException extends XdmsdsException {

/**
* Constructor that takes in an error code and a message string.
*
* @param errorCode
* @param message
*/
public MvException(String errorCode, String message) {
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
public MvException(String errorCode, String message, Throwable throwable) {
  super(errorCode, message, throwable);
}
}
