/*
 * Connects the server to an MV database. It turns the instance data into a connection URL and a
 * property set, and can open a named connection pool. It then hands connections to collections,
 * validation and mapped XQuery functions, and falls back to direct connections whenever pooling is
 * off or the pool yields nothing. m_instanceData, m_urlConnection, m_connProperties,
 * m_connectionPool and the two flags are shared by every connection method. configureConnections
 * must run before getConnection, which the constructor ensures, and
 * validateDataSourceConfiguration re-runs it after encrypting passwords. The nested resolver maps
 * "dataSource/function" paths to the permission objects of this source's functions.
 */
package com.drabenix.server.datasources.mv;

import com.drabenix.error.PoolException;
import com.drabenix.error.TLException;
import com.drabenix.error.pool.ConnectionPoolException;
import com.drabenix.error.server.CollectionCreationFeatureNotSupportedException;
import com.drabenix.error.server.CollectionException;
import com.drabenix.error.server.DataSourceDeleteException;
import com.drabenix.error.server.DataSourceException;
import com.drabenix.error.server.DatasourceCreationException;
import com.drabenix.error.server.InvalidContentStorageDataException;
import com.drabenix.error.tlx.CollectionCreateException;
import com.drabenix.error.tlx.CollectionDeleteException;
import com.drabenix.error.xdmsds.CloseConnectionEncounteredErrorException;
import com.drabenix.error.xdmsds.FunctionLocateException;
import com.drabenix.error.xdmsds.MVFileException;
import com.drabenix.error.xdmsds.MultidimDatabaseResourceUnavailableException;
import com.drabenix.error.xdmsds.UnableToEstablishConnectionToVendorWarning;
import com.drabenix.server.Server;
import com.drabenix.server.collections.Collection;
import com.drabenix.server.common.TraceLogMessage;
import com.drabenix.server.dataobjects.CollectionStorageData;
import com.drabenix.server.dataobjects.DataSourceInstanceData;
import com.drabenix.server.dataobjects.mv.DefaultAccount;
import com.drabenix.server.dataobjects.mv.FileName;
import com.drabenix.server.dataobjects.mv.MVDataSourceInstanceData;
import com.drabenix.server.dataobjects.mv.MVFunctionDescriptor;
import com.drabenix.server.dataobjects.mv.MVStorageData;
import com.drabenix.server.dataobjects.mv.types.FunctionPermission;
import com.drabenix.server.datasources.AbstractDataSource;
import com.drabenix.server.datasources.CollectionDataSource;
import com.drabenix.server.datasources.DataSource;
import com.drabenix.server.datasources.DataSourceServices;
import com.drabenix.server.datasources.DatasourceDescriptorDecorator;
import com.drabenix.server.datasources.file.manage.FileSystemLocalSession;
import com.drabenix.server.datasources.mv.io.MVNodeDefinitionBuilder;
import com.drabenix.server.datasources.mv.io.MVNodeDefinitionList;
import com.drabenix.server.datasources.mv.module.MVFunctions;
import com.drabenix.server.datasources.mv.pool.MVConnectionFactory;
import com.drabenix.server.datasources.mv.util.MVEncryption;
import com.drabenix.server.datasources.mv.util.conn.MVConnectable;
import com.drabenix.server.engine.EngineContextFactory;
import com.drabenix.server.security.Permissible;
import com.drabenix.server.security.PermissibleFactory;
import com.drabenix.server.session.LocalSession;
import com.drabenix.server.session.LocalSessionFactory;
import com.drabenix.server.session.tlx.TLXLocalSession;
import com.drabenix.server.xquery.ServerRuntime;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.MessageFormat;
import com.drabenix.util.Pair;
import com.drabenix.util.UnsyncStringBuffer;
import com.drabenix.util.locale.ResourceBundleFacade;
import com.drabenix.util.net.Severity;
import com.drabenix.util.npool.Pool;
import com.drabenix.util.npool.PoolFactory;
import com.drabenix.xquery.QueryRuntime;
import com.drabenix.xquery.XQueryModule;
import com.drabenix.xquery.common.URI;
import com.drabenix.xquery.event.Notifications;
import com.drabenix.xquery.event.dataobjects.types.Origin;
import com.drabenix.xquery.functions.FunctionDescriptor;
import com.bramemex.mvapi.MVConnection;
import com.bramemex.mvapi.MVConstants;
import com.bramemex.mvapi.MVStatement;
import com.bramemex.mvapi.ResultSet.MVResultSet;
import com.bramemex.mvapi.exceptions.MVException;
import com.bramemex.mvapi.i18n.Resources;
import com.bramemex.mvapi.pool.MVConnectionPool;

import java.io.StringReader;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

import org.exolab.castor.xml.Unmarshaller;

/**
 * Both a data source and the connection provider that collections and functions call through
 * MVConnectable; getConnection and closeConnection must be paired by callers.
 */
public class MVDataSource extends AbstractDataSource implements MVConnectable
{
	/**
	 * Last segment of the function module namespace built in constructTargetNamespace.
	 */
	static private final String MV_FUNCTIONS = "mv";

	static private final String MODULE_BASE = "xdms:data-sources:";

	/**
	 * Holds only m_mvFunctions, added in the constructor; it is read by getXQueryModules,
	 * refreshMappedFunctions and the permission resolver.
	 */
	private final List<XQueryModule> m_xqueryModules; // used to manage
														// access to mapped
														// functions

	private final LocalSessionFactory m_localSessionFactory;

	/**
	 * Not final because validateDataSourceConfiguration swaps in a new configuration; every
	 * connection method reads host, port, credentials and pool sizes from it.
	 */
	private MVDataSourceInstanceData m_instanceData;
	
	/**
	 * True only when maximum connections is above zero, the server reports pooling support and the
	 * pool opened; getConnection, closeConnection and invalidateContent consult it before touching
	 * the pool.
	 */
	private boolean m_isConnectionPooled;
	/**
	 * True only while configureConnections runs; getConnection then neither retries pool setup nor
	 * uses the pool, so callers get direct connections during reconfiguration.
	 */
	private boolean m_isConfiguring;

	/**
	 * Null until a pool is opened; configureConnections closes and nulls the previous pool before
	 * building another.
	 */
	private MVConnectionPool m_connectionPool;
	/**
	 * Rebuilt in place by initializeConnectionParameters; for type T, host h and port 9000 it
	 * reads "jdbc:mv:T:h:9000".
	 */
	private final UnsyncStringBuffer m_urlConnection;
	/**
	 * The same instance is returned by getConnectionProperties, so callers see values set by later
	 * reconfigurations.
	 */
	private final Properties m_connProperties;

	// if the data-source was reloaded, passwords do not need to be
	// encrypted
	private boolean m_passwordsEncrypted;

	// store MV specific functions
	private final MVFunctions m_mvFunctions;

	/**
	 * Accepts new configuration: fills the default port, encrypts the main and default-account
	 * passwords, installs the result, rebuilds connections and function descriptors, then lets the
	 * base class validate it.
	 */
	public DataSourceInstanceData validateDataSourceConfiguration(DataSourceInstanceData _instanceData) throws DataSourceException
	{
		// A non-MV instance data fails this cast with a ClassCastException rather than a
		// DataSourceException.
		MVDataSourceInstanceData config = (MVDataSourceInstanceData) _instanceData;
		// A null configuration skips all MV handling and goes straight to the base validation.
		if (config != null) {
			try
			{
				// Port 0 becomes the default before the URL is built.
				setDefaultPort(config);
				String pwd = config.getPassword();
				// Null or empty passwords are left untouched.
				if (pwd != null && pwd.length() > 0) {
					String encPwd = null; 
					// Encryption is the default: only an explicitly present encrypt flag set to
					// false keeps the plain text, so a config with no flag at all gets encrypted.
					if (!config.hasEncryptPassword() || config.getEncryptPassword())
						encPwd = MVEncryption.encrypt(pwd); 
					else 
						encPwd = pwd; 
					// The configuration object is modified in place, so the instance passed to
					// super below carries the encrypted values.
					config.setPassword(encPwd);
				}
				// The default account follows the same encrypt-unless-explicitly-disabled rule as
				// the main password.
				DefaultAccount defaultAcct = config.getDefaultAccount();
				if (defaultAcct != null) {
					pwd = defaultAcct.getPassword();
					if (pwd != null && pwd.length() > 0) {
						String encPwd = null; 
						if (!defaultAcct.hasEncryptPassword() || defaultAcct.getEncryptPassword())
							encPwd = MVEncryption.encrypt(pwd); 
						else
							encPwd = pwd; 
						defaultAcct.setPassword(encPwd);
					}
				}
				// once the passwords have been encrypted
				m_instanceData = config;
				// Must be set before configureConnections so initializeConnectionParameters and
				// isConnectionPoolingSupported decrypt the stored password instead of sending the
				// ciphertext.
				m_passwordsEncrypted = true;
				// Passing true forces the URL, properties and pool to be rebuilt even when a pool
				// already exists.
				configureConnections(true);
				// Runs after m_instanceData is replaced so the regenerated descriptors are stored
				// on the new configuration.
				refreshMappedFunctions();
			}
			catch(TLException e)
			{
				// Keeps the original error codes while converting to the exception type this
				// method declares.
				throw new DataSourceException(e.getCode(), e.getExternalCode(), e);
			}
		}
		// Base validation runs even when the configuration is null.
		return super.validateDataSourceConfiguration(_instanceData);
	}

	/**
	 * Sets up connection state from the descriptor; a reloaded descriptor is marked as already
	 * holding encrypted passwords before the first configuration.
	 */
	public MVDataSource(DatasourceDescriptorDecorator _descriptor, DataSourceServices _services) throws DatasourceCreationException
	{
		super(_descriptor, _services);

		// The descriptor's own instance data object is used and mutated by setDefaultPort.
		m_instanceData = (MVDataSourceInstanceData) _descriptor.getInstanceData();
		setDefaultPort(m_instanceData);
		m_connProperties = new Properties();
		m_urlConnection = new UnsyncStringBuffer();

		// Relies on m_datasourceDescriptor already being set by the super constructor, since the
		// namespace includes the data source name.
		m_mvFunctions = new MVFunctions(constructTargetNamespace(), this);
		m_xqueryModules = new LinkedList<XQueryModule>();
		m_xqueryModules.add(m_mvFunctions);

		// The session type is decided per session from the engine type at the moment each session
		// is created, not once at construction.
		m_localSessionFactory = new LocalSessionFactory()
		{
			public LocalSession createLocalSession(Object _context)
			{

				if( Server.getInstance().getContextFactory().type() == EngineContextFactory.EngineType.FileSystem )
				{
					return new FileSystemLocalSession(_context);
				}
				else
				{
					return new MVLocalSession(_context);
				}
			}
		};
		
		// the passwords of a reloaded data source are already encrypted
		m_passwordsEncrypted = m_datasourceDescriptor.isReloaded();

		// Cleared before configuring so a failed pool setup here still lets getConnection retry
		// pool creation later.
		m_isConfiguring = false;
		// Pool failures are logged and only disable pooling, so construction can succeed without a
		// pool; only the min/max check or parameter errors abort it.
		configureConnections(true);
	}

	@Override
	public void delete(QueryRuntime _runtime) throws DataSourceDeleteException
	{
		// Closing the pool is the only cleanup on delete; the field keeps its reference.
		if (m_connectionPool != null)
		{
			m_connectionPool.close();
		}
	}

	/**
	 * Collections map to existing MV files, so creation needs no work here.
	 */
	@Override
	public void createCollection(QueryRuntime _runtime, Collection _collection) throws CollectionCreateException, CollectionCreationFeatureNotSupportedException
	{
	}

	/**
	 * Nothing on the database side is removed when a collection is deleted.
	 */
	@Override
	public void deleteCollection(QueryRuntime _runtime, Collection _collection) throws CollectionDeleteException, CollectionCreationFeatureNotSupportedException
	{
	}

	/**
	 * Only the base class sees the new data; m_instanceData and the connections are not rebuilt
	 * here.
	 */
	@Override
	public void setInstanceData(DataSourceInstanceData _instanceData) throws DataSourceException
	{
		super.setInstanceData(_instanceData);
	}

	@Override
	public void close(boolean isForcedClosed) throws DataSourceException
	{
		// Behaves the same whether or not the close is forced.
		if (m_connectionPool != null)
		{
			m_connectionPool.close();
		}
	}
	@Override
	public LocalSessionFactory getLocalSessionFactory()
	{
		return m_localSessionFactory;
	}

	@Override
	public Iterator<XQueryModule> getXQueryModules()
	{
		// Iterates the live module list.
		return m_xqueryModules.iterator();
	}

	@Override
	public CollectionStorageData getDefaultStorageData() throws TLException
	{
		// Each call returns a fresh, unfilled storage object.
		return new MVStorageData();
	}

	/**
	 * New collections get their account password encrypted, node definitions generated and are
	 * saved; existing collections are only probed by opening and closing one connection, so an
	 * unreachable server fails the association.
	 */
	@Override
	public CollectionDataSource associateDatasourceToCollection(QueryRuntime _runtime, Collection _collection,
		boolean isNewlyCreated) throws TLException
	{

		if (isNewlyCreated)
		{
			// Must run before the node builder reads the storage data, so the file name carries
			// the encrypted password.
			MVEncryption.encryptAccountPassword(((MVStorageData) _collection.getStorageData()).getFileName());
			MVNodeDefinitionList nodes = new MVNodeDefinitionList(_collection);

			_collection.setNodeDefinitions(_runtime,
				new MVNodeDefinitionBuilder(ServerRuntime.getInstance(), this, (MVStorageData) _collection.getStorageData(), nodes).generateNodeDefinitions(_runtime));
			_collection.save(_runtime);
		}
		else
		{
			MVConnection mvconnection = null;
			try
			{
				// The connection exists only to prove connectivity and is closed in the finally
				// block.
				mvconnection = getConnection(_runtime);
			}
			catch (TLException e)
			{
				// notify the failure
				FileName fileName = ((MVStorageData) _collection.getStorageData()).getFileName();

				// get the connection properties
				Properties connectionProperties = getConnectionProperties();

				// These name/value pairs accompany the failure notification: host, port, username,
				// account and file, in that order.
				List<Pair<String,String>> values = new ArrayList<Pair<String, String>>();
				values.add(new Pair<String, String>("host", connectionProperties.getProperty("host")));

				// port
				values.add(new Pair<String, String>("port", connectionProperties.getProperty("port")));

				// username
				values.add(new Pair<String, String>("username", connectionProperties.getProperty("username")));

				// account
				values.add(new Pair<String, String>("account", fileName.getAccountName()));

				// file
				values.add(new Pair<String, String>("file", fileName.getContent()));

				// The raw collection name is used for the notification target; a URI-decoded form
				// goes into the message text.
				String coll = _collection.getName().toString();
				try
				{
					// A MalformedURLException from decoding is only logged, so the original
					// connection error is still rethrown below.
					String message = MessageFormat.format(ResourceBundleFacade.getInstance().getValue("notification_mv_connection_failure"),
																					new Object[] {URI.decode(coll).toString()});
					Notifications.notify(Severity.ERROR, "mv", Origin.MULTIVALUE.toString(), _collection.getName().getParentName().toString(), coll,
											message, values.toArray(new Pair[values.size()]));
				}
				catch (MalformedURLException err)
				{
					TraceLogMessage.error("Unable to notify the error.", err);
				}
				throw e;
			}
			finally
			{
				// Null when getConnection threw, so nothing is closed in that case.
				if(mvconnection != null)
				{
					closeConnection(_runtime, mvconnection);
				}	
			}
		}

		// Each association builds a new collection data source bound to this instance.
		return new MVCollectionDataSource(_runtime, _collection, this);
	}

	@Override
	public void alterAssociatedCollection(QueryRuntime runtime, CharArrayReference collectionName,
		Collection collection, CollectionStorageData storageData) throws TLException
	{
		// Only the password is touched when a collection is altered; node definitions are not
		// regenerated.
		MVEncryption.encryptAccountPassword(((MVStorageData) storageData).getFileName());
	}

	@Override
	public void invalidate(int _errorCode) throws TLException
	{
		// Ignored unless pooling is active and the error code matches; otherwise the pool state
		// stays unchanged.
		if (m_isConnectionPooled && _errorCode == 1006)
		{
			m_connectionPool.markUnavailable();

			// notify the connection failure
			UnableToEstablishConnectionToVendorWarning warning =
				new UnableToEstablishConnectionToVendorWarning(m_instanceData.getDatabaseType().toString());
			
			// Only a log entry is written; the pool is not rebuilt here.
			ServerRuntime.getInstance().log( 4, warning );
		}
	}

	@Override
	public DefaultAccount getDefaultAccount()
	{
		return m_instanceData.getDefaultAccount();
	}

	@Override
	public boolean isConnectable()
	{
		// Without a pool a connection attempt is always assumed possible.
		return m_isConnectionPooled ? m_connectionPool.isConnectionAvailable() : true;
	}

	/**
	 * Pool first, direct connection second: any pool failure or missing pool falls through to a
	 * new direct connection built from the same URL and properties.
	 */
	@Override
	public MVConnection getConnection(QueryRuntime runtime) throws TLException
	{
		MVConnection mvconn = null;

		// try to configure the pool again
		
        if(!m_isConfiguring && m_connectionPool == null &&
        		 m_instanceData.getMaximumConnections() > 0 &&
        		 isConnectionPoolingSupported() )
        {
        	// Lazy retry for a pool that failed or was skipped at construction; note that
        	// isConnectionPoolingSupported opens test connections each time this condition is
        	// evaluated.
        	TraceLogMessage.info("Configuring connection pool...");
        	// With reloadParams false, configureConnections returns early if another thread has
        	// meanwhile built the pool.
        	configureConnections(false);
        }
        
		if (!m_isConfiguring && m_isConnectionPooled)
		{
			debug("*** getConnection using connection pool");		
			// Copied to a local because a concurrent configureConnections can null the field
			// between the check and the use.
			MVConnectionPool pool = m_connectionPool;
			if (pool != null)
			{
				try
				{
					// Any exception from acquire is logged and swallowed, leaving mvconn null so
					// the direct path below is taken.
					mvconn = pool.acquire();
					TraceLogMessage.debug("MVDataSource getConnection got connection from pool.");
				}
				catch (Exception ce)
				{
					error("MVDataSource getConnection connection pool exception " + ce);
				}
			}
			else
				TraceLogMessage
					.error("MVDataSource getConnection connection pool configuration changed, using non pooled connection");
		}
		else
			debug("*** getConnection NOT using connection pool m_isConfiguring: " + m_isConfiguring);

		// Reached when pooling is off, configuration is in progress, or the pool gave no
		// connection.
		if (mvconn == null)
		{
			try
			{
				mvconn =
					MVConnectionFactory.newInstance(m_instanceData.getDatabaseType(), m_urlConnection.toString(),
						m_connProperties);
			}
			catch (MVException e)
			{
				// The database type is attached as the message argument before the factory maps
				// the vendor exception.
				MultidimDatabaseResourceUnavailableException exc = new MultidimDatabaseResourceUnavailableException(e);
				exc.setArguments(m_instanceData.getDatabaseType().toString());
				throw MVExceptionFactory.getInstance().create(e, exc);
			}
		}

		runtime.getSystemLog().debug("[MVConnection] getConnection: " + mvconn);
		return mvconn;
	}

	/**
	 * Pooled connections go back to the pool; anything else, including a connection whose release
	 * failed, is closed directly.
	 */
	@Override
	public void closeConnection(QueryRuntime _runtime, MVConnection connection) throws TLException
	{
		_runtime.getSystemLog().debug("[MVConnection] closeConnection: " + connection);
		if (m_isConnectionPooled)
		{
			MVConnectionPool pool = m_connectionPool;
			if (pool != null && connection.isConnectionPooled())
			{
				try
				{
					// release the connection to the pool
					pool.release(connection);
					// Nulling the local skips the direct close below; after a failed release it
					// stays set and the connection is closed instead.
					connection = null;
					debug("MVDataSource closeConnection connection released to pool.");
				}
				catch (PoolException pe)
				{
					error("MVDataSource closeConnection m_connectionPool.release exception " + pe);
				}
			}
		}

		if (connection != null)
		{
			try
			{
				connection.close();
				debug("MVDataSource closeConnection connection NOT released to pool, closed.");
			}
			catch (SQLException e)
			{
				// The SQLException detail is not carried into the thrown exception.
				throw new CloseConnectionEncounteredErrorException();
			}
		}
	}
	
	@Override
	public Properties getConnectionProperties()
    {
		return m_connProperties;
    }

	@Override
	public boolean invalidateContent(MVConnection _connection)
	{
		// Stays false when pooling is off or the connection did not come from the pool.
		boolean closed = false;
		if (m_isConnectionPooled)
		{
			MVConnectionPool pool = m_connectionPool;
			if (pool != null && _connection.isConnectionPooled())
			{
				closed = pool.invalidateContent(_connection);
			}
		}
		return closed;
	}

	//
	//
	// MV Datasource specific code
	//
	//

	private CharArrayReference constructTargetNamespace()
	{
		// For a data source named "sales" this yields "xdms:data-sources:sales:mv".
		return new UnsyncStringBuffer(MODULE_BASE).append(m_datasourceDescriptor.getName()).append(':').append(MV_FUNCTIONS);
	}

	/**
	 * Inspect the current mapped functions and associate each of them with the
	 * default security policies
	 * @throws TLException
	 */
	private void refreshMappedFunctions() throws TLException
	{
		// erase the function signatures
		m_instanceData.clearFunctionDescriptor();
		// the signature of the existing call function must be overwritten
		String callFunction = MVFunctions.CALL_FUNCTION_IMPLEMENTATION_NAME.toString();
		// inspect all the RDM functions and the mapped functions
		Iterator<XQueryModule> moduleIter = m_xqueryModules.iterator();
		// Descriptors are rebuilt from scratch on each call, so stale entries from a previous
		// configuration vanish.
		while (moduleIter.hasNext())
		{
			XQueryModule module = moduleIter.next();
			java.util.Collection<? extends FunctionDescriptor> moduleFunctions = module.getFunctions();
			for (FunctionDescriptor descriptor : moduleFunctions)
			{
				// Executable functions carry their own descriptor and security settings.
				if (descriptor instanceof MVExecutable)
				{
					MVExecutable executable = (MVExecutable) descriptor;
					m_instanceData.addFunctionDescriptor(executable.getFunctionDescriptor());
				}
				else
				{
					// Any other function gets a generated descriptor with execute permission,
					// except the call function, whose entry is skipped.
					String func = descriptor.getName().getLocalName().toString();
					// base function
					if (!func.equalsIgnoreCase(callFunction))
					{
						MVFunctionDescriptor functionDescriptor = new MVFunctionDescriptor();
						functionDescriptor.setName(func);
						MVFunctions.setSecurityPolicies(functionDescriptor, FunctionPermission.EXECUTE_FUNCTION);
						m_instanceData.addFunctionDescriptor(functionDescriptor);
					}
				}
			}
		}
	}

	/**
	 * Checks storage data in two stages: a strict schema round trip, then a live check that the
	 * named MV file exists under the collection's or default account.
	 */
	@Override
	public void validateCollectionStorageData(CollectionStorageData collection) throws CollectionException
	{
		// standard data source code
		super.validateCollectionStorageData(collection);

		// the specified file must be a valid file
		MVConnection connection = null;
		try
		{
			// Marshalling and re-reading with validation on and extra attributes and elements
			// rejected makes malformed storage data fail here, ending in the generic catch below.
			StringWriter sw = new StringWriter();
			collection.marshal(sw);
			StringReader reader = new StringReader(sw.toString());
			
			Unmarshaller unmarshaller = new Unmarshaller(MVStorageData.class);
			unmarshaller.setIgnoreExtraAttributes(false);
			unmarshaller.setIgnoreExtraElements(false);
			unmarshaller.setValidation(true);
			unmarshaller.unmarshal(reader);
			
			// The cast follows the validation, so a wrong type also lands in the generic catch.
			MVStorageData mvCollection = (MVStorageData) collection;
			String accountName = mvCollection.getFileName().getAccountName();
			String accountPassword = mvCollection.getFileName().getPassword();
			
			// without an account name, fall back to the default account
			if (accountName == null || accountName.length() == 0)
			{
				// Without a default account, an empty account name is passed on as is.
				DefaultAccount defaultAccount = getDefaultAccount();
				if (defaultAccount != null)
				{
					accountName = defaultAccount.getContent();
					accountPassword = MVEncryption.decryptDefaultAccountPassword(defaultAccount);
				}
			}

			// Validation has no caller runtime, so the server runtime supplies logging.
			connection = getConnection(ServerRuntime.getInstance());
			connection.logTo(accountName, accountPassword);
			MVResultSet rset;
			FileName fileName = mvCollection.getFileName();
			String dictName = fileName.getDictName();
			String content = fileName.getContent();
			
			// With no dictionary name, the file name is used for both parts: content "CUSTOMERS"
			// checks "CUSTOMERS,CUSTOMERS".
			if (dictName == null || dictName.length() == 0)
			{
				dictName = content;
			}
			boolean fileExist = false;
			// check if the file exists command is supported
			if (connection.isFileExistCmdSupported())
			{
				// ask the server whether the file exists
				MVStatement statement = connection.createStatement();
				try
				{
					// The command parts are joined by MVConstants.AM; if several rows come back,
					// the last row decides, and only "1" in any case counts as existing.
					rset = statement.executeQuery(
						"MVAPI.QUERY.STREAM" + MVConstants.AM + "FILEEXISTS" + MVConstants.AM +
							dictName + ',' + content);
					String value;
					while (rset.next())
					{
						value = rset.getCurrentRow();
						fileExist = value.equalsIgnoreCase("1");
					}
					rset.close();
				}
				finally
				{
					// closing the statement also closes a result set left open by an error
					statement.close();
				}
			}
			else
			{
				// Fallback when the existence command is unsupported: attempt a read and judge by
				// the status code.
				connection.fileRead(dictName + ',' + content, "[TEST]");
				// 201 = file not found 
				fileExist = connection.getFileStatusCode() != 201;
			}
			if(!fileExist)
			{
				// The thrown exception is then converted by one of the catch clauses below.
				throw new MVFileException(dictName + ',' + content);
			}
		}
		catch (TLException e)
		{
			// Keeps the original codes under the collection exception type.
			throw new CollectionException(e.getCode(), e.getExternalCode(), e);
		}
		catch (MVException e)
		{
			// Vendor errors are first mapped to server error codes by the factory.
			TLException tlException = MVExceptionFactory.getInstance().create(e);
			throw new CollectionException(tlException.getCode(), tlException.getExternalCode(), tlException);
		}
		catch(Exception xx)
		{
			// Any remaining failure, such as a schema error from the unmarshaller, is reported as
			// invalid storage data with the cause's message.
			InvalidContentStorageDataException ise = new InvalidContentStorageDataException();
			ise.setArguments(xx.getMessage());
			throw ise;
		}
		finally
		{
			// Close errors are dropped so they cannot replace the exception already being thrown.
			try
			{
				if(connection != null)
				{
					closeConnection(ServerRuntime.getInstance(), connection);
				}
			}	
			catch(TLException xe)
			{
				//ignore exception
			}
		}
	}

	/**
	 * A port of 0 means unset and becomes 9000; any other value is kept.
	 */
	private static void setDefaultPort(MVDataSourceInstanceData instanceData)
	{
		if (instanceData.getDatabasePort() == 0)
			instanceData.setDatabasePort(9000);
	}

	/**
	 * Adds nothing to its parent; the session factory picks it when the engine is not file-system
	 * based.
	 */
	static class MVLocalSession extends TLXLocalSession
	{
		public MVLocalSession(Object _context)
		{
			super(_context);
		}
	}

	/**
	 * Checks that the minimum connections do not exceed the maximum connections.
	 */
	private void validateMinMaxConnections(String dsName) throws DatasourceCreationException
	{
		// Example: minimum 5 and maximum 2 throws; minimum 0 and maximum 0 passes and later means
		// no pooling.
		int minConns = m_instanceData.getMinimumConnections();
		int maxConns = m_instanceData.getMaximumConnections();
		if (minConns > maxConns)
		{
			DatasourceCreationException exc = new DatasourceCreationException();
			exc.setArguments(dsName, "minimum-connections[" + minConns + "] cannot be greater than the maximum-connections[" + maxConns + "]");
			throw exc;
		}
	}

	/**
	 * Connection parameters common to all connections, whether done using a pool or not.
	 */
	private void initializeConnectionParameters() throws TLException
	{
		// Cleared so a reconfiguration does not append to the previous URL.
		m_urlConnection.clear();
		m_urlConnection.append("jdbc:mv").append(':');
		m_urlConnection.append(m_instanceData.getDatabaseType()).append(':');
		m_urlConnection.append(m_instanceData.getDatabaseHost()).append(':').append(
			m_instanceData.getDatabasePort());

		// host and port
		m_connProperties.setProperty("host", m_instanceData.getDatabaseHost());
		// Stored as text because Properties values are strings.
		m_connProperties.setProperty("port", String.valueOf(m_instanceData.getDatabasePort()));

		// username
		m_connProperties.setProperty("username", m_instanceData.getUserName());

		// password
		String pwd = ""; 
		// An empty or null password becomes ""; an encrypted one is decrypted only once
		// m_passwordsEncrypted says the stored value is ciphertext.
		if (m_instanceData.getPassword() != null && m_instanceData.getPassword().length() > 0)
		{
			if (!m_instanceData.hasEncryptPassword() || m_instanceData.getEncryptPassword())
				pwd = m_passwordsEncrypted ? MVEncryption.decrypt(m_instanceData.getPassword()) : m_instanceData.getPassword(); 
			else
				pwd = m_instanceData.getPassword(); 
		}
		// Always set, so the key is present even with no password.
		m_connProperties.setProperty("password", pwd);
		
		// application
		m_connProperties.setProperty("MVSP_CLIENT_APPNAME", "TL_XDMS_MV_ADAPTER");
		
		// user name
		m_connProperties.setProperty("username", m_instanceData.getUserName());

		// ssl
		m_connProperties.setProperty("sslConnect", String.valueOf(m_instanceData.getUseSsl()));
		
		// set the global connection options if they are defined

		String connectionOptions = m_instanceData.getConnectionOptions();
		if (connectionOptions != null)
		{
			m_connProperties.setProperty("connectionOptions", connectionOptions);
		}
	}

	/**
	 * Attempts to configure a new pool for DB connections.
	 */
	private synchronized void configureConnections(boolean reloadParams) throws DatasourceCreationException
	{
	 	// Synchronized so only one thread builds the pool; m_isConfiguring additionally tells
	 	// unsynchronized getConnection calls to avoid the pool meanwhile.
	 	debug("*** configureConnections begin");
        // Without a reload request an existing pool is kept as is.
        if (!reloadParams && m_connectionPool != null)
        {
            TraceLogMessage.info("MVDataSource configureConnections - return connection pool already established.");
            return;
        }

        // prevent more than 1 thread initializing pool
        m_isConfiguring = true;
        // The finally block resets m_isConfiguring even when the min/max check throws.
        try
        {
		    // A min greater than max aborts configuration before any pool is touched.
		    validateMinMaxConnections(m_datasourceDescriptor.getName());

    		try
    		{
    			initializeConnectionParameters();
    		}
    		catch (TLException ce)
    		{
    			throw new DatasourceCreationException(ce);
    		}
			// The old pool is closed before pooling is decided again, so it never survives a
			// reconfiguration.
			if (m_connectionPool != null)
			{
				m_connectionPool.close();
				m_connectionPool = null;
			}

			// Zero maximum connections means direct connections only.
			m_isConnectionPooled = (m_instanceData.getMaximumConnections() > 0);
			if (m_isConnectionPooled)
			{
	            // monitor: see if should support connection pooling for this host or not
	            if (!isConnectionPoolingSupported())
	            {
	            	// Pooling is disabled when the server reports no support or the support check
	            	// failed for both license types.
	            	TraceLogMessage.error("Data source " + getDataSourceDescriptor().getName() + " host " + m_instanceData.getDatabaseHost() +
	            			" does not support connection pooling. " + "\nPooling disabled.");
		            m_isConnectionPooled = false;
	            }
			}
			if (m_isConnectionPooled)
			{
				m_connectionPool = null;
				try
				{
					// One key per data source name; a pool already registered under it is closed
					// first, stopping at the first match.
					String poolKey = "MV.CONNECTION_POOL@" + m_datasourceDescriptor.getName();
					
					// remove the pool with the key if it exists
					PoolFactory poolFactory = PoolFactory.getInstance(); 
					if (poolFactory.containsPool(poolKey))
					{
						Iterator<?> poolIter = poolFactory.getPools().iterator();
						while (poolIter.hasNext())
						{
							Pool pool = (Pool) poolIter.next();
							if (pool.getPoolKey().equals(poolKey))
							{
								pool.close();
								break;
							}
						}
					}					
					
					// The pool class is loaded by name through this class's loader.
					m_connectionPool = (MVConnectionPool) PoolFactory.getInstance().createPool(poolKey,
						MVConnectionPool.class.getName(), getClass().getClassLoader());
					// Opening can fail when the minimum connections cannot be reached, which the
					// first catch handles.
					m_connectionPool.openPool(m_urlConnection.toString(), m_connProperties,
						m_instanceData.getMinimumConnections(), m_instanceData.getMaximumConnections(),
						m_instanceData.getInactivityTimeout());
					TraceLogMessage.info("Data source " + getDataSourceDescriptor().getName() + " host " + m_instanceData.getDatabaseHost() +
						 " Pooling Auto Grow To Minimum = true");

					// turn off auto grow to minimum
					m_connectionPool.setIsAutoGrowToMinimum(false);
				}
				catch (ConnectionPoolException cpe)
				{
					// Recognised by matching the library's localized connection-error text inside
					// the exception message; other pool errors disable pooling directly.
					if (cpe.getMessage().contains(Resources.getText("connectpool.connectionerror")))
					{
						// unable to get minimum connections - try re-opening pool but with no minimum connections
						TraceLogMessage.info("Data source " + getDataSourceDescriptor().getName() + " host " + m_instanceData.getDatabaseHost() +
							 " Unable to get " + m_instanceData.getMinimumConnections() + " minimum connections " +
							 " re-opening pool with no minimum connections.");
						// The lowered minimum is written into the instance data, so it stays 0 for
						// later reconfigurations.
						m_instanceData.setMinimumConnections(0); // now 0
						try
						{
							m_connectionPool.openPool(m_urlConnection.toString(), m_connProperties,
								m_instanceData.getMinimumConnections(), m_instanceData.getMaximumConnections(),
								m_instanceData.getInactivityTimeout());
						}
						catch(ConnectionPoolException cex)
						{
							TraceLogMessage.error("Data source " + getDataSourceDescriptor().getName() + " host " + m_instanceData.getDatabaseHost() +
								 " error encountered while opening connection pool: " + cex.getExternalCode() + "\nconnection pooling disabled.");
							// m_connectionPool may remain assigned, but with the flag false
							// getConnection and closeConnection bypass it.
							m_isConnectionPooled = false;
						}
					}
					else
					{
						TraceLogMessage.error("Data source " + getDataSourceDescriptor().getName() + " host " + m_instanceData.getDatabaseHost() +
							 " error encountered while opening connection pool: " + cpe.getExternalCode() + "\nconnection pooling disabled.");
						// Pooling stays off until a later getConnection retries configuration.
						m_isConnectionPooled = false;
					}
				}
				catch (PoolException pe)
				{
					TraceLogMessage.error("Data source " + getDataSourceDescriptor().getName() + " host " + m_instanceData.getDatabaseHost() +
						 " error encountered while opening connection pool: " + pe.getExternalCode() + "\nconnection pooling disabled.");
					// Any other pool error likewise falls back to direct connections.
					m_isConnectionPooled = false;
				}
			}
        }
		finally
		{
			// Cleared in finally so a failure does not leave getConnection permanently bypassing
			// the pool.
			m_isConfiguring = false;			
		}
	    debug("*** configureConnections end");
	}

	/**
	 * Check to see if connection pooling is supported.
	 * The connection pool license is tried first, then the user license.
	 */
	private boolean isConnectionPoolingSupported()
	{
		// The connection-pool license is tried first; the first connection that opens decides and
		// stops the loop, and if both attempts throw the result is false.
		boolean vfiPoolSupported = false;

		MVConstants.LicenseType[] types = { MVConstants.LicenseType.CONNECTPOOL, MVConstants.LicenseType.USER };

		for (MVConstants.LicenseType type : types)
		{
			try
			{
				MVConnection vfConn = new MVConnection(m_instanceData.getDatabaseHost(), m_instanceData.getDatabasePort(), m_instanceData
					.getUserName(),
					m_passwordsEncrypted ? MVEncryption.decrypt(m_instanceData.getPassword()) : m_instanceData.getPassword(), "MVSP",
					m_instanceData.getUseSsl(), type);
				vfiPoolSupported = vfConn.isConnectionPoolingSupported();
				vfConn.close();
				// A successful answer ends the loop, so the user license is only tried after a
				// failure.
				break;
			}
			catch (Exception et)
			{
				TraceLogMessage.error("Data source " + getDataSourceDescriptor().getName() + " host " + m_instanceData.getDatabaseHost() +
					" error encountered while checking connection pool: " + et.getMessage());
			}
		}
		
		return vfiPoolSupported;
	}
	
	/*
	 * Debugging facility
	 */
	private void debug(final String message)
	{
		// Each message goes to standard output and to the trace log.
		System.out.println(message);
		TraceLogMessage.debug(message);
	}
	
	/*
	 * Debugging facility
	 */
	private void error(final String message)
	{
		System.out.println(message);
		TraceLogMessage.error(message);
	}

	/**
	 * Enable dynamically defined MV has security policies attached to them
	 */
	public static class MVFunctionPermissionResolver implements PermissibleFactory.Resolver
	{
		/**
		 * Every instantiation registers itself for the admin data-sources area.
		 */
		public MVFunctionPermissionResolver()
		{
			// register this resolver
			PermissibleFactory.register("admin", "data-sources", this);
		}

		@Override
		public final Permissible resolve(final QueryRuntime runtime, final String path) throws TLException
		{
			// The path is split at the first '/': "sales/runQuery" gives data source "sales" and
			// function "runQuery".
			Permissible permissible = null;
			// split the path into the data source name and the function name
			DataSource dataSource = null;
			String functionLocalName = null;
			int index = path.indexOf('/');
			if (index >= 0)
			{
				String instanceName = path.substring(0, index);
				functionLocalName = path.substring(index + 1);
				// obtain the data source
				dataSource = Server.getDatasource(instanceName).getDelegatingDataSource();
			}
			// A path without '/' leaves dataSource null, which fails this check and returns null
			// without an error.
			if (dataSource instanceof MVDataSource)
			{
				Iterator<?> oModules = dataSource.getXQueryModules();
				// browse the modules to find the corresponding function
				module_loop: while (oModules.hasNext())
				{
					XQueryModule oModule = (XQueryModule) oModules.next();
					java.util.Collection<? extends FunctionDescriptor> moduleFunctions = oModule.getFunctions();
					for (FunctionDescriptor descriptor : moduleFunctions)
					{
						// An executable function is its own permission; other functions of the MV
						// module are asked for their permission, and a null answer keeps
						// searching.
						if (descriptor.getName().getLocalName().equals(functionLocalName))
						{
							if (descriptor instanceof MVExecutable)
							{
								permissible = (MVExecutable) descriptor;
								break module_loop;
							}
							else if (oModule instanceof MVFunctions)
							{
								MVFunctions mvFunctions = (MVFunctions) oModule;
								permissible = mvFunctions.getModuleFunctionPermission(functionLocalName);
								if (permissible != null)
								{
									break module_loop;
								}
							}
						}
					}					
				}
			}
			else
			{
				// the data source is not a MV data source
				return permissible;
			}
			// Only an MV data source with no matching function raises an error.
			if (permissible == null)			
				throw new FunctionLocateException(functionLocalName);

			return permissible;
		}
	}
}
