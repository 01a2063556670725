/*
 * Shared run sequence for MV stream operations. A subclass supplies the query text; execute opens
 * a connection, logs into the file's account or the default account, runs the query and keeps the
 * result set for getIntResult; end returns the connection. Calls must go execute, then
 * getIntResult, then end. A failed execute has already closed its connection and cleared the
 * field, so end then does nothing.
 */
package com.drabenix.server.datasources.mv.util.oper;

import com.drabenix.error.TLException;
import com.drabenix.error.xdmsds.LogonAccountErrorException;
import com.drabenix.error.xdmsds.MultidimDatabaseQueryExecutingErrorException;
import com.drabenix.server.dataobjects.mv.DefaultAccount;
import com.drabenix.server.dataobjects.mv.FileName;
import com.drabenix.server.dataobjects.mv.MVStorageData;
import com.drabenix.server.datasources.mv.util.MVEncryption;
import com.drabenix.server.datasources.mv.util.conn.MVConnectable;
import com.drabenix.server.xquery.ServerRuntime;
import com.bramemex.mvapi.MVConnection;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Base class for MV query stream operations.
 *
 */
public abstract class AbstractMVOperation implements MVOperational
{
    protected final MVStorageData m_mvStorageData;
    protected final MVConnectable m_mvConnectable;
    /**
     * Set by execute, and cleared when execute closes it after a failure.
     */
    protected       MVConnection  m_mvConnection;
    /**
     * Result of the last successful execute, read by subclasses in getIntResult.
     */
    protected       ResultSet     m_mvResultSet;



    public AbstractMVOperation(MVStorageData mvStorageData,
                               MVConnectable mvConnectable)
    {
        m_mvStorageData = mvStorageData;
        m_mvConnectable = mvConnectable;
        m_mvResultSet   = null;
        m_mvConnection  = null;
    }



    public abstract String getQueryString() throws TLException;



    /**
     * Executes statements to execute the operation.
     *
     * @throws TLException
     */
    @Override
    public void execute() throws TLException
    {
        final FileName fileName = m_mvStorageData.getFileName();
        String         acctName;
        String         acctPass;

        m_mvConnection = m_mvConnectable.getConnection(ServerRuntime.getInstance());
        acctName       = fileName.getAccountName();
        // The file's own password is decrypted even when the default account later replaces it.
        acctPass       = MVEncryption.decryptAccountPassword(fileName);

        //  if no account specified, use the default account
        if (acctName == null || acctName.length() == 0)
        {
            DefaultAccount defAcct = m_mvConnectable.getDefaultAccount();
            // With no default account configured, the name stays null or empty and logTo receives
            // it as is.
            if (defAcct != null)
            {
                acctName = defAcct.getContent();
                acctPass = MVEncryption.decryptDefaultAccountPassword(defAcct);
            }
        }

        // Only failure paths close the connection here. On success it stays open for the result
        // set and is closed by end.
        boolean closeConn = false;

        try
        {
            //  construct query string
            final String queryString = getQueryString();

            //  log into account
            m_mvConnection.logTo(acctName, acctPass);

            //  try to execute the statement
            try
            {
                m_mvResultSet = m_mvConnection.createStatement().executeQuery(queryString);
            }
            catch (final SQLException e)
            {
                // A failed query closes the connection but does not invalidate the connectable,
                // unlike a failed logon.
                closeConn = true;

                final MultidimDatabaseQueryExecutingErrorException tlex = new MultidimDatabaseQueryExecutingErrorException(e);
                tlex.setArguments(queryString, fileName.getContent(), acctName);
                throw tlex;
            }
        }
        catch (final SQLException e)
        {
            //  logon failed
            closeConn = true;
            // A logon failure passes its SQL error code to invalidate before finally closes the
            // connection.
            m_mvConnectable.invalidate(e.getErrorCode());
            final LogonAccountErrorException tlex = new LogonAccountErrorException(e);
            tlex.setArguments(acctName);
            throw tlex;
        }
        finally
        {
            if (closeConn && m_mvConnectable != null)
            {
                m_mvConnectable.closeConnection(ServerRuntime.getInstance(), m_mvConnection);
                // Cleared so that end does not close this connection a second time.
                m_mvConnection = null;
            }
        }
    }



    /**
     * Get integer result of this operation.
     */
    @Override
    public int getIntResult() throws TLException
    {
        // Default for operations that have no numeric result.
        return 0;
    }



    /**
     * End this operation.
     */
    @Override
    public void end() throws TLException
    {
        if (m_mvConnection != null)
        {
            m_mvConnectable.closeConnection(ServerRuntime.getInstance(), m_mvConnection);
        }
    }
}
