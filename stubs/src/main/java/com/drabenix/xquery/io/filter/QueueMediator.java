// Stand-in for the host's producer of nodes on request.
package com.drabenix.xquery.io.filter;

import com.drabenix.error.TLException;
import com.drabenix.xquery.io.QueryTerminatedException;

public interface QueueMediator {
	void requestMoreNodes(NodeQueue queue, int nodesRequested, Context context) throws QueryTerminatedException, TLException;
}
