package com.drabenix.error.xdmsds;

/**
 * Built on MvRuntimeException. The caller supplies the error number and the message; both go
 * unchanged to the superclass.
 */
public class MultidimDatabaseDataTypeConversionRuntimeException extends MvRuntimeException
{
  public MultidimDatabaseDataTypeConversionRuntimeException(String errorNumber, String message)
  {
    super(errorNumber,message);
  }

  public MultidimDatabaseDataTypeConversionRuntimeException(String errorNumber, String message, Throwable th)
  {
    super(errorNumber,message,th);
  }
}
