/* Stand-in for the MultiValue client library's connection pool (see README, stand-in 3). Connection
 * pooling is not licensed here: MVConnection.isConnectionPoolingSupported() always answers false, so
 * data sources never open a pool. This plain stand-in is never reached; it refuses to open and holds
 * no connections. */
package com.bramemex.mvapi.pool;

import com.bramemex.mvapi.MVConnection;
import com.bramemex.mvapi.exceptions.MVException;
import com.drabenix.error.PoolException;
import com.drabenix.error.pool.ConnectionPoolException;

import java.util.Properties;

public class MVConnectionPool {

	/** Refused: connection pooling is not licensed. */
	public void openPool(String url, Properties props, int minimum, int maximum, int inactivityTimeout)
		throws ConnectionPoolException {
		throw new ConnectionPoolException();
	}

	public void setIsAutoGrowToMinimum(boolean autoGrow) {
	}

	public MVConnection acquire() throws MVException {
		throw new MVException(1025, "Connection pooling is not licensed");
	}

	public void release(MVConnection connection) throws PoolException {
	}

	public void close() {
	}

	public void markUnavailable() {
	}

	public boolean isConnectionAvailable() {
		return false;
	}

	public boolean invalidateContent(MVConnection connection) {
		return false;
	}
}
