/*
 * Contract for converting one MV argument part. input writes an XQuery item into the argument
 * buffer, and output writes result values to an output sequence and returns an int. The accessors
 * expose the type, mode, name, sequence type, typed value and schema element.
 */
package com.drabenix.server.datasources.mv.subroutine;

import com.drabenix.error.TLException;
import com.drabenix.server.dataobjects.mv.types.FunctionBindingMode;
import com.drabenix.util.CharBufferReference;
import com.drabenix.validation.Element;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xml.types.Item;
import com.drabenix.xml.types.TypedValue;
import com.drabenix.xquery.QueryRuntime;
import com.drabenix.xquery.java.JavaSequenceType;

public interface MVArgumentBinding
{
  void input( Item sequence, CharBufferReference argBuffer, QueryRuntime runtime )
    throws TLException;

  /**
   * When an argument has no output binding, MVArgument returns -1 instead of calling this.
   */
  int output( String queryText, OutputSequence out, QueryRuntime runtime, int nativeErrorCode ) throws TLException;

  String getType();

  FunctionBindingMode getMode();

  boolean isInput();

  String getName();

  TypedValue getTypedValue( String characters ) throws TLException;

  JavaSequenceType getSequenceType();

  Element toSchema( String name ) throws TLException;
}
