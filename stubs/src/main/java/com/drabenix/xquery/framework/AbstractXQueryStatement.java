// Stand-in for the host's compiled statement base: the engine's runtime and the statement's id.
package com.drabenix.xquery.framework;

import com.drabenix.error.TLException;
import com.drabenix.server.xquery.ServerRuntime;
import com.drabenix.util.CharArrayReference;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xquery.QueryContext;
import com.drabenix.xquery.QueryRuntime;
import com.drabenix.xquery.XQueryEngine;
import com.drabenix.xquery.XQueryMetaData;
import com.drabenix.xquery.XQueryStatement;
import com.drabenix.xquery.common.StandaloneQueryContext;

public abstract class AbstractXQueryStatement implements XQueryStatement {
	protected final CharArrayReference m_uniqueId;
	protected final QueryRuntime m_queryEnvironment = ServerRuntime.getInstance();

	public AbstractXQueryStatement(XQueryEngine engine, CharArrayReference uniqueId, CharArrayReference query) {
		m_uniqueId = uniqueId;
	}

	public abstract boolean execute(QueryContext context, OutputSequence output, long startTime) throws TLException;

	public abstract XQueryMetaData getMetaData();

	public void execute(StandaloneQueryContext context, OutputSequence output) throws TLException {
		execute(context, output, System.currentTimeMillis());
	}

	public void close() {
	}
}
