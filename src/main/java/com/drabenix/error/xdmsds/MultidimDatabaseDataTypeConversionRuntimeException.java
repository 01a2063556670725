package com.drabenix.error.xdmsds;

/**
 * Built on MvRuntimeException. The caller supplies the error number, and className goes in as the
 * superclass message.
 */
public class MultidimDatabaseDataTypeConversionRuntimeException extends MvRuntimeException
{
  public MultidimDatabaseDataTypeConversionRuntimeException(String errorNumber, String className)
  {
    super(errorNumber,className);
  }

  public MultidimDatabaseDataTypeConversionRuntimeException(String errorNumber, String className, Throwable th)
  {
    super(errorNumber,className,th);
  }
}
