// Stand-in for the host's query failure.
package com.drabenix.error.server;

public class QueryFailedException extends com.drabenix.error.TLException {
	public QueryFailedException() {
		super("QueryFailedException", null);
	}
}
