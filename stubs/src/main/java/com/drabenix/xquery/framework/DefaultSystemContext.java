// Stand-in for the host's system query context.
package com.drabenix.xquery.framework;

import com.drabenix.server.xquery.ServerRuntime;
import com.drabenix.xquery.QueryRuntime;

public class DefaultSystemContext {
	public static QueryRuntime getInstance() {
		return ServerRuntime.getInstance();
	}
}
