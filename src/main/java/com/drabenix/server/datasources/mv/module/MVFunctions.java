/*
 * Provides built-in query functions that work against a multivalue server through connections from
 * MVDataSource. They run raw commands and file queries, list accounts, files, attribute items and
 * subroutines, report versions, and map server subroutines or queries as new query functions.
 * Function descriptors live in the data source's instance data: register() turns the subroutine-
 * and query-backed ones into MVExecutable functions when the module is built, and keeps an
 * MVPermissable for the rest. begin() wraps the runtime in an MVRuntime when the called function
 * is an MVExecutable, and the static call() then runs through that wrapper. Most public entry
 * points first run checkExecutePermission, then take a connection, usually log on to an explicit
 * or default account, and return the connection in a finally block. Mapping, unmapping and
 * dynamic-array edits change descriptors in memory and then write the data source descriptor back.
 */
package com.drabenix.server.datasources.mv.module;

import com.drabenix.error.TLException;
import com.drabenix.error.xdmsds.AccountNameMapException;
import com.drabenix.error.xdmsds.CallMapException;
import com.drabenix.error.xdmsds.DynamicArrayDescriptorFormatException;
import com.drabenix.error.xdmsds.DynamicArrayDescriptorParseException;
import com.drabenix.error.xdmsds.FunctionDescriptorFormatException;
import com.drabenix.error.xdmsds.FunctionDescriptorParseException;
import com.drabenix.error.xdmsds.FunctionLocateException;
import com.drabenix.error.xdmsds.FunctionOperationPermissionException;
import com.drabenix.error.xdmsds.ListAllMultivaluedAccountsErrorException;
import com.drabenix.error.xdmsds.LogonAccountErrorException;
import com.drabenix.error.xdmsds.MVServerResponseException;
import com.drabenix.error.xdmsds.SubroutineArgumentMapException;
import com.drabenix.error.xdmsds.SubroutineArgumentsException;
import com.drabenix.error.xdmsds.SubroutineArgumentsWarning;
import com.drabenix.error.xdmsds.SubroutineCatalogException;
import com.drabenix.error.xdmsds.SubroutineExistException;
import com.drabenix.error.xdmsds.SubroutineFileException;
import com.drabenix.error.xdmsds.SubroutineObjectException;
import com.drabenix.error.xdmsds.SubroutineOptimizeException;
import com.drabenix.error.xdmsds.SubroutineOptimizeWarning;
import com.drabenix.error.xdmsds.SubroutinePrecisionException;
import com.drabenix.error.xdmsds.SubroutinePrecisionWarning;
import com.drabenix.error.xdmsds.SubroutineTypeException;
import com.drabenix.error.xdmsds.SubroutineTypeWarning;
import com.drabenix.error.xdmsds.SubroutineVerificationWarning;
import com.drabenix.server.common.RequestStateManager;
import com.drabenix.server.common.TraceLogMessage;
import com.drabenix.server.dataobjects.GroupMembership;
import com.drabenix.server.dataobjects.mv.Argument;
import com.drabenix.server.dataobjects.mv.DefaultAccount;
import com.drabenix.server.dataobjects.mv.FunctionPolicy;
import com.drabenix.server.dataobjects.mv.Include;
import com.drabenix.server.dataobjects.mv.MVDataSourceInstanceData;
import com.drabenix.server.dataobjects.mv.MVDynamicArrayDescriptor;
import com.drabenix.server.dataobjects.mv.MVFunctionDescriptor;
import com.drabenix.server.dataobjects.mv.types.FunctionBindingMode;
import com.drabenix.server.dataobjects.mv.types.FunctionPermission;
import com.drabenix.server.datasources.mv.MVDataSource;
import com.drabenix.server.datasources.mv.MVExceptionFactory;
import com.drabenix.server.datasources.mv.MVExecutable;
import com.drabenix.server.datasources.mv.MVExecutableAQL;
import com.drabenix.server.datasources.mv.MVExecutableSub;
import com.drabenix.server.datasources.mv.MVPermissable;
import com.drabenix.server.datasources.mv.adi.ADIsToXMLNodesFilter;
import com.drabenix.server.datasources.mv.adi.ListADI;
import com.drabenix.server.datasources.mv.io.render.ListADIRenderer;
import com.drabenix.server.datasources.mv.io.render.ListAllAccountsRenderer;
import com.drabenix.server.datasources.mv.io.render.ListFilesFromAccountRenderer;
import com.drabenix.server.datasources.mv.io.render.ListSubsFromAccountRenderer;
import com.drabenix.server.datasources.mv.subroutine.FunctionType;
import com.drabenix.server.datasources.mv.subroutine.MVRuntime;
import com.drabenix.server.datasources.mv.util.MVConstants;
import com.drabenix.server.datasources.mv.util.MVEncryption;
import com.drabenix.server.security.TLSPermissionConstant;
import com.drabenix.server.user.User;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;
import com.drabenix.util.UnsyncStringBuffer;
import com.drabenix.util.xml.QName;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xml.types.Item;
import com.drabenix.xml.types.XSBoolean;
import com.drabenix.xml.types.XSString;
import com.drabenix.xquery.MVQueryRuntime;
import com.drabenix.xquery.Namespaces;
import com.drabenix.xquery.QueryRuntime;
import com.drabenix.xquery.compile.StaticContext;
import com.drabenix.xquery.framework.DefaultSystemContext;
import com.drabenix.xquery.functions.AccessRights;
import com.drabenix.xquery.functions.FunctionDescriptor;
import com.drabenix.xquery.io.InputSequence;
import com.drabenix.xquery.io.InputSequenceStream;
import com.drabenix.xquery.module.BuiltInModule;
import com.bramemex.mvapi.MVConnection;
import com.bramemex.mvapi.MVStatement;
import com.bramemex.mvapi.ResultSet.MVResultSet;
import com.bramemex.mvapi.exceptions.MVException;
import com.bramemex.mvapi.utility.MVString;

import java.io.InputStreamReader;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Unmarshaller;

/**
 * Special built-in functions for the MV Datasource.
 */
public class MVFunctions extends BuiltInModule {

	/**
	 * Resource name resolved relative to this class; the constructor opens it and hands the stream
	 * to BuiltInModule.
	 */
	public static final String  MV_FUNCTIONS_FILE = "mv-functions.xml";

	/**
	 * Local name of the generic call function. register() gives it no default descriptor and marks
	 * it AccessRights.PRIVATE once all functions are bound.
	 */
	public static final CharString CALL_FUNCTION_IMPLEMENTATION_NAME = new CharString("call");

	/**
	 * Source of connections, of the instance data that holds every function descriptor, and of the
	 * configured default account.
	 */
	private MVDataSource m_mvDataSource;
	
	/**
	 * Static and shared by all instances. The static block fills it with three entries, keyed by
	 * the string form of a FunctionPermission, each mapped to the constant returned by
	 * TLSPermissionConstant.add; permissionExists and getTLSPermissionConstant read it.
	 */
	private static Map<String, TLSPermissionConstant> m_permissions = new HashMap<String, TLSPermissionConstant>();
	/**
	 * Holds descriptors that have neither a subroutine nor a query behind them, keyed by
	 * descriptor name. register() fills it, and checkExecutePermission looks functions up in it.
	 */
	private final Map <String, MVPermissable> m_moduleFunctionPermissions;
	
	static {
		m_permissions.put(FunctionPermission.LIST_FUNCTION.toString(), TLSPermissionConstant.add(FunctionPermission.LIST_FUNCTION.toString()));
		m_permissions.put(FunctionPermission.EXECUTE_FUNCTION.toString(), TLSPermissionConstant.add(FunctionPermission.EXECUTE_FUNCTION.toString()));
		m_permissions.put(FunctionPermission.UNMAP_SUBROUTINE.toString(), TLSPermissionConstant.add(FunctionPermission.UNMAP_SUBROUTINE.toString()));
	}
	
	public MVFunctions(CharArrayReference str, MVDataSource dataSource) {

			// The data source field is assigned only after super returns, so register(), which
			// reads it, has to stay after that assignment.
			super(str, 	MVFunctions.class.getResourceAsStream(MV_FUNCTIONS_FILE));
			
			m_mvDataSource  = dataSource;
			m_moduleFunctionPermissions = new HashMap <String, MVPermissable>();
			register();

	}

	/**
	 * Called with the QName of the function being invoked. Only an MVExecutable (a mapped
	 * subroutine or query) gets an MVRuntime wrapper, which the static call() requires; any other
	 * function keeps the runtime it was given.
	 */
	public Object begin(final QueryRuntime runtime, final String s, final QName qname){
		final FunctionDescriptor function = getFunction(qname.getLocalName());
		
		if (function != null && function instanceof MVExecutable) {
			return new MVRuntime(new MVQueryRuntime(runtime), (MVExecutable)function, m_mvDataSource);
		}
		
		return runtime;
	}

	/**
	 * Runs one raw command under the given account, or under the default account when the name is
	 * empty. Writes one result element whose CDATA holds every returned row, each followed by a
	 * newline.
	 */
	public OutputSequence execute(final Object runtimeObject, final OutputSequence sequence, final XSString accountName, final XSString password, final XSString query) throws TLException {
		
		// The literal is looked up as a descriptor name in m_moduleFunctionPermissions; a name
		// with no entry is allowed.
		checkExecutePermission("execute");
		
		final QueryRuntime runtime = (QueryRuntime) runtimeObject;
		
		// The result element name is interned in the runtime's name table under
		// MVConstants.TIG_NS.
		final QName name = runtime.getNameTable().get(MVConstants.TIG_NS, "result");
		
		String accountStr = "", passwordStr = "";
		
		// When the account name is empty, the password argument is ignored as well and both values
		// come from the configured default account.
		if (!accountName.isEmpty()) {
			accountStr = accountName.toString();
			passwordStr = password.toString();
		} else {
			// Use default
			final DefaultAccount account = ((MVDataSourceInstanceData)m_mvDataSource.getDataSourceDescriptor().getInstanceData()).getDefaultAccount();
			if (account != null) {
				accountStr = account.getContent();
				passwordStr = account.getPassword();
			}

			// With no default account, or one with empty content, nothing is written and the
			// sequence comes back unchanged without a connection being taken.
			if (accountStr.length() == 0) {
				// return nothing
				return sequence;
			}

		}
		
		
		MVConnection connection = null;
		
		// The element is stored at position 0, depth 0, and its CDATA at position 1, depth 1,
		// because of the post-increments below.
		int pos = 0, depth = 0;

		try {
			connection = m_mvDataSource.getConnection(runtime);
			
			try {
				// The password is first tried decrypted. If decryption or that logon throws, the
				// logon is retried with the password exactly as given, so both encrypted and plain
				// values work. A null or empty password logs on with an empty string.
				connection.logTo(accountStr, !(passwordStr == null || passwordStr.length() == 0) ? MVEncryption.decrypt(passwordStr) : "");
			} catch (final Exception e) {
				connection.logTo(accountStr, !(passwordStr == null || passwordStr.length() == 0) ? passwordStr : "");
			}
			

			// The command is a dynamic array built as MVI_QUERY, attribute mark, EXECUTE_CMD,
			// attribute mark, then the query text.
			final UnsyncStringBuffer buff = new UnsyncStringBuffer(MVConstants.MVI_QUERY);
			buff.append(MVConstants.ATTR_MARK);
			buff.append(MVConstants.EXECUTE_CMD).append(MVConstants.ATTR_MARK);
			buff.append(query);
			
			final MVStatement stmt = connection.createStatement();
			
			final MVResultSet res = stmt.executeQuery(buff.toString());
			// The same buffer is cleared and reused to collect the output rows once the command
			// string has been sent.
			buff.clear();
			if (res != null) {
				while (res.next()) {
					buff.append(res.getCurrentRow()).append("\n");
				}
			}
			
			sequence.storeElement(pos++, Namespaces.TIG_PREFIX, name, depth++, null, false);
			sequence.storeCData(pos, buff,  depth, true);

		} catch (final MVException e) {
			// An MVException from the logon retry or from the query passes its server error code
			// to invalidate. It is then reported as a LogonAccountErrorException that names the
			// account.
			m_mvDataSource.invalidate(e.getErrorCode());
			final LogonAccountErrorException ex = new LogonAccountErrorException(e);
			ex.setArguments(accountStr);
			throw ex;
		} finally {
			// connection stays null only when getConnection itself threw, so there is nothing to
			// return.
			if (connection != null) {
				m_mvDataSource.closeConnection(runtime,connection);
			}
		}
		
		return sequence;
	}

	/**
	 * Runs a file query built from selection, sort and output criteria, plus any item ids, against
	 * fileName. RESTful requests other than GET are sent instead to processHttpRequest, which
	 * reads or writes a single item. Query rows go to runtime.storeResultSet together with the
	 * alias map.
	 */
	public OutputSequence executeQuery(
			final Object runtimeObject,
			final OutputSequence sequence,
			final String accountName,
			final String accountPassword,
			final String fileName,
			final String selectionCriteria,
			final String sortCriteria,
			final String outputCriteria,
			final Map<String, String> adiAliases) throws TLException {
		
		checkExecutePermission("execute");

		// The runtime object has to be an MVQueryRuntime; any other type fails here with a
		// ClassCastException before a connection is opened.
		final MVQueryRuntime runtime = (MVQueryRuntime) runtimeObject;

		String accountStr = "", passwordStr = "";
		// Here a null account name, not an empty one, selects the default account.
		if (accountName != null) {
			accountStr = accountName;
			passwordStr = accountPassword;
		} else {
			// Use default
			final DefaultAccount account = ((MVDataSourceInstanceData)m_mvDataSource.getDataSourceDescriptor().getInstanceData()).getDefaultAccount();
			if (account != null) {
				accountStr = account.getContent();
				passwordStr = account.getPassword();
			}

			if (accountStr.length() == 0) {
				// return nothing
				return sequence;
			}

		}
		
		// Without a file name there is nothing to query, so the method returns before taking a
		// connection.
		if (fileName == null || fileName.length() == 0) {
			// don't do anything
			return sequence;
		}
		
		MVConnection connection = null;
		MVStatement stmt = null;
		MVResultSet res = null; 
		try {
			connection = m_mvDataSource.getConnection(runtime);

			// The request's user is logged on through MVExecutable.logonUser first, and only then
			// does the connection switch to the target account.
			MVExecutable.logonUser(runtime, connection);

			// Decrypted first, then plain, as in execute. Here a failure of the plain retry
			// invalidates the data source and is reported as a logon error for the account.
			try {
				connection.logTo(accountStr, !(passwordStr == null || passwordStr.length() == 0) ? MVEncryption.decrypt(passwordStr) : "");
			} catch (final Exception e) {
				try {
					connection.logTo(accountStr, !(passwordStr == null || passwordStr.length() == 0) ? passwordStr : "");
				} catch (final MVException e2) {
					m_mvDataSource.invalidate(e2.getErrorCode());
					final LogonAccountErrorException ex = new LogonAccountErrorException(e2);
					ex.setArguments(accountStr);
					throw ex;
				}
			}
			
			// POST, PUT, DELETE and any other non-GET RESTful method return through
			// processHttpRequest, which writes an HTTP response instead of query output; the
			// finally block still returns the connection.
			boolean isREST = runtime.isRestful();
			if (isREST && !runtime.isGet()) {
				return processHttpRequest(runtime, sequence, connection, fileName);
			}
			
			// Command layout: MVI_QUERY, QUERY_CMD and the file name, each followed by an
			// attribute mark; the four parameter slots are appended below, each also followed by
			// an attribute mark.
			final UnsyncStringBuffer buff = new UnsyncStringBuffer(MVConstants.MVI_QUERY);
			buff.append(MVConstants.ATTR_MARK);
			buff.append(MVConstants.QUERY_CMD).append(MVConstants.ATTR_MARK);
			buff.append(fileName).append(MVConstants.ATTR_MARK);

			// Slot 0 is selection, 1 sort, 2 output fields and 3 item ids, which is how the path
			// handling below uses slots 2 and 3. The array goes to runtime.loadURLParameters
			// before any path words are added.
			final String[] parameters = {selectionCriteria,sortCriteria,outputCriteria,""};
			runtime.loadURLParameters(parameters);
			
			// Only web-service requests have their request path split into segments; for other
			// requests the loop is skipped.
			final String[] paths = runtime.isWebService() ? runtime.getRequestEndPointPath() : null;
			
			// Segments beyond the endpoint path plus two more are extra words. For example, with a
			// two-segment endpoint and a five-segment request path, only the segment at index 4 is
			// processed.
			if (paths != null && paths.length > runtime.getWebServiceEndPointPath().length + 2) {
				// there is more than the file path 
				boolean firstArgument = true;
				for (int i=runtime.getWebServiceEndPointPath().length + 2;i<paths.length;i++) {
					String str = paths[i];
					// A query string attached to a segment is cut off. Because the check is find >
					// 0, a segment that begins with "?" is kept whole.
					int find = str.indexOf("?");
					if (find > 0) {
						str = str.substring(0, find);
					}
					// A segment can hold several space-separated words, and each word is looked up
					// separately in the file's dictionary.
					final String[] vals = str.split(" ");
					for (int j=0;j<vals.length;j++) {
						// values found in the dictionary are fields, the rest are item ids
						connection.fileRead("DICT " + fileName, vals[j]);
						// A word found in DICT fileName (file status 0) is appended to slot 2 as
						// an output field; any other word goes to slot 3 as an item id. The first
						// dictionary word clears slot 2, so fields named in the path replace the
						// incoming output criteria rather than adding to them. Example: output
						// "NAME CITY" with path words "ZIP 100" gives slot 2 " ZIP" and slot 3 "
						// 100".
						int type = 2;
						if (connection.getFileStatusCode() == 0) {
							if (firstArgument) {
								// first time reset it
								parameters[2] = "";
								firstArgument = false;
							}
						} else {
							type = 3;
						}
						parameters[type] += " " + vals[j];
					}
				}
			}
			
			// Trimming removes the leading spaces the += above adds to each slot.
			for (int i = 0; i < parameters.length; i++) {
				buff.append(parameters[i].trim()).append(MVConstants.ATTR_MARK);
			}
			// Each requested id is read before the query runs. The first id whose file status is
			// not zero ends the request with an HTTP response built from that status and id, and
			// no query is executed.
			if (parameters[3].length() > 0) {
				// See if ID exists in file
				final String[] ids = parameters[3].trim().split(" ");
				for (int i=0;i<ids.length;i++) {
					final String id = ids[i].trim();
					connection.fileRead(fileName, id);
					int status = connection.getFileStatusCode();
					
					if (status != 0) {
						runtime.writeHttpResponseFromMVStatus(status, id);
						return sequence;
					}
				}
			}
			
			stmt = connection.createStatement();
			res = stmt.executeQuery(buff.toString());
			// storeResultSet receives this module along with the alias map, and the rows are
			// written through it into the sequence.
			runtime.storeResultSet(this, runtime, res, sequence, adiAliases);

		}  catch (final MVException e) {
			// A server error passes its code to invalidate before it is wrapped. Any other
			// exception, including those from processHttpRequest, is wrapped in a plain
			// TLException.
			m_mvDataSource.invalidate(e.getErrorCode());
			throw new TLException(e);
		} catch (final Exception e) {
			throw new TLException(e);
		} finally { 
			// The result set and statement are closed before the connection is returned. Close
			// errors are dropped, so they cannot replace the exception already in flight.
			if (res != null) {
				try {
					res.close();
				} catch (final MVException e) {
					// eat exception
				}
			}
			if (stmt != null) {
				try {
					stmt.close();
				} catch (final MVException e) {
					// eat exception
				}
			}
			if (connection != null) {
				m_mvDataSource.closeConnection(runtime,connection);
			}
		}
		return sequence;
	}

	/**
	 * Lists every account the server reports by running MVI_LIST_ACCOUNTS without logging on to an
	 * account. The first column of each row is written through the renderer.
	 */
	public OutputSequence listAccounts(final Object runtimeObject, final OutputSequence sequence) throws TLException {
		
		checkExecutePermission("list-accounts");
		
		final QueryRuntime runtime = (QueryRuntime) runtimeObject;
		// The connection is taken outside the try block, so a getConnection failure propagates
		// directly and the finally block always has a connection to return.
		MVConnection connection = m_mvDataSource.getConnection(runtime);
		
		final ListAllAccountsRenderer renderer = new ListAllAccountsRenderer(runtime);

		int pos = 0;

		try {
			final MVStatement stmt = connection.createStatement();
			final MVResultSet res = stmt.executeQuery(MVConstants.MVI_LIST_ACCOUNTS + MVConstants.ATTR_MARK);
			if (res != null) {
				while (res.next()) {
					// renderer.write returns the next free output position, which carries pos from
					// one row to the next.
					pos = renderer.write(sequence, pos, 0, res.getString(1));

				}
			}
		} catch (final SQLException e) {
			// Errors surfacing as SQLException pass their code to invalidate and are reported as
			// ListAllMultivaluedAccountsErrorException.
			m_mvDataSource.invalidate(e.getErrorCode());
			throw new ListAllMultivaluedAccountsErrorException(e);
		} finally {
			m_mvDataSource.closeConnection(runtime, connection);
		}


		return sequence;
	}	
	
	/**
	 * Lists the files of the given account.
	 */
	public OutputSequence listFiles(
			final Object runtimeObject,
			final OutputSequence sequence,
			final XSString accountName
			) throws TLException {
		
		// Delegates with the shared EMPTY value as the password.
		return listFiles(runtimeObject, sequence, accountName, EMPTY);
	}
	
	/**
	 * Default argument for the shorter overloads. Every overload passes this same instance, so
	 * anything written into it would be seen by all later calls.
	 */
	private XSString EMPTY = new XSString();

	/*
	 * Lists the files of the given account, logging on with the given password.
	 */
	public OutputSequence listFiles(
			final Object runtimeObject,
			final OutputSequence sequence,
			final XSString accountName, 
			final XSString password
			) throws TLException {
		
		// Logs on to the account and writes one renderer entry per row of the file list. An empty
		// account name uses the default account, and with no default account the sequence is
		// returned untouched.
		checkExecutePermission("list-files");
		
		String accountStr = "", passwordStr = "";
		if (!accountName.isEmpty()) {
			accountStr = accountName.toString();
			passwordStr = password.toString();
		} else {
			// Use default
			final DefaultAccount account = ((MVDataSourceInstanceData)m_mvDataSource.getDataSourceDescriptor().getInstanceData()).getDefaultAccount();
			if (account != null) {
				accountStr = account.getContent();
				// The default account's password is decrypted here, while an explicit password is
				// used exactly as passed; neither is tried twice as in execute.
				passwordStr = MVEncryption.decryptDefaultAccountPassword(account);
			}

			if (accountStr.length() == 0) {
				// return nothing
				return sequence;
			}

		}
		
		final QueryRuntime runtime = (QueryRuntime) runtimeObject;
		
		MVConnection connection = null;
		
		final ListFilesFromAccountRenderer renderer = new ListFilesFromAccountRenderer(runtime, accountStr);

		int pos = 0;

		try {
			
			connection = m_mvDataSource.getConnection(runtime);						
			connection.logTo(accountStr, !(passwordStr == null || passwordStr.length() == 0) ? passwordStr : "");

			// Command layout: MVI_LIST_FILES, attribute mark, QUERY_CMD, attribute mark, then the
			// account name.
			final UnsyncStringBuffer buff = new UnsyncStringBuffer(MVConstants.MVI_LIST_FILES);
			buff.append(MVConstants.ATTR_MARK);
			buff.append(MVConstants.QUERY_CMD).append(MVConstants.ATTR_MARK);
			buff.append(accountStr);
			
			final MVStatement stmt = connection.createStatement();
			
			final MVResultSet res = stmt.executeQuery(buff.toString());
			if (res != null) {
				while (res.next()) {
					pos = renderer.write(sequence, pos, 0, res.getString(1));

				}
			}
		} catch (final MVException e) {
			// Any server error, whether from the logon or the listing, passes its code to
			// invalidate and is reported as a logon error for the account.
			m_mvDataSource.invalidate(e.getErrorCode());
			final LogonAccountErrorException ex = new LogonAccountErrorException(e);
			ex.setArguments(accountStr);
			throw ex;
		} finally {
			if (connection != null) {
				m_mvDataSource.closeConnection(runtime, connection);
			}
		}


		return sequence;
	}

	public OutputSequence listAttributeDefiningItems(final Object runtimeObject, final OutputSequence sequence, final XSString accountName, final XSString file) throws TLException {
		// Uses the data file as its own dictionary, a null include sequence (so all attributes)
		// and an empty password.
		return listAttributeDefiningItems(runtimeObject, sequence, accountName, file, file, null, EMPTY); 

	}	

	public OutputSequence listAttributeDefiningItems(final Object runtimeObject, final OutputSequence sequence, final XSString accountName, final XSString file, final InputSequence in) throws TLException {
		// Dictionary file defaults to the data file; password to EMPTY.
		return listAttributeDefiningItems(runtimeObject, sequence, accountName, file, file, in); 

	}	

	public OutputSequence listAttributeDefiningItems(final Object runtimeObject, final OutputSequence sequence, final XSString accountName, final XSString file, final XSString dictFile, final InputSequence in) throws TLException {
		return listAttributeDefiningItems(runtimeObject, sequence, accountName, file, dictFile, in, EMPTY);

	}
		
	/**
	 * listAttributeDefiningItems
	 */
	public OutputSequence listAttributeDefiningItems(
			final Object runtimeObject, 
			final OutputSequence sequence, 
			final XSString accountName, 
			final XSString file, 
			final XSString dictFile, 
			final InputSequence in,
			final XSString password) throws TLException {

		// Reads the attribute-defining items of a file through ListADI, filters them against the
		// requested attribute names and renders them. Errors propagate unchanged because the try
		// block has no catch.
		checkExecutePermission("list-attribute-defining-items");
		
		Include[] includes;
				
		String accountStr = "", passwordStr = "";
		if (!accountName.isEmpty()) {
			accountStr = accountName.toString();
			passwordStr = password.toString();
		} else {
			// Use default
			final DefaultAccount account = ((MVDataSourceInstanceData)m_mvDataSource.getDataSourceDescriptor().getInstanceData()).getDefaultAccount();
			if (account != null) {
				accountStr = account.getContent();
				passwordStr = MVEncryption.decryptDefaultAccountPassword(account);
			}

			if (accountStr.length() == 0) {
				// return nothing
				return sequence;
			}

		}

		
		// Each item of the input sequence becomes one Include holding that item's text. The
		// do/while reads the current item before advancing, so the sequence must already be on its
		// first item once it is known not to be empty.
		if (in != null && !in.isEmpty()) {
			final List<Include> vals = new ArrayList<Include>();
			do {
				final Include inc = new Include();
				inc.setContent(in.getTypedValue().toString());
				vals.add(inc);
			} while (in.next());
			includes = vals.toArray(new Include[vals.size()]);
		} else {
			// select all attributes
			includes = new Include[]{new Include()};
			includes[0].setContent("*");
		}
	
		final QueryRuntime runtime = (QueryRuntime) runtimeObject;
		MVConnection connection = null;
		
		String fileName;
		List adis;
		try {
						
			connection = m_mvDataSource.getConnection(runtime);
			// ListADI gets the connection and logs on itself using the account, file, dictionary
			// file, includes and password. An empty dictFile falls back to the data file name.
			final ListADI list = new ListADI(connection, accountStr, file.toString(), dictFile.isEmpty() ? file.toString() : dictFile.toString(), includes, !(passwordStr == null || passwordStr.length() == 0) ? passwordStr : "");
			// The same include array drives both the ListADI read and the filter that turns its
			// meta-node list into the list handed to the renderer.
			final ADIsToXMLNodesFilter filter = new ADIsToXMLNodesFilter(includes, null);
			
			adis = filter.validate(runtime, list.getADIMetaNodeList());
			fileName = list.getFileName();
			
		} finally {
			if (connection != null) {
				m_mvDataSource.closeConnection(runtime, connection);
			}
		}

		// Rendering happens after the connection has been returned; it uses only the file name and
		// list collected inside the try block.
		final ListADIRenderer renderer = new ListADIRenderer(runtime, fileName, adis);
		renderer.render(sequence, 0);
		
		return sequence;
	}

	public OutputSequence listSubroutines(
			final Object runtimeObject,
			final OutputSequence sequence,
			final XSString accountName) throws TLException {
		
		// Defaults: empty password, no name filter, library entries not included.
		return listSubroutines(runtimeObject, sequence, accountName, EMPTY, EMPTY, XSBoolean.FALSE);
		
	}
	
	public OutputSequence listSubroutines(
			final Object runtimeObject,
			final OutputSequence sequence,
			final XSString accountName,
			final XSString password) throws TLException {
		
		return listSubroutines(runtimeObject, sequence, accountName, password, EMPTY, XSBoolean.FALSE);
		
	}
	
	public OutputSequence listSubroutines(
			final Object runtimeObject,
			final OutputSequence sequence,
			final XSString accountName,
			final XSString password,
			final XSString name) throws TLException {
		
		return listSubroutines(runtimeObject, sequence, accountName, password, name, XSBoolean.FALSE);
		
	}
	
	/**
	 * Writes the subroutines of the given account into the specified output sequence.
	 */
	public OutputSequence listSubroutines(
			final Object runtimeObject, 
			final OutputSequence sequence, 
			final XSString accountName, 
			final XSString password, 
			final XSString name, 
			final XSBoolean includeLibrary
			) throws TLException {

		// Logs on and writes one renderer entry per subroutine row. An empty explicit password
		// becomes "", and the default account's password is decrypted.
		checkExecutePermission("list-subroutines");
				
		String accountStr = "";
		String passwordStr = "";
		if (!accountName.isEmpty()) {
			accountStr = accountName.toString();
			passwordStr = password.isEmpty() ? "" : password.toString();
		} else {
			// Use default
			final DefaultAccount account = ((MVDataSourceInstanceData)m_mvDataSource.getDataSourceDescriptor().getInstanceData()).getDefaultAccount();
			if (account != null) {
				accountStr = account.getContent();
				passwordStr = MVEncryption.decryptDefaultAccountPassword(account);
			}
		}

		// Reached with an empty account only when the default account is missing or empty; the
		// sequence is then returned unchanged.
		if (accountStr.length() == 0) {
			// return nothing
			return sequence;
		}
		
		final QueryRuntime runtime = (QueryRuntime) runtimeObject;
		MVConnection connection = null;
		
		final ListSubsFromAccountRenderer renderer = new ListSubsFromAccountRenderer(runtime, accountStr);
				
		int pos = 0;
		
		
		try {
			connection = m_mvDataSource.getConnection(runtime);

			connection.logTo(accountStr, !(passwordStr == null || passwordStr.length() == 0) ? passwordStr : "");
			
			// Command layout: MVI_LIST_SUBROUTINES, attribute mark, the name filter or "",
			// attribute mark, then the text of includeLibrary or "" when it is empty.
			final UnsyncStringBuffer buff = new UnsyncStringBuffer();
			buff.append(MVConstants.MVI_LIST_SUBROUTINES);
			buff.append(MVConstants.ATTR_MARK);
			buff.append(name.isEmpty() ? "" : (CharSequence) name);
			buff.append(MVConstants.ATTR_MARK);
			buff.append(includeLibrary.isEmpty() ? "" : (CharSequence) includeLibrary);
			
			final MVStatement stmt = connection.createStatement();
			
			final MVResultSet res = stmt.executeQuery(buff.toString());
			if (res != null) {
				while (res.next()) {
					// Each row is a dynamic array. Attributes 1, 2, 3, 5, 6 and 8 are extracted
					// and passed to the renderer in that order; attributes 4 and 7 are not used.
					final String item = res.getCurrentRow();
					pos = renderer.write(sequence, pos, 0, 
							MVString.extract(item, 1), 
							MVString.extract(item, 2),
							MVString.extract(item, 3),
							MVString.extract(item, 5),
							MVString.extract(item, 6),
							MVString.extract(item, 8)
					);

				}
			}
		} catch (final MVException e) {
			m_mvDataSource.invalidate(e.getErrorCode());
			// The server error is turned into a specific TLException by MVExceptionFactory after
			// invalidate is given its code.
			throw MVExceptionFactory.getInstance().create(e);
		} finally {
			if (connection != null) {
				m_mvDataSource.closeConnection(runtime, connection);
			}
		}

		
		return sequence;		
	}
	
	/**
	 * Maps a subroutine to a query function. The input sequence holds the
	 * function descriptor (mapping) as XML; the subroutine is not verified.
	 */
	public XSBoolean mapSubroutine(final Object runtimeObject, final InputSequence in) throws TLException {
		// Passes notVerified = true, so the mapping is stored without describing the subroutine on
		// the server.
		return mapSubroutine(runtimeObject, in, true);	   
	}

	/**
	 * Passes notVerified = false, so map calls verifySubroutine with verify = true and any
	 * mismatch found after the subroutine is described throws before anything is stored.
	 */
	public XSBoolean mapSubroutineVerified(final Object runtimeObject, final InputSequence in) throws TLException {
		return mapSubroutine(runtimeObject, in, false);	   
	}

	/**
	 * Returns an empty boolean for an empty input sequence. Otherwise it returns true when the
	 * descriptor was newly mapped and false when a descriptor with that name already existed.
	 */
	public XSBoolean mapSubroutine(final Object runtimeObject, final InputSequence in, final boolean notVerified) throws TLException {
	   	checkExecutePermission("map-subroutine");
		XSBoolean ret = new XSBoolean();
		ret.makeEmpty();

		if (!in.isEmpty()) {
			final MVFunctionDescriptor desc = readFunctionDescriptor(in);
			ret = map(runtimeObject, desc, FunctionType.Subroutine, true, notVerified);
		}
		
		return ret;
	}	
	
	/**
	 * Maps a query to a query function. The input sequence holds the
	 * function descriptor (mapping) as XML.
	 */
	public XSBoolean mapQuery(final Object runtimeObject, final InputSequence in) throws TLException {
	   	checkExecutePermission("map-query");
		XSBoolean ret = new XSBoolean();
		ret.makeEmpty();

		if (!in.isEmpty()) {
			final MVFunctionDescriptor desc = readFunctionDescriptor(in);
			// Query mappings are never verified; whether a query or a subroutine executable is
			// built is decided later by the descriptor's own getIsAQL flag.
			ret = map(runtimeObject, desc, FunctionType.AQL, true, true);
		}
		
		return ret;		 
	}	
	
	public XSBoolean unmapSubroutine(final Object runtimeObject, final XSString name) throws TLException {
	
		checkExecutePermission("unmap-subroutine");
		
	 	// Persists the descriptor file after unmapping.
	 	return unmap(runtimeObject, name, true);   
	}

	/**
	 * Returns empty for an empty name, otherwise whether a descriptor was removed. A registered
	 * MVExecutable needs UNMAP_SUBROUTINE permission and is dropped from both the instance data
	 * and the function registry. A name with no executable behind it only has the first matching
	 * descriptor removed from the instance data.
	 */
	private XSBoolean unmap(final Object runtimeObject, final XSString name, final boolean writeDescriptor) throws TLException {
		boolean unmapped = false;
		XSBoolean ret = new XSBoolean();
		ret.makeEmpty();
	 	if (!name.isEmpty()) { 
	 		// 1. Unbind the function from the function register
	 		// 2. Update the register of the underlying function descriptor
	 		// 3. Remove the underlying function descriptor from persistent storage

	 		final FunctionDescriptor function = getFunction(name);
	 		final boolean isExecutableFunction = (function instanceof MVExecutable);

	 		if(isExecutableFunction) {
	 			final MVExecutable executable = (MVExecutable)function;
	 			if(executable.isPermitted(FunctionPermission.UNMAP_SUBROUTINE)) {
		 			removeFunctionDescriptor(name.toString());
		 			unregister(name);
		 			unmapped = true;
	 				
	 			} else {
	 				// Permission failure throws before anything is removed or written.
	 				final FunctionOperationPermissionException e = new FunctionOperationPermissionException();
	 				e.setArguments(executable.getFunctionDescriptor().getName(), FunctionPermission.UNMAP_SUBROUTINE.toString());
					throw e;
	 			}

	 		} else {
	 			final MVDataSourceInstanceData instanceData = (MVDataSourceInstanceData)m_mvDataSource.getDataSourceDescriptor().getInstanceData(); 
	 			final MVFunctionDescriptor[] functionDescriptors = instanceData.getFunctionDescriptor();
	 			final String localName = name.toString();
	 			for (MVFunctionDescriptor desc : functionDescriptors) {
	 				if (desc.getName().equals(localName)) {
	 					instanceData.removeFunctionDescriptor(desc);
	 					unmapped = true;

	 					break;
	 				}
	 			}
	 		} 
	 		// remap passes false here so that the descriptor file is written only once, by map.
	 		// With true, the file is written even when no name matched.
	 		if (writeDescriptor) {
	 			m_mvDataSource.getDataSourceDescriptor().writeDescriptor((QueryRuntime)runtimeObject);
	 		}
	 		ret.attach(unmapped);
	 		
	 	}
	 	return ret;
	}

	public XSBoolean unmapQuery(final Object runtimeObject, final XSString name) throws TLException {
		
		checkExecutePermission("unmap-query");
		return unmap(runtimeObject, name, true); 
	}
		
	/*
	 * maps the function to Query Runtime 
	 */
	private XSBoolean map(final Object runtimeObject, final MVFunctionDescriptor desc,  final FunctionType type, final boolean update, final boolean notVerified) throws TLException {
		
		final QueryRuntime runtime = (QueryRuntime)runtimeObject;
		final String name = desc.getName();
		final MVDataSourceInstanceData instanceData = ((MVDataSourceInstanceData)m_mvDataSource.getDataSourceDescriptor().getInstanceData());

		final XSBoolean ret = new XSBoolean();
		ret.makeEmpty();
		
		final boolean isMapped = isMapped(name);
		if (!isMapped) {
		   	// With update set, the plaintext password is encrypted before storage. remap passes
		   	// update = false because the descriptor it re-adds was taken from instance data, where
		   	// its password is already stored encrypted.
		   	if (desc.getPassword() != null && update) {
		   		desc.setPassword(MVEncryption.encrypt(desc.getPassword()));
		   	}
		   	// Runs after encryption because verifySubroutine decrypts the descriptor's password
		   	// before logging on.
		   	if (!notVerified) verifySubroutine(desc, m_mvDataSource, runtime, true);
			
			// Not mapped so write out the function descriptor data
			instanceData.addFunctionDescriptor(desc);
			// And bind in the function impl. 
			register(runtime, desc);
			// Adds one policy for each FunctionPermission to the same descriptor object the
			// executable was just built from, before the descriptor file is written.
			setSecurityPolicies(desc);
			m_mvDataSource.getDataSourceDescriptor().writeDescriptor(runtime);
		}
		ret.attach(!isMapped);

		return ret;
	}
	
	/**
	 * Applies an edited descriptor by unmapping without writing, then mapping without verification
	 * or re-encryption, which writes once. unmap's permission check still applies, so a caller
	 * without UNMAP_SUBROUTINE on an executable function cannot remap it.
	 */
	private XSBoolean remap(final Object runtimeObject, final XSString name, final MVFunctionDescriptor desc) throws TLException {
		unmap(runtimeObject, name, false);
		return map(runtimeObject, desc, FunctionType.Subroutine, false, true);
	}
	
	/**
	 * Only tests a logon and returns the connection immediately. A failed logon is logged and
	 * reported as false rather than thrown, and an empty account gives false without a connection
	 * being taken. The password is used as given, with no decryption.
	 */
	public XSBoolean logto(final Object runtimeObject, final XSString account, final XSString password) throws TLException {
		
		checkExecutePermission("logto");
		
  		boolean ret = false;
  		
  		final QueryRuntime runtime = (QueryRuntime) runtimeObject;
  		if (!account.isEmpty()) {
  			String accountStr = "";
  			String passwordStr = "";
  			accountStr = account.toString();
  			passwordStr = password.isEmpty() ? "" : password.toString();
  			// Connect to MV account
  			
  			MVConnection connection = m_mvDataSource.getConnection(runtime);
  			try {
   				connection.logTo(accountStr, passwordStr);
  				ret = true;
  			} catch (final MVException e) {
				TraceLogMessage.error(e);
  			} finally {
  				if (connection != null) {
					m_mvDataSource.closeConnection(runtime, connection);
  				}
  			}
  		}
  			
  		return XSBoolean.getBoolean(ret);

	}

	/**
	 * Pings the server and returns true if any row of MVI_PING_COMMAND's output is non-empty.
	 * Failures are logged, invalidate the data source and give false instead of being thrown.
	 */
	public XSBoolean testConnection(final Object runtimeObject) throws TLException {
		
		checkExecutePermission("test-connection");
		
		final QueryRuntime runtime = (QueryRuntime) runtimeObject;
		boolean ret = false;

		MVConnection connection = null;
		
		
		try {
			final UnsyncStringBuffer buff = new UnsyncStringBuffer();
			buff.append(MVConstants.MVI_PING_COMMAND);
			
			connection = m_mvDataSource.getConnection(runtime);
			
			String accountStr = "", passwordStr = "";
			final DefaultAccount account = ((MVDataSourceInstanceData)m_mvDataSource.getDataSourceDescriptor().getInstanceData()).getDefaultAccount();
			// The default account is used only if it has non-empty content; otherwise the built-in
			// account constants below are used for the logon.
			if (account != null && account.getContent() != null && account.getContent().length() > 0) {
				accountStr = account.getContent();
				passwordStr = MVEncryption.decryptDefaultAccountPassword(account);
			}

			if (accountStr.length() == 0) {
				// logon to MVSP account
				accountStr = MVConstants.MVI_ACCOUNT_NAME;
				passwordStr = MVConstants.MVI_ACCOUNT_PASSWORD;
			}			
			
			connection.logTo(accountStr, passwordStr);
			
			final MVStatement stmt = connection.createStatement();
			
			final MVResultSet rs = stmt.executeQuery(buff.toString());
			while(rs.next()) {
				final String row = rs.getCurrentRow();
				if (row != null && row.length() > 0) {
					ret = true;
				}
			}
			rs.close();
			
		} catch (final MVException e) {
			m_mvDataSource.invalidate(e.getErrorCode());
			runtime.log(4, MVExceptionFactory.getInstance().create(e));
			ret = false;
		} catch (final TLException e) {
			// A TLException such as a getConnection failure carries no server code, so a fixed
			// code is passed to invalidate.
			m_mvDataSource.invalidate(1006);
			runtime.log(4, e);
			ret = false;
		}
		finally {
			if (connection != null) {
				m_mvDataSource.closeConnection(runtime,connection);
			}
		}
		
		return XSBoolean.getBoolean(ret);
	}

	/**
	 * Stores the first value of the first attribute of the connection's server version string. A
	 * connection failure is logged rather than thrown, and a value is still stored, built from the
	 * empty version string.
	 */
	public OutputSequence mvspVersion(final Object runtimeObject, final OutputSequence sequence) throws TLException {

		checkExecutePermission("mvsp-version");
		
		final QueryRuntime runtime = (QueryRuntime) runtimeObject;
		
		
		MVConnection connection = null;
		
		String version = "";
		try {
			connection = m_mvDataSource.getConnection(runtime);
			version = connection.getServerVersion();
			
		} catch (final TLException e) {
			runtime.log(4, e);
		} finally {
			if (connection != null) {
				m_mvDataSource.closeConnection(runtime, connection);
			}
		}
		sequence.storeTypedValue(new XSString(MVString.extract(version, 1, 1)));
		
		return sequence;
	}
	
	public OutputSequence databaseVersion(final Object runtimeObject, final OutputSequence sequence) throws TLException {
		
		// Unlike mvspVersion, this runs VERSION_CMD as a query through getVersion and stores
		// attribute 1 of the result.
		checkExecutePermission("database-version");
		
		final XSString sv = new XSString();
		sv.attach(MVString.extract(getVersion(runtimeObject), 1));
		sequence.storeTypedValue(sv);
		
		return sequence;
	}
	
	/**
	 * Rows are concatenated with no separator between them. Failures are logged, not thrown, so
	 * callers always receive a string, empty when nothing was read.
	 */
	private String getVersion(final Object runtimeObject) throws TLException {
		final QueryRuntime runtime = (QueryRuntime) runtimeObject;
		
		MVConnection connection = null;
		
		final StringBuilder version = new StringBuilder();
		try {
			final UnsyncStringBuffer buff = new UnsyncStringBuffer();
			buff.clear();
			buff.append(MVConstants.MVI_QUERY).append(MVConstants.ATTR_MARK);
			buff.append(MVConstants.VERSION_CMD);
			
			connection = m_mvDataSource.getConnection(runtime);
			
			final MVStatement stmt = connection.createStatement();
			
			final MVResultSet rs = stmt.executeQuery(buff.toString());
			while(rs.next()) {
				final String row = rs.getCurrentRow();
				version.append(row);
			}
			rs.close();
			
		} catch (final MVException e) {
			runtime.log(4, MVExceptionFactory.getInstance().create(e));
		} catch (final TLException e) {
			runtime.log(4, e);
		}
		finally {
			if (connection != null) {
				m_mvDataSource.closeConnection(runtime,connection);
			}
		}
		
		return version.toString();
	}	
	
	/**
	 * Describes the subroutine on the server and checks the description against the mapping. The
	 * argument bindings check always throws on a mismatch. Type, argument count, optimization and
	 * precision mismatches throw when verify is set and are only logged as warnings otherwise.
	 */
	public static void verifySubroutine(final MVFunctionDescriptor desc, final MVDataSource dataSource, final QueryRuntime runtime, final boolean verify) throws TLException  {

		MVConnection connection = null;
		boolean described = false;
		
		try {
			final UnsyncStringBuffer buff = new UnsyncStringBuffer();
			buff.append(MVConstants.MVI_DESCRIBE_PROGRAM);
			buff.append(MVConstants.ATTR_MARK);
			buff.append(desc.getSubroutine());
			
			connection = dataSource.getConnection(runtime);
			
			String accountStr = "", passwordStr = "";
			// A descriptor with its own account supplies a password that is decrypted here.
			// Otherwise the default account is used when it has non-empty content; with neither,
			// AccountNameMapException is raised.
			if (desc.getAccount() != null && desc.getAccount().length() > 0) {
				accountStr = desc.getAccount();
				passwordStr = MVEncryption.decrypt(desc.getPassword());
			} else {
				// Use default
				final DefaultAccount account = ((MVDataSourceInstanceData)dataSource.getDataSourceDescriptor().getInstanceData()).getDefaultAccount();
				if (account != null && account.getContent() != null && account.getContent().length() > 0) {
					accountStr = account.getContent();
					passwordStr = MVEncryption.decryptDefaultAccountPassword(account);
				}

			}	
			
			if (accountStr.length() == 0) {
				throw new AccountNameMapException();
			}

			connection.logTo(accountStr, passwordStr);
			
			final MVStatement stmt = connection.createStatement();
			
			final MVResultSet rs = stmt.executeQuery(buff.toString());
			String row = "";
			// The loop leaves row holding the last row read, and that row is the one parsed below.
			// A row starting with ERROR stops the loop with an exception chosen by its prefix, and
			// unknown prefixes become MVServerResponseException carrying the row.
			while(rs.next()) {
				row = rs.getCurrentRow();
				if (row.startsWith("ERROR")) {
					if (row.startsWith("ERROR: DOES NOT EXIST IN THE MASTER DICTIONARY OF THIS ACCOUNT")) {
						final SubroutineExistException ex = new SubroutineExistException();
						ex.setArguments(desc.getName(), desc.getSubroutine(), accountStr);
						throw ex;
					} else if (row.startsWith("ERROR: UNABLE TO OPEN DICT")) {
						final SubroutineFileException ex = new SubroutineFileException();
						ex.setArguments(desc.getName(), desc.getSubroutine(), MVString.extract(row, 1, 2));
						throw ex;
					} else if (row.startsWith("ERROR: NOT A BINARY ITEM")) {
						final SubroutineObjectException ex = new SubroutineObjectException();
						ex.setArguments(desc.getName(), desc.getSubroutine());
						throw ex;
					} else if (row.startsWith("ERROR: NOT A CATALOGED SUBROUTINE")) {
						final SubroutineCatalogException ex = new SubroutineCatalogException();
						ex.setArguments(desc.getName(), desc.getSubroutine());
						throw ex;
					} else {
						throw new MVServerResponseException(row);
					}
				}
			}
			rs.close();
			// Set only after the whole result has been read without an ERROR row. The catch block
			// uses it to decide whether an exception is rethrown.
			described = true;
			
			// attribute 4: type, 5: argument count, 6: precision, 7: optimization
			final String code = MVString.extract(row, 4);
			final String precision = MVString.extract(row, 6);
			final String optimize = MVString.extract(row, 7);
			// The type attribute has to be exactly "1".
			if (!code.equals("1")) {
				if (verify) {
					final SubroutineTypeException ex = new SubroutineTypeException();
					ex.setArguments(desc.getName(), desc.getSubroutine());
					throw ex;
				} else {
					final SubroutineTypeWarning ex = new SubroutineTypeWarning();
					ex.setArguments(desc.getName(), desc.getSubroutine());
					runtime.log(4, ex);
				}
			}
			
			// An argument count that does not parse stays -1 and is therefore reported as a
			// mismatch against any non-negative descriptor count.
			int args = -1;
			
			try {
				args = Integer.parseInt(MVString.extract(row, 5));
			} catch (final NumberFormatException ex) {
				;
			}
			
			if (args != desc.getArgumentCount()) {
				if (verify) {
					final SubroutineArgumentsException ex = new SubroutineArgumentsException();
					ex.setArguments(desc.getName(), desc.getSubroutine(), args, desc.getArgumentCount());
					throw ex;
				} else {
					final SubroutineArgumentsWarning ex = new SubroutineArgumentsWarning();
					ex.setArguments(desc.getName(), desc.getSubroutine(), args, desc.getArgumentCount());
					runtime.log(4, ex);
				}
			}
			
			
			
			// Each argument must have an input or an output binding. This check throws whatever
			// the verify flag is.
			for (int i=0;i<desc.getArgumentCount();i++) {
				final Argument arg = desc.getArgument(i);
				if (arg.getInput() == null && arg.getOutput() == null) {
					final SubroutineArgumentMapException ex = new SubroutineArgumentMapException();
					ex.setArguments(desc.getName(), desc.getSubroutine(), arg.getName());
					throw ex;
				}
			}
			
			// The optimization attribute must be exactly "1".
			if (!optimize.equals("1")) {
				if (verify) {
					final SubroutineOptimizeException ex = new SubroutineOptimizeException();
					ex.setArguments(desc.getName(), desc.getSubroutine());
					throw ex;
				} else {
					final SubroutineOptimizeWarning ex = new SubroutineOptimizeWarning();
					ex.setArguments(desc.getName(), desc.getSubroutine());
					runtime.log(4, ex);
				}
			}
			// The precision attribute must be exactly "4" or "-1".
			if (!precision.equals("4") && !precision.equals("-1")) {
				if (verify) {
					final SubroutinePrecisionException ex = new SubroutinePrecisionException();
					ex.setArguments(desc.getName(), desc.getSubroutine());
					throw ex;
				} else {
					final SubroutinePrecisionWarning ex = new SubroutinePrecisionWarning();
					ex.setArguments(desc.getName(), desc.getSubroutine());
					runtime.log(4, ex);
				}
				
			}
			
			
			
		} catch (final Exception e) {
			// a subroutine that was described but does not match its mapping is an error
			if (described && e instanceof TLException) {
				throw (TLException)e;
			}
			final SubroutineVerificationWarning ex = new SubroutineVerificationWarning(e);
			ex.setArguments(desc.getName(), desc.getSubroutine());
			runtime.log(4, ex);
		} finally {
			if (connection != null) {
				dataSource.closeConnection(runtime,connection);
			}
		}
		
	}
	
	/**
	 * Runs once from the constructor. It first gives each built-in function of this module a
	 * descriptor with an EXECUTE_FUNCTION policy, skipping call and any name that already has a
	 * descriptor; a TLException there ends that pass early. It then walks every descriptor,
	 * binding subroutine- or query-backed ones as executables and keeping an MVPermissable for the
	 * rest. A failure there is logged per descriptor, so one bad mapping does not stop the others.
	 */
	private void register() {
		
	 	final MVDataSourceInstanceData instanceData = ((MVDataSourceInstanceData)m_mvDataSource.getDataSourceDescriptor().getInstanceData());
	 	
		try {
			final String name = CALL_FUNCTION_IMPLEMENTATION_NAME.toString();
			for (final FunctionDescriptor desc : getFunctions()) {
				// MVExecutable functions already have descriptors of their own, so only the
				// module's built-ins are given one here.
				if (!(desc instanceof MVExecutable)) {
					// Give each built-in function except call a descriptor with an execute policy
					final String localName = desc.getName().getLocalName().toString(); 
					if (!isMapped(localName) && !localName.equals(name)) {
						final MVFunctionDescriptor mvDesc = new MVFunctionDescriptor();
						mvDesc.setName(localName);
						// The policy's groups come from the user of the current request session at
						// the moment the module is built; with no user, the policy gets no group.
						setSecurityPolicies(mvDesc, FunctionPermission.EXECUTE_FUNCTION);
						instanceData.addFunctionDescriptor(mvDesc);
					}
				}
			}
		} catch (final TLException e) {
			TraceLogMessage.error(e);
		}
		

		final MVFunctionDescriptor[] functionDescriptors = instanceData.getFunctionDescriptor();

		// Ensure that the collected prefixes are reloaded
		final QueryRuntime runtime = DefaultSystemContext.getInstance();
		StaticContext.loadDefaultMappings(runtime.getPrefixMapping());

		// Executables built here use the system context runtime rather than a request runtime.
		for (final MVFunctionDescriptor desc : functionDescriptors) {

			try {
				if (desc.getSubroutine() != null || desc.getIsAQL()) {
					register(runtime, desc);
				} else {
					// Built-in descriptors land here, under the same name checkExecutePermission
					// is later called with.
					m_moduleFunctionPermissions.put(desc.getName(), new MVPermissable(m_mvDataSource, desc));	
				}
			} catch(final TLException e) {
				TraceLogMessage.error(e);
			}
		}

		getFunction(CALL_FUNCTION_IMPLEMENTATION_NAME).setAccessRights(AccessRights.PRIVATE);
	}
	
	private void register(final QueryRuntime runtime, final MVFunctionDescriptor desc)	throws TLException {
			
		// Builds an executable for the descriptor and binds it into the module; unmap's unregister
		// reverses this.
		register(newExecutable(runtime, desc));

	}
	
	private MVExecutable newExecutable(final QueryRuntime runtime, final MVFunctionDescriptor desc) throws TLException {
		// The descriptor's getIsAQL flag alone chooses between a query-backed and a
		// subroutine-backed executable.
		return desc.getIsAQL() ? new MVExecutableAQL(this, runtime, desc) : new MVExecutableSub(this, runtime, desc); 
	}
	
	/**
	 * Works only with the MVRuntime that begin() creates for an MVExecutable function; any other
	 * runtime object raises CallMapException.
	 */
	public static OutputSequence call(final Object runtimeObject, final OutputSequence sequence, final Item[] in) throws TLException {
		if (runtimeObject instanceof MVRuntime) {
			return ((MVRuntime)runtimeObject).execute(in, sequence);
		} else {
			throw new CallMapException();
		}
	}
	
	public static OutputSequence call(final Object runtimeObject, final OutputSequence sequence) throws TLException {
		// Same as the array form with no arguments.
		return call(runtimeObject, sequence, new Item[0]);		
	}

	public MVDataSource getDataSource() {
		return m_mvDataSource;
	}
	
	/**
	 * Adds one policy for a single permission, with groups chosen by createSecurityPolicy from the
	 * current session user.
	 */
	public static void setSecurityPolicies(final MVFunctionDescriptor desc, final FunctionPermission permission) throws TLException {
		desc.addPolicy(createSecurityPolicy(permission));
	}
	
	/**
	 * Adds a parsed dynamic array descriptor to a mapped function, replacing an existing array of
	 * the same name, then remaps the function. Empty input returns empty, and an unknown function
	 * name throws FunctionLocateException.
	 */
	public XSBoolean createDynamicArray(final Object runtimeObject, final XSString name, final InputSequence in) throws TLException {
		
		checkExecutePermission("create-dynamic-array");
		MVDynamicArrayDescriptor dynamicArrayDesc;
		MVFunctionDescriptor functionDesc = null;
		MVFunctionDescriptor[] functionDescs;
		String localName;
		MVDynamicArrayDescriptor deleted = null;
		
		final MVDataSourceInstanceData instanceData = ((MVDataSourceInstanceData)m_mvDataSource.getDataSourceDescriptor().getInstanceData());
		final XSBoolean ret = new XSBoolean();
		ret.makeEmpty();
		
		if (!in.isEmpty()) {
			dynamicArrayDesc = readDynamicArrayDescriptor(in);
			
			functionDescs = instanceData.getFunctionDescriptor();
			localName = name.toString();
			// The function is found by exact name among the instance data descriptors, not among
			// registered functions, so built-in descriptors can match as well.
			for (MVFunctionDescriptor desc : functionDescs) {
				if(desc.getName().equals(localName)) {
					functionDesc = desc;
					break;
				}
			}
			
			if(functionDesc != null) {

				String arrayName = dynamicArrayDesc.getName();
				for (int i=0;i<functionDesc.getDynamicArrayCount();i++) {
					if (functionDesc.getDynamicArray(i).getName().equals(arrayName)) {
						deleted = functionDesc.getDynamicArray(i);
						break;
					}
				}
				// Removal before adding keeps at most one array with that name on the descriptor.
				if (deleted != null) {
					functionDesc.removeDynamicArray(deleted);
				}
				functionDesc.addDynamicArray(dynamicArrayDesc);
				// remap writes the descriptor file and rebinds the executable so the new array
				// takes effect.
				remap(runtimeObject, name, functionDesc);
			} else {
				throw new FunctionLocateException(name.toString());
			}
			
			ret.attach(true);
		}
		
		return ret;
	}
	
	
	
	/**
	 * Removes the first array whose name matches, or whose name is null. Argument bindings that
	 * referred to the dropped name become simple xs:string bindings with no array name, and the
	 * function is remapped. Returns false when no array matched; an unknown function name throws.
	 */
	public XSBoolean dropDynamicArray(final Object runtimeObject, final XSString name, final XSString dynamicArrayName) throws TLException {
		checkExecutePermission("drop-dynamic-array");
		final MVDataSourceInstanceData instanceData = ((MVDataSourceInstanceData)m_mvDataSource.getDataSourceDescriptor().getInstanceData());

		final XSBoolean ret = new XSBoolean();
		ret.makeEmpty();

		boolean remap = false;
		final String arrayDescName = dynamicArrayName.toString();
		
		final MVFunctionDescriptor[] functionDescs = instanceData.getFunctionDescriptor();
		MVFunctionDescriptor functionDesc = null;
		final String localName = name.toString();
		for (MVFunctionDescriptor desc : functionDescs) {
			if(desc.getName().equals(localName)) {
				functionDesc = desc;
				break;
			}
		}

		if(functionDesc != null) {
			Argument arg;
			// i is advanced at the bottom only when nothing was removed, because a removal leaves
			// the loop through break.
			for (int i=0; i < functionDesc.getDynamicArrayCount();) {
				final MVDynamicArrayDescriptor arrayDesc = functionDesc.getDynamicArray(i);
				
				if (arrayDesc.getName() == null || arrayDesc.getName().equals(arrayDescName)) {
					remap = true;
					functionDesc.removeDynamicArray(arrayDesc);
					// arguments bound to the dropped array fall back to a simple string
					for (int j=0;j<functionDesc.getArgumentCount();j++) {
						arg = functionDesc.getArgument(j);
						if (arg.getInput() != null) {
							String arrName = arg.getInput().getDynamicArrayName();
							if (arrName != null && arrName.equals(arrayDescName)) {
								arg.getInput().setDynamicArrayName("");
								arg.getInput().setMode(FunctionBindingMode.valueOf("simple"));
								arg.getInput().setType("xs:string");
							}
						}
						
						if (arg.getOutput() != null) {
							String arrName = arg.getOutput().getDynamicArrayName();
							if (arrName != null && arrName.equals(arrayDescName)) {
								arg.getOutput().setDynamicArrayName("");
								arg.getOutput().setMode(FunctionBindingMode.valueOf("simple"));
								arg.getOutput().setType("xs:string");
							}

						}
						
					}
					break;
				}
				i++;

			}
			
			if (remap) {
				remap(runtimeObject, name, functionDesc);
			}
			ret.attach(remap);
		} else {
			throw new FunctionLocateException(name.toString());
		}

		return ret;
	}
	
	/**
	 * Replaces the named array with the parsed descriptor. Returns false without remapping when
	 * the function has no array of that name, and throws FunctionLocateException when the function
	 * itself is unknown. Empty input returns empty.
	 */
	public XSBoolean alterDynamicArray(final Object runtimeObject, final XSString name, final XSString dynamicArrayName, final InputSequence in) throws TLException  {
		checkExecutePermission("alter-dynamic-array");
		String arrayDescName;
		MVDynamicArrayDescriptor dynamicArrayDesc, deleteArray = null;
		MVFunctionDescriptor functionDesc = null;
		MVFunctionDescriptor[] functionDescs;

		
		final MVDataSourceInstanceData instanceData = ((MVDataSourceInstanceData)m_mvDataSource.getDataSourceDescriptor().getInstanceData());
		
		final XSBoolean ret = new XSBoolean();
		ret.makeEmpty();
		
		if (!in.isEmpty()) {
			dynamicArrayDesc = readDynamicArrayDescriptor(in);
			
			functionDescs = instanceData.getFunctionDescriptor();
			final String localName = name.toString();
			for (MVFunctionDescriptor desc : functionDescs) {
				if(desc.getName().equals(localName)) {
					functionDesc = desc;
					break;
				}
			}

			if(functionDesc != null) {
				
				arrayDescName = dynamicArrayName.toString();
				
				for (int i=0;i<functionDesc.getDynamicArrayCount();i++) {
					if (functionDesc.getDynamicArray(i).getName().equals(arrayDescName)) {
						deleteArray = functionDesc.getDynamicArray(i);
						break;
					}
				}
				if (deleteArray != null) {
					functionDesc.removeDynamicArray(deleteArray);
					functionDesc.addDynamicArray(dynamicArrayDesc);
				} else {
					ret.attach(false);
					return ret;
				}
				
				if (!dynamicArrayName.equals(dynamicArrayDesc.getName())) {
					Argument arg;
					// Arguments bound to the old array name are pointed at the new descriptor's
					// name, so no binding is left referring to an array that no longer exists.
					for (int i=0;i<functionDesc.getArgumentCount();i++) {
						arg = functionDesc.getArgument(i);
						if (arg.getInput() != null) {
							final String arrName = arg.getInput().getDynamicArrayName();
							if (arrName != null && arrName.equals(arrayDescName)) {
								arg.getInput().setDynamicArrayName(dynamicArrayDesc.getName());
							}
						}
						if (arg.getOutput() != null) {
							final String arrName = arg.getOutput().getDynamicArrayName();
							if (arrName != null && arrName.equals(arrayDescName)) {
								arg.getOutput().setDynamicArrayName(dynamicArrayDesc.getName());
							}
							
						}
					}
				}
				
				// The edit takes effect only after remap rebinds the executable and writes the
				// descriptor file.
				remap(runtimeObject, name, functionDesc);
			} else {
				throw new FunctionLocateException(name.toString());
			}
			
			ret.attach(true);
		}
		
		return ret;
	}
	
	/**
	 * Serializes the input sequence to XML text and unmarshals it with Castor into an
	 * MVFunctionDescriptor, with validation on and unknown attributes or elements rejected. Castor
	 * parse errors become FunctionDescriptorParseException carrying the parser message; anything
	 * else becomes FunctionDescriptorFormatException.
	 */
	private static MVFunctionDescriptor readFunctionDescriptor(final InputSequence in) throws TLException {
		try {
			final InputSequenceStream inStream = new InputSequenceStream();
			inStream.serialize(in, true);
			
			InputStreamReader reader = new InputStreamReader(inStream);
			final Unmarshaller m = new Unmarshaller(MVFunctionDescriptor.class);

			m.setIgnoreExtraAttributes(false);
			m.setIgnoreExtraElements(false);
			m.setValidation(true);

			return (MVFunctionDescriptor)m.unmarshal(reader);
		} catch(final MarshalException e) {
			final FunctionDescriptorParseException ex = new FunctionDescriptorParseException();
			ex.setArguments(e.getMessage());
			throw ex;
		} catch (final Exception e) {
			throw new FunctionDescriptorFormatException(e);
		}
		
		
	}
	
	/**
	 * Same parsing rules as readFunctionDescriptor, producing an MVDynamicArrayDescriptor and
	 * dynamic-array-specific exceptions.
	 */
	public static MVDynamicArrayDescriptor readDynamicArrayDescriptor(final InputSequence in) throws TLException {
		try {
			final InputSequenceStream inStream = new InputSequenceStream();
			inStream.serialize(in, true);
			
			final InputStreamReader reader = new InputStreamReader(inStream);
	
			final Unmarshaller m = new Unmarshaller(MVDynamicArrayDescriptor.class);
			m.setIgnoreExtraAttributes(false);
			m.setIgnoreExtraElements(false);
			m.setValidation(true);
				
			return (MVDynamicArrayDescriptor)m.unmarshal(reader);
	
		} catch(final MarshalException e) {
			final DynamicArrayDescriptorParseException ex = new DynamicArrayDescriptorParseException();
			ex.setArguments(e.getMessage());
			throw ex;
		} catch (final Exception e) {
			throw new DynamicArrayDescriptorFormatException(e);
		}
				
	}
	
	/**
	 * Exact, case-sensitive match on descriptor names in the instance data. Since register() adds
	 * descriptors for the module's built-ins, map also refuses the names of those built-ins, call
	 * excepted.
	 */
	private boolean isMapped(final String name) {
		boolean ret = false;
	 	final MVDataSourceInstanceData instanceData = ((MVDataSourceInstanceData)m_mvDataSource.getDataSourceDescriptor().getInstanceData());
		final MVFunctionDescriptor[] functionDescriptors = instanceData.getFunctionDescriptor();
		for (MVFunctionDescriptor desc : functionDescriptors) {
			if (desc.getName().equals(name)) {
				ret = true;
				break;
			}
		}
		
		return ret;
	}
	
	/**
	 * Removes only the first descriptor with that name; a missing name is ignored.
	 */
	private void removeFunctionDescriptor (final String name) {
	 	final MVDataSourceInstanceData instanceData = ((MVDataSourceInstanceData)m_mvDataSource.getDataSourceDescriptor().getInstanceData());
	 	
	 	final MVFunctionDescriptor[] functionDescriptors = instanceData.getFunctionDescriptor();
	 	MVFunctionDescriptor toRemove = null;
		for (MVFunctionDescriptor desc : functionDescriptors) {
			if (desc.getName().equals(name)) {
				toRemove = desc;
				break;
			}
		}
		
		if (toRemove != null) {
			instanceData.removeFunctionDescriptor(toRemove);
		}
	}
		
	/**
	 * Adds one policy for each value FunctionPermission.enumerate returns.
	 */
	private static void setSecurityPolicies(final MVFunctionDescriptor desc) throws TLException{
		final Enumeration<FunctionPermission> permissions = FunctionPermission.enumerate();
		while (permissions.hasMoreElements()) {
			setSecurityPolicies(desc, permissions.nextElement());
		}
	}

	/**
	 * For UNMAP_SUBROUTINE the policy lists every group of the current user except "admin"; for
	 * any other permission it lists only "default". Example: a user in groups admin and sales gets
	 * an unmap policy for sales alone. With no user in the session, the policy has its permission
	 * but no groups.
	 */
	private static FunctionPolicy createSecurityPolicy(final FunctionPermission permission) throws TLException {
		
		final FunctionPolicy xp = new FunctionPolicy();
		xp.setPermission(permission);
		
		final User user = RequestStateManager.getUserSession().getUser();

		if (user != null) {
			final GroupMembership usergroup = user.getSecurityGroups();
			
			if(permission.toString().equalsIgnoreCase(FunctionPermission.UNMAP_SUBROUTINE.toString())) {
				for(String group: usergroup.getGroup()) {
					if(!group.equals("admin")) {
						xp.addGroup(group);
					}
				}
			}
			else {
				xp.addGroup("default");
			}
		}
		
		return xp;
	}
	
	/**
	 * True only for the string forms of the three permissions placed in m_permissions by the
	 * static block.
	 */
	public static boolean permissionExists(final String permission){
		return(getTLSPermissionConstant(permission)!=null);
	}
	
    public static TLSPermissionConstant getTLSPermissionConstant(final String permission){
		return m_permissions.get(permission);
	}
	
	public MVPermissable getModuleFunctionPermission(final String functionName) {
		return m_moduleFunctionPermissions.get(functionName);
	}
	
	/**
	 * A function with no MVPermissable entry is allowed; an entry denies only when
	 * isPermitted(EXECUTE_FUNCTION) is false. The literal each caller passes is looked up as a
	 * descriptor name, so it must equal that function's descriptor name for the check to find an
	 * entry.
	 */
	private void checkExecutePermission(final String functionName) throws TLException{
		final MVPermissable permission = getModuleFunctionPermission(functionName);

        if (permission != null && !permission.isPermitted(FunctionPermission.EXECUTE_FUNCTION)) {
            final FunctionOperationPermissionException e = new FunctionOperationPermissionException();
            e.setArguments(functionName, FunctionPermission.EXECUTE_FUNCTION.toString());
            throw e;
        }
	}

	/**
	 * Handles a non-GET RESTful request on one item of fileName. The item is read with fileReadU,
	 * and every branch that neither writes nor deletes releases it explicitly. The result is an
	 * HTTP response written through the runtime, and the sequence is returned unchanged.
	 */
	@SuppressWarnings("unchecked")
	private OutputSequence processHttpRequest(final MVQueryRuntime runtime, final OutputSequence sequence, final MVConnection connection, final String fileName) throws Exception {

		final String id = runtime.getItemIdFromURL();

		int status;
	
		String dictProperty = "DICT " + fileName;

		String itemStr = id;
		
		// With no id in the URL, the URL_ID request parameter is used; if that is missing too, the
		// request is answered with 400.
		if (id.length() == 0) {
			final String itemId = runtime.getRequest().getParameter(MVConstants.URL_ID);
			if (itemId == null) {
				// http-status 400 bad request
				runtime.writeHttpResponse(400, MVConstants.HTTP_RESPONSE_INVALID_REQUEST_ITEM_ID);
				return sequence;
			}
			
			itemStr = itemId.trim();
			// Example: a parameter "  A17 B9 " trims to "A17 B9", the space is at 3, and only
			// "A17" is used.
			int pos = itemStr.indexOf(" ");
			if (pos > 0) {
				// only the first item id is used
				itemStr = itemStr.substring(0, pos);	

				 
			}
		}
		
		String rec = connection.fileReadU(fileName, itemStr);
		status = connection.getFileStatusCode();
		if (status == -1) {
			// cannot read item as it's locked
			runtime.writeHttpResponse(423, MVConstants.HTTP_RESPONSE_ITEM_LOCKED);
			return sequence;
		}

		if(runtime.isPost()) {
			// For POST an existing item (status 0) is a conflict: the lock is released and 409
			// returned. Otherwise the new record is written.
			if (status == 0) {
				connection.fileRelease(fileName, itemStr);
				runtime.writeHttpResponse(409, MVConstants.HTTP_RESPONSE_CONFLICT);
				return sequence;
			} else {
				connection.fileWrite(fileName, itemStr, getItem(runtime, rec, connection, dictProperty));
				runtime.writeHttpResponse(200, MVConstants.HTTP_RESPONSE_OK);
			}
		} else if (runtime.isPut()) {
			// PUT writes only when the item exists; otherwise the lock is released and the status
			// is mapped to an HTTP response.
			if (status == 0) {
				connection.fileWrite(fileName, itemStr, getItem(runtime, rec, connection, dictProperty));
				runtime.writeHttpResponse(200, MVConstants.HTTP_RESPONSE_OK);
			} else {
				connection.fileRelease(fileName, itemStr);
				runtime.writeHttpResponseFromMVStatus(status);
				return sequence;
			}
		} else if (runtime.isDelete()) {
			rec = connection.fileReadU(fileName, itemStr);
			
			// Status 0 means the item exists and is deleted; otherwise the lock is released and
			// the status becomes the HTTP response.
			if (status == 0) {
				connection.fileDelete(fileName, itemStr);
				runtime.writeHttpResponse(200, MVConstants.HTTP_RESPONSE_DELETE_SUCCESS);
			} else {
				connection.fileRelease(fileName, itemStr);
				runtime.writeHttpResponseFromMVStatus(status);
			}
		} else {
			// no other method writes the item: its lock is released
			connection.fileRelease(fileName, itemStr);
		}

		return sequence;
		
	}

	/**
	 * Builds the record to write from the record just read. A JSON request body is converted by
	 * the runtime's JSON object against the dictionary. Otherwise each request parameter that
	 * names a dictionary item whose attribute 2 is a positive number replaces that attribute of
	 * the record with the parameter's value.
	 */
	private String getItem(final MVQueryRuntime runtime, final String item, final MVConnection connection, final String dictProperty) throws MVException {
		String newItem = item;
		
		if (runtime.isJson()) {
			newItem = runtime.getJSONObject().toDynamicArray(connection, dictProperty, newItem);
		} else {
			final Enumeration<String> parameterNames = runtime.getRequest().getParameterNames();
			while(parameterNames.hasMoreElements()) {
				final String name = parameterNames.nextElement();
				
				// the dictionary item gives the attribute position of the parameter
				String data = connection.fileRead(dictProperty, name);
				if (connection.getFileStatusCode() == 0) {
					int pos = 0;
					try {
						// Example: parameter CITY, whose dictionary item has "3" in attribute 2,
						// replaces attribute 3 of the record with CITY's request value. A
						// non-numeric position becomes -1 and, like 0, is skipped.
						pos = Integer.parseInt(MVString.extract(data, 2));
					} catch (final NumberFormatException e) {
						pos = -1;
					}
					
					if (pos > 0) {
						data = runtime.getRequest().getParameter(name);
						newItem = connection.replace(newItem, pos, data);
					}
				}
				
			}
		}
		
		return newItem;
	}
}
