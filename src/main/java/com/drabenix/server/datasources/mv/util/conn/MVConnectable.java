package com.drabenix.server.datasources.mv.util.conn;

import com.drabenix.error.TLException;
import com.drabenix.server.dataobjects.mv.DefaultAccount;
import com.drabenix.xquery.QueryRuntime;
import com.bramemex.mvapi.MVConnection;

import java.util.Properties;

public interface MVConnectable
{
    /**
     * Get {@code MVConnection}. This call can either create a new
     * {@code MVConnection} or fetch an existing pooled connection.
     */
    public MVConnection getConnection(QueryRuntime queryRuntime) throws TLException;
    
    
    
    /**
     * To close the given {@code MVConnection}.
     */
    public void closeConnection(QueryRuntime queryRuntime, MVConnection mvConnection) throws TLException;
    
    
    
    /**
     * To get with which {@code Properties} this {@code MVConnectable}
     * is created.
     */
    public Properties getConnectionProperties();
    
    
    
    /**
     * To determine if this {@code MVConnectable} is eligible to map database
     * connection.
     * 
     * This check only consider perspective of this {@code MVConnectable}
     * not application or dataobject magnacross value disregarding
     * database mapping or not.
     */
    public boolean isConnectable();



    /**
     * To invalidate this {@code MVConnectable}.
     */
    public void invalidate(int sqlCode) throws TLException;



    /**
     * To invalidate the given {@code MVConnection}; true when it was closed.
     */
    public boolean invalidateContent(MVConnection mvConnection);



    /**
     * Retrieves default MV account.
     */
    public DefaultAccount getDefaultAccount();
}
