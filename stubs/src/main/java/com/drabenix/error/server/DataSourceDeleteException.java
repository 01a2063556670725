// Stand-in for the host's data source delete error.
package com.drabenix.error.server;

public class DataSourceDeleteException extends com.drabenix.error.TLException {
	public DataSourceDeleteException() {
		super("DataSourceDeleteException", null);
	}
}
