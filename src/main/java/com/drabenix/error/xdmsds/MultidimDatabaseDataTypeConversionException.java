package com.drabenix.error.xdmsds;

/**
 * The caller supplies the error number, and className is forwarded as the superclass message.
 */
public class MultidimDatabaseDataTypeConversionException extends MvException
{
  public MultidimDatabaseDataTypeConversionException(String errorNumber, String className)
  {
    super(errorNumber,className);
  }

  public MultidimDatabaseDataTypeConversionException(String errorNumber, String className, Throwable th)
  {
    super(errorNumber,className,th);
  }
}
