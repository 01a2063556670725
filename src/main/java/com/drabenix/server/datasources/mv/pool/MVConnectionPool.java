package com.drabenix.server.datasources.mv.pool;

import com.drabenix.error.PoolException;
import com.drabenix.error.TLException;
import com.drabenix.error.xdmsds.MultidimDatabaseResourceUnavailableException;
import com.drabenix.server.common.TraceLogMessage;
import com.drabenix.server.dataobjects.mv.MVDataSourceInstanceData;
import com.drabenix.server.dataobjects.mv.types.DatabaseType;
import com.drabenix.server.datasources.mv.MVExceptionFactory;
import com.drabenix.util.npool.BaseObjectPool;
import com.bramemex.mvapi.MVConnection;
import com.bramemex.mvapi.exceptions.MVException;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

/**
 * This class represents the connection pool for multidimensoinal database.
 *
 */
public class MVConnectionPool extends BaseObjectPool {

	private DatabaseType m_databaseType;
	private Properties m_connProperties;
	private String m_urlConnection;
	
	/**
	 * Set true by every successful create and false by markUnavailable or error 1006; validation
	 * depends on it.
	 */
	private boolean m_isConnectionAvailable = false;
	/**
	 * Holds the connections currently checked out, so expireContent never closes one in use;
	 * synchronized because acquire and release can run on different threads.
	 */
	private List<MVConnection> m_activeConnections = Collections.synchronizedList(new ArrayList<MVConnection>());

	/**
	 * Construct the connection pool.
	 */
	public MVConnectionPool(){
		super(false, true);

		m_databaseType = null;
		m_connProperties = null;
		m_urlConnection = null;
	}
	
	/**
	 * Initialize the obejct pool and setup pool capacity.
	 * 
	 * @param dsIData <code>MVDataSourceInstanceData</code> the multidimensional data source instance
	 * @param connURL <code>String</code> the url connection to the multidimensional database 
	 * @param connProperties <code>Properties</code> the multidimensional connection properties specific of connection to multidimensional
	 */
	public void initialize(MVDataSourceInstanceData dsIData, String connURL, Properties connProperties){
		// prepare data for the connection factory
		m_databaseType = dsIData.getDatabaseType();
		// initialize must run before the first checkout, because createContent reads these fields.
		m_connProperties = connProperties;
		m_urlConnection = connURL;
		
		// initialize connection pool
		setMinimumCapacity(dsIData.getMinimumConnections());
		setMaximumCapacity(dsIData.getMaximumConnections());
		setMaximumContentIdleTime(dsIData.getInactivityTimeout());		
	}
	
	
	public boolean isConnectionAvailable() {
		return m_isConnectionAvailable;
	}
	
	public void markUnavailable() {
			this.m_isConnectionAvailable = false;
	}
	
	/**
	 * Check-out the connection.
	 * 
	 * @return the checked out connection.
	 * @throws TLException
	 */
	public MVConnection acquire() throws TLException {
		// Keeps checking out until a connection answers ping; each one that fails goes back to the
		// pool for validation.
		MVConnection conn = null;
		while(conn == null){
			conn = (MVConnection)checkout();
			if(!this.pingConnection(conn)){
				this.checkin(conn);
				conn = null;
			}
		}
		m_activeConnections.add(conn);
		return conn;
	}

	/**
	 * Check-in the MV connection.
	 * 
	 * @param conn <code>MVConnection</code> the connection to be released.
	 * @throws TLException
	 */
	public void release(MVConnection conn) throws TLException {
		// Removed from the active list before checkin, so the pool may close it if it expires
		// during checkin.
		m_activeConnections.remove(conn);
		 this.checkin(conn);		 
	}
	

	/**
	 * Creates a new <code>Connection</code> object and stores it in a data content container. 
	 * 
	 * @return the container content in the form of a <code>Connection</code> object
	 * @throws PoolException
	 */
	protected Object createContent() throws PoolException {
		try {		
			MVConnection connection = MVConnectionFactory.newInstance(this.m_databaseType, this.m_urlConnection, this.m_connProperties);
			m_isConnectionAvailable = true;
			return connection;
		}
		catch (MVException ex) {
			// error code of a failed connection attempt
			if (ex.getErrorCode() == 1006)
					m_isConnectionAvailable = false;

			MultidimDatabaseResourceUnavailableException tle = new MultidimDatabaseResourceUnavailableException(ex);
			// Needs m_databaseType, which initialize sets.
			tle.setArguments(m_databaseType.toString());
			
			// The pool layer expects PoolException, so the code and external code of the mapped
			// error are carried over.
			TLException e = MVExceptionFactory.getInstance().create(ex, tle);
			throw new PoolException(e.getCode(), e.getExternalCode(), e);
		}
	}
	
	/**
	 * Checks content <code>Connection</code> object for the validity.
	 * 
	 * @param content <code>Connection</code> object to validate.
	 * @return <code>true<code> if the object is valid and <code>false<code> otherwise.
	 */
	protected boolean validateContent(Object content) {
		// Null or non-MV content is not pinged and is judged only by the availability flag.
		boolean ping = true;
		if (content != null && (content instanceof MVConnection)) {
			ping = pingConnection( (MVConnection)content );
		}
		return m_isConnectionAvailable && ping;
	}
	
	/**
	 * Resets content of the <code>Connection</code> object.
	 * 
	 * @param content <code>Connection</code> object to reset.
	 */
	protected void resetContent(Object content) throws PoolException {
	}
	
	/**
	 * Expires content (closes) <code>Connection</code> object.
	 * 
	 * @param content <code>Connection</code> object to expire.
	 */
	protected void expireContent(Object content) throws PoolException {
		if (content != null && (content instanceof MVConnection)) {
			try {
				MVConnection conn = (MVConnection)content;
				// Closes only a connection that is not checked out and is still open.
				if (! m_activeConnections.contains(conn) && (! conn.isClosed())) {
					conn.close();
				}
			} catch (SQLException e) {
			}
		}
	}
	
	/**
	 * An MVException counts as a failed ping; it is logged, not thrown.
	 */
	private boolean pingConnection(MVConnection connection) {
		boolean ping = false;
		try {
			ping = connection.ping();
		} catch (MVException e) {
			TraceLogMessage.error("[MVConnectionPool] pingConnection: unable to connect using pooled connection, retry.");
		}
		return ping;
	}
	

}
