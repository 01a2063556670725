// Stand-in for the host's connection pool error.
package com.drabenix.error.pool;

public class ConnectionPoolException extends com.drabenix.error.TLException {
	public ConnectionPoolException() {
		super("ConnectionPoolException", null);
	}
}
