/*
 * Lifecycle of an MV operation: run it, read its integer result, then end it.
 */
package com.drabenix.server.datasources.mv.util.oper;

import com.drabenix.error.TLException;

public interface MVOperational
{
    public void execute() throws TLException;

    public int getIntResult() throws TLException;

    public void end() throws TLException;
}
