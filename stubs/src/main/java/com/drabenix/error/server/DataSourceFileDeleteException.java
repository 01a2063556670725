// Stand-in for the host's error: a data source file cannot be deleted.
package com.drabenix.error.server;

public class DataSourceFileDeleteException extends com.drabenix.error.TLException {
	public DataSourceFileDeleteException(DeleteOperationIsNotSupportedException cause) {
		super("DataSourceFileDeleteException", null, cause);
	}
}
