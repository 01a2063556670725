/*
 * Holds a query runtime, an executable and a data source together so a caller can run the
 * executable's function with only arguments and an output sequence. Calls to execute first check
 * the EXECUTE_FUNCTION permission, then pass the stored data source and runtime to the executable.
 */
package com.drabenix.server.datasources.mv.subroutine;

import com.drabenix.error.TLException;
import com.drabenix.error.xdmsds.FunctionOperationPermissionException;
import com.drabenix.server.dataobjects.mv.MVFunctionDescriptor;
import com.drabenix.server.dataobjects.mv.types.FunctionPermission;
import com.drabenix.server.datasources.mv.MVDataSource;
import com.drabenix.server.datasources.mv.MVExecutable;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xml.types.Item;
import com.drabenix.xquery.QueryRuntime;

public class MVRuntime
{
  private final MVDataSource m_mvDataSource;
  private final QueryRuntime m_queryRuntime;  
  private final MVExecutable m_mvExecutable;

  public MVRuntime(QueryRuntime queryRuntime, MVExecutable mvExecutable, MVDataSource mvDataSource)
  {
    m_queryRuntime = queryRuntime;
    m_mvExecutable = mvExecutable;
    m_mvDataSource = mvDataSource;
  }
  
  public QueryRuntime getQueryRuntime()
  {
    return m_queryRuntime;
  }
  
  public MVExecutable getMVExecutable()
  {
    return m_mvExecutable;
  }

  public MVFunctionDescriptor getFunctionDescriptor()
  {
    // Asks the executable on each call; no descriptor is kept here.
    return m_mvExecutable.getFunctionDescriptor();
  }

  public OutputSequence execute(Item[] arguments, OutputSequence os)
      throws TLException
  {
    // The check comes before any execution, so a denied call never reaches the data source.
    if (!m_mvExecutable.isPermitted(FunctionPermission.EXECUTE_FUNCTION))
    {        
      FunctionOperationPermissionException e = new FunctionOperationPermissionException();
      // The exception carries the function name and the permission text.
      e.setArguments(m_mvExecutable.getFunctionDescriptor().getName(),
                     FunctionPermission.EXECUTE_FUNCTION.toString());
      throw e;
    }

    return m_mvExecutable.execute(m_mvDataSource, m_queryRuntime, arguments, os);
  }
}
