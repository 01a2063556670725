package com.drabenix.error.xdmsds;

/**
 * The caller supplies the error number and the message; both go unchanged to MvException.
 */
public class MultidimDatabaseDataTypeConversionException extends MvException
{
  public MultidimDatabaseDataTypeConversionException(String errorNumber, String message)
  {
    super(errorNumber,message);
  }

  public MultidimDatabaseDataTypeConversionException(String errorNumber, String message, Throwable th)
  {
    super(errorNumber,message,th);
  }
}
