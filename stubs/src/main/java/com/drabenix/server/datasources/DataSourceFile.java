// Stand-in for the host's opened file (document or collection) of a collection's data source.
package com.drabenix.server.datasources;

import com.drabenix.error.TLException;
import com.drabenix.error.server.DataSourceFileDeleteException;
import com.drabenix.xquery.QueryRuntime;
import com.drabenix.xquery.io.InputSequence;
import com.drabenix.xquery.io.LoadOptions;

public interface DataSourceFile {
	InputSequence query(QueryRuntime runtime, LoadOptions options, int uriAccess) throws TLException;

	void delete(QueryRuntime runtime, boolean isMulti) throws DataSourceFileDeleteException;

	void close(QueryRuntime runtime);
}
