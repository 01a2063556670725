// Stand-in for the host's error: the query was terminated.
package com.drabenix.xquery.io;

public class QueryTerminatedException extends com.drabenix.error.TLException {
	public QueryTerminatedException() {
		super("QueryTerminatedException", null);
	}
}
