// Stand-in for the host's XQuery engine (no query evaluation yet: each query is logged and gives no result).
package com.drabenix.xquery;

import com.drabenix.error.TLException;
import com.drabenix.server.common.TraceLogMessage;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xquery.common.StandaloneExecutionContext;
import com.drabenix.xquery.functions.FunctionRegistry;

public class XQueryEngine {
	private final CharArrayReference m_uniqueId = new CharString("engine-" + System.identityHashCode(this));

	public void initialize(StandaloneExecutionContext context, FunctionRegistry registry) {
	}

	public void startup() {
	}

	public void shutdown() {
	}

	public CharArrayReference getUniqueId() {
		return m_uniqueId;
	}

	public Object xquery(String query) throws TLException {
		TraceLogMessage.debug("xquery: " + query);
		return "";
	}

	public void xquery(OutputSequence output, String query) throws TLException {
		TraceLogMessage.debug("xquery: " + query);
	}
}
