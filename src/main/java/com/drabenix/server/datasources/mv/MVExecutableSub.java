/*
 * Runs a configured subroutine for a query and returns its results. It picks an account (the
 * function's own, else the data source default), takes a connection, logs the user on and LOGTOs
 * that account, then loads the arguments. It then either calls the subroutine directly, or, when
 * the stream protocol is allowed and no argument contains the record mark, sends the stored
 * command with the joined arguments as a query. For web-service runtimes it can pass the HTTP
 * request to an MD-resident hook before the call and read headers and body from another hook after
 * it. Whenever a connection was obtained, the finally block re-LOGTOs and returns it.
 */
package com.drabenix.server.datasources.mv;

import com.drabenix.error.TLException;
import com.drabenix.error.xdmsds.AccountNameException;
import com.drabenix.server.common.TraceLogMessage;
import com.drabenix.server.dataobjects.mv.DefaultAccount;
import com.drabenix.server.dataobjects.mv.MVDataSourceInstanceData;
import com.drabenix.server.dataobjects.mv.MVFunctionDescriptor;
import com.drabenix.server.dataobjects.mv.types.DatabaseType;
import com.drabenix.server.datasources.mv.module.MVFunctions;
import com.drabenix.server.datasources.mv.subroutine.FunctionType;
import com.drabenix.server.datasources.mv.util.MVConstants;
import com.drabenix.server.datasources.mv.util.MVEncryption;
import com.drabenix.util.UnsyncStringBuffer;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xml.types.Item;
import com.drabenix.xquery.MVQueryRuntime;
import com.drabenix.xquery.QueryRuntime;
import com.bramemex.mvapi.MVConnection;
import com.bramemex.mvapi.MVSubroutine;
import com.bramemex.mvapi.ResultSet.MVResultSet;
import com.bramemex.mvapi.exceptions.MVException;
import com.bramemex.mvapi.utility.MVString;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.util.MultiMap;

/** MavIO subroutine.  Create an <code>MVSubroutine</code> object.
    Use <code>MVSubroutine.setArg</code> to initialize argument values.
    Call <code>MVSubroutine.mvCall</code> to call the subroutine.
    Use (<code>MVSubroutine.getArg</code> to get any arguments returned
    by the subroutine.  Use <code>MVDataSource.getConnection</code> to
    get an <code>MVConnection</code> instance.
*/

public class MVExecutableSub extends MVExecutable
{
    public MVExecutableSub(MVFunctions mvFunctions, QueryRuntime queryRuntime,
                           MVFunctionDescriptor mvFunctionDescriptor)
            throws TLException
    {
        // Passes FunctionType.Subroutine so the base class treats this descriptor as a subroutine
        // call.
        super(mvFunctions, queryRuntime, mvFunctionDescriptor,
             FunctionType.Subroutine);
    }


    /** Execute the function wrapped by this object.
        @param mvDataSource The data source through which to execute the function.
        @param runtime The query runtime.
        @param parameters Execution parameters.
        @param results The data source <code>OutputSequence</code>.
        @return The <code>OutputSequence</code> containing the results of execution.
    */

    @Override
    public OutputSequence execute(MVDataSource mvDataSource,
                                  QueryRuntime runtime,
                                  Item[] parameters,
                                  OutputSequence results)
            throws TLException
    {
        // Starts null so the finally block can tell whether a connection was obtained; the LOGTO
        // retry also nulls it between discarding and reacquiring.
        MVConnection connection = null;
        // The runtime must be an MVQueryRuntime; any other implementation fails on this cast
        // before a connection is taken.
        MVQueryRuntime mvQueryRuntime = (MVQueryRuntime)runtime;
        WebServiceContext webServiceContext = mvQueryRuntime.getWebServiceContext();

        // Both flags are false without a web service context, so such calls use the descriptor's
        // plain subroutine name and never the stream protocol.
        boolean useFullPathSubCall = webServiceContext != null && webServiceContext.isFullPathSubCallEnabled();
        boolean streamProtocolAllowed = webServiceContext != null && webServiceContext.isStreamProtocolEnabledForSubCalls();
        // Empty rather than null so the length check below works when neither account source
        // supplies a name.
        String account = "";
        String password = "";

        try {

            connection = mvDataSource.getConnection(mvQueryRuntime);

            // The function's own account takes precedence and its stored password is decrypted.
            // Otherwise the data source's default account is used, and only when its content is
            // non-empty.
            if (m_accountName != null && m_accountName.length() > 0) {
                account = m_accountName;
                password = MVEncryption.decrypt(m_accountPassword);
            }
            else {
                MVDataSourceInstanceData instanceData = (MVDataSourceInstanceData)mvDataSource.getDataSourceDescriptor().getInstanceData();
                DefaultAccount defaultAccount = instanceData.getDefaultAccount();
                if (defaultAccount != null) {
                	String content = defaultAccount.getContent();
	                if (content != null && content.length() > 0) {
	                    account = content;
	                    password = MVEncryption.decryptDefaultAccountPassword(defaultAccount);
	                }
                }
            }
            // The connection was already acquired, so throwing here still reaches the finally
            // block, which releases it.
            if (account.length() == 0) {
                throw new AccountNameException();
            }

        	// The user logon runs before the account LOGTO, both here and again on the retry
        	// connection.
        	logonUser(mvQueryRuntime, connection);

        	try {
        		connection.logTo(account, password);
        	}
            catch (MVException e) {
                // Only a pooled connection failing with error code 1007 is retried. Any other
                // failure is rewrapped and reaches the outer MVException handler, which writes the
                // error response.
                if (connection.isConnectionPooled() && e.getErrorCode() == 1007) {
            		// A pooled connection failed the LOGTO with error 1007: log diagnostics,
            		// discard the connection and retry on a fresh one.
                    try
                    {
                        // A 3000 ms socket timeout bounds the diagnostic WHO on a connection that
                        // just failed. The finally block sets it back to 0 before the connection
                        // is discarded.
                        connection.setSoTimeout(3000);
                        connection.execute("WHO");
                        String result = connection.getExecuteCapturing();
                        TraceLogMessage.error("LOGTO ACCOUNT "+ account + " failed," +
                                " who = "+result+
                                " pib = "+connection.getServerPort()+
                                " version "+connection.getServerVersion());
                    }
                    catch(MVException logError)
                    {
                        TraceLogMessage.error("Exception while recovering from LOGTO error ",logError);
                        logError.printStackTrace();
                    }
                    catch(Exception logError)
                    {
                        TraceLogMessage.error("Exception while recovering from LOGTO error ",logError);
                        logError.printStackTrace();
                    }
                    finally
                    {
                        connection.setSoTimeout(0);
                    }
                    // Close the connection
                    try
                    {
                        // The failed connection is closed, invalidated and handed back so it is
                        // not reused. Errors here are only logged, so the retry below still runs.
                        connection.close();
                        mvDataSource.invalidateContent(connection);
                        mvDataSource.closeConnection(runtime, connection);
                    }
                    catch(MVException eatException)
                    {
                        TraceLogMessage.error("Exception while recovering from LOGTO error, closing connection ",eatException);
                        eatException.printStackTrace();
                    }
                    catch(TLException eatException)
                    {
                        TraceLogMessage.error("Exception while recovering from LOGTO error, closing connection ",eatException);
                        eatException.printStackTrace();
                    }
            		// Cleared first so that if the next getConnection throws, the finally block
            		// does not LOGTO and close the discarded connection a second time.
            		connection = null;

            		// Only one retry is made; a second LOGTO failure propagates as an MVException.
            		connection = mvDataSource.getConnection(mvQueryRuntime);
                    logonUser(mvQueryRuntime, connection);
                    connection.logTo(account, password);
                }
                else {
            		throw new MVException(e);
            	}
            }

            // Defaults to the descriptor's name; with full-path calls enabled it is replaced by
            // the name resolved from the MD item (D3 only).
            String subroutine = m_mvFunctionDescriptor.getSubroutine();
            if (useFullPathSubCall) {
                subroutine = getSubroutine(connection);
            }

            // The handle is sized from the descriptor's declared argument count, and pop fills it
            // from the query parameters.
            MVSubroutine mvSubroutine = connection.mvSub(subroutine, m_mvFunctionDescriptor.getArgumentCount());

            UnsyncStringBuffer argStringBuffer = new UnsyncStringBuffer();

            // The stream loop below reads arguments back from mvSubroutine, so pop must run first.
            pop(mvQueryRuntime, parameters, mvSubroutine);

            // Starts as the permission and is switched off if any argument cannot be streamed.
            boolean useStream = streamProtocolAllowed;
            if (streamProtocolAllowed) {
                // Walks parameters.length arguments and joins them with EOR_MARK, so "A","B","C"
                // become A, mark, B, mark, C. On the first argument containing the mark it stops
                // and the direct call is used instead; the partly built buffer is then ignored.
                for (int i = 0; i < parameters.length; i++) {
                    String arg = mvSubroutine.getArg(i);

                    // The stream protocol separates args with 0xFB, so an arg
                    // containing that character cannot be streamed
                    if (arg.indexOf(MVConstants.EOR_MARK) != -1) {
                        useStream = false;
                        break;
                    }

                    if (i > 0) {
                        argStringBuffer.appendSingleChar(MVConstants.EOR_MARK);
                    }
                    argStringBuffer.append(arg);
        		}
            }

            if (mvQueryRuntime.isWebService()) {

                // Only pass the HTTP request on if the MVSP.SET.HTTP.REQUEST item exists in MD

                connection.fileRead("MD", "MVSP.SET.HTTP.REQUEST");
                // A status code of 0 after the read means the item was found in MD.
                if (connection.getFileStatusCode() == 0) {
                    // item exists
                    MVSubroutine mvSubRoutine = connection.mvSub("MVSP.SET.HTTP.REQUEST", 4);

                    Request request = webServiceContext.getRequest();
                    MultiMap parameterMap = request.getQueryParameters();
                    String parameterString = "";
                    StringBuilder keys = new StringBuilder();
                    StringBuilder values = new StringBuilder();

                    // Turns "a=1&b=2" into a, VM, 1, AM, b, VM, 2. The loop counts two attributes
                    // and extracts field 1 as key and field 2 as value, giving keys "a" VAL_MARK
                    // "b" and values "1" VAL_MARK "2", joined by AM.
                    String queryString = request.getHttpURI().getQuery();
                    if (queryString != null) {

                        queryString = queryString.replace("&", MVConstants.AM);
                        queryString = queryString.replace("=", MVConstants.VM);

                        int qsCount = MVString.dcount(queryString, MVConstants.AM);
                        for (int x=1;x<qsCount+1;x++) {
                            if (keys.length() > 0) {
                                keys.append(MVConstants.VAL_MARK);
                                values.append(MVConstants.VAL_MARK);
                            }
                            keys.append(MVString.extract(queryString, x, 1));
                            values.append(MVString.extract(queryString, x, 2));
                        }

                        queryString = keys.toString() + MVConstants.AM + values.toString();
                    }
                    else {
                        queryString = "";
                    }
                    // Both builders are reused for the parameter map, so they are emptied here.
                    keys.setLength(0);
                    values.setLength(0);

                    int parmCount = 0;
                    // Entries with an empty name are skipped entirely, and a separator is added
                    // only before a non-empty name once something is already present. parmCount
                    // counts just the kept names.
                    if (parameterMap != null) {
                        Set namesSet = parameterMap.keySet();
                        Iterator it = namesSet.iterator();
                        String key, value;
                        while (it.hasNext()) {
                            key = (String)it.next();
                            value = parameterMap.getString(key);
                            // empty names are skipped
                            if (keys.length() > 0 && key.length() > 0) {
                                keys.append(MVConstants.VAL_MARK);
                                values.append(MVConstants.VAL_MARK);
                            }
                            if (key.length() > 0) {
                                keys.append(key);
                                values.append(value);
                                parmCount++;
                            }
                        }
                        // Built only when the map is non-null, as keys, AM, values.
                        parameterString = keys.append(MVConstants.AM).append(values).toString();
                    }

                    // parms as a multivalued string
                    mvSubRoutine.setArg(0, webServiceContext.getURI().getPath());
                    mvSubRoutine.setArg(1, queryString != null ? queryString : "");
                    mvSubRoutine.setArg(2, webServiceContext.getRequestHeaderFields());
                    // The fourth argument carries the parsed parameters when at least one named
                    // parameter exists, otherwise the raw request body.
                    mvSubRoutine.setArg(3, parmCount > 0 ? parameterString : webServiceContext.getHttpRequestContents());
                    mvSubRoutine.mvCall();
                }
            }

            MVResultSet resultSet = null;
            // The stored command has the subroutine name at m_subroutineNameLocation. With
            // full-path calls it is replaced when it differs from the resolved name (ignoring
            // case), and the joined arguments are appended to it.
            if (useStream) {

                UnsyncStringBuffer command = new UnsyncStringBuffer();
                String cmd = m_command.toString();
                if (useFullPathSubCall) {
                    String subName = MVString.extract(cmd, m_subroutineNameLocation);
                    if (!subName.equalsIgnoreCase(subroutine)) {
                        cmd = connection.replace(cmd, m_subroutineNameLocation, subroutine);
                    }
                }
                command.append(cmd);
                command.append(argStringBuffer);

                resultSet = connection.createStatement().executeQuery(command.toString());
            }
            else {
                mvSubroutine.mvCall();
            }

            // The response hook runs only on the direct-call path; streamed results come back
            // through the result set.
            if (mvQueryRuntime.isWebService() && !useStream) {

                // Only fetch the HTTP response if the MVSP.GET.HTTP.RESPONSE item exists in MD

                connection.fileRead("MD", "MVSP.GET.HTTP.RESPONSE");
                if (connection.getFileStatusCode() == 0) {

                    // item exists
                    MVSubroutine mvSubRoutine = connection.mvSub("MVSP.GET.HTTP.RESPONSE", 2);

                    mvSubRoutine.setArg(0, "");
                    mvSubRoutine.setArg(1, "");
                    mvSubRoutine.mvCall();

                    String headerFields = mvSubRoutine.getArg(0);
                    // Empty header or body fields leave the response alone. A non-empty body is
                    // written straight to the response stream and the output is marked complete.
                    if (headerFields.length() > 0) {
                        webServiceContext.setResponseHeaderFields(headerFields);
                    }

                    String body = mvSubRoutine.getArg(1);
                    if (body.length() > 0) {
                        Writer writer = new OutputStreamWriter(webServiceContext.getResponse().getOutputStream());
                        writer.write(body);
                        writer.flush();

                        webServiceContext.setOutputComplete(true);
                    }
                }
            }

            // Results are pushed from whichever source matches the path taken: the query's result
            // set, or the subroutine's arguments.
            if (useStream) {
                push(mvQueryRuntime, resultSet, results);
            }
            else {
                push(mvQueryRuntime, mvSubroutine, results);
            }
        }
        catch (MVException e) {
            // Write default error response for a web service
            writeErrorResponse(mvQueryRuntime, e);
            // MVExceptions are turned into TLExceptions by the factory after the error response is
            // written.
            throw MVExceptionFactory.getInstance().create(e);
        }
        catch (IOException io) {
            // Write default error response for a web service
            writeErrorResponse(mvQueryRuntime, io);
            throw new TLException(io);
        }
        finally {
            // Input is cleared and a LOGTO with the extra true flag is made before release. A
            // failure there is only logged, so the connection is still closed.
            if (connection != null) {
                try {
                    connection.clearInput();
                    connection.logTo(account, password, true);
                }
                catch (MVException logError) {

                    TraceLogMessage.error("Subroutine call wrapup, LOGTO ACCOUNT "+ account + " failed, ");
                    logError.printStackTrace();
                }

                mvDataSource.closeConnection(runtime, connection);
            }
        }

        return results;
    }


    /**
     * Only D3 databases are resolved; others keep the name from the command. On D3, field 4 of the
     * MD item is split at its first space into file and name. For example "BP MYSUB" with account
     * ACC gives "ACC,BP, MYSUB". If nothing follows the space the command's name is kept, and any
     * exception is printed and leaves the name unresolved.
     */
    private String getSubroutine(MVConnection connection) {
        // Determine the correct subroutine to use. Either the MD reference or full path name

        String subroutineName = MVString.extract(m_command.toString(), m_subroutineNameLocation);
        MVDataSourceInstanceData instanceData = (MVDataSourceInstanceData)m_mvDataSource.getDataSourceDescriptor().getInstanceData();
        if (instanceData.getDatabaseType() == DatabaseType.D3) {

            // MD Item
            try {
                // read the line
                String mdValue = connection.fileReadV("MD", subroutineName, 4);
                if (mdValue.length() > 0) {
                    int firstSpace = mdValue.indexOf(" ");
                    if (firstSpace > 0) {
                        String path = mdValue.substring(0, firstSpace);
                        String filename = getPathFromAccountFile(path);

                        if (firstSpace < mdValue.length() - 1) {
                            subroutineName = mdValue.substring(firstSpace + 1);
                        }
                        subroutineName = filename + " " + subroutineName;
                    }
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        return subroutineName;
    }

    /**
     * A path that already contains a comma is taken as qualified. Otherwise it is wrapped as
     * account,path, using the function's account, else the data source's default account.
     */
    private String getPathFromAccountFile(String filename) {

        // "OTHER,BP" is returned as is, while "BP" with account ACC becomes "ACC,BP,".
        if (!filename.contains(",")) {
            String account = m_accountName != null && m_accountName.length() > 0 ? m_accountName : ((MVDataSourceInstanceData)m_mvDataSource.getDataSourceDescriptor().getInstanceData()).getDefaultAccount().getContent();
            filename = account + "," + filename + ",";
        }

        return filename;
    }


    /**
     * Does the same name replacement as the stream path but writes it back into m_command, so
     * later calls see it. It returns true whenever the names differed, even if the replace threw.
     */
    @SuppressWarnings("unused")
	private boolean updateCommand(MVConnection connection, String subroutine) {
        // Replace the subroutine in the command
        boolean wasUpdated = false;

        String command = m_command.toString();
        String subName = MVString.extract(command, m_subroutineNameLocation);
        if (!subName.equalsIgnoreCase(subroutine)) {

            try {
                command = connection.replace(command, m_subroutineNameLocation, subroutine);
            }
            catch (MVException ve) {
                // ignore
            }

            m_command.setLength(0);
            m_command.append(command);

            wasUpdated = true;
        }

        return wasUpdated;
    }


}
