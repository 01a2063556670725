// Stand-in for the host's data source file open error.
package com.drabenix.error.server;

public class DataSourceFileOpenException extends com.drabenix.error.TLException {
	public DataSourceFileOpenException() {
		super("DataSourceFileOpenException", null);
	}
}
