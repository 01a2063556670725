// Stand-in for the host's engine extension: a transient query runs once on the server's XQuery engine and stores its
// result in the output it is executed with.
package com.drabenix.server.query;

import com.drabenix.error.TLException;
import com.drabenix.server.xquery.ServerRuntime;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xquery.XQueryStatement;
import com.drabenix.xquery.common.StandaloneQueryContext;

public class XQueryEngineExtension {
	private static final XQueryEngineExtension INSTANCE = new XQueryEngineExtension();

	public static XQueryEngineExtension getInstance() {
		return INSTANCE;
	}

	public XQueryStatement createTransientQuery(final String query) throws TLException {
		return new XQueryStatement() {
			public void execute(StandaloneQueryContext context, OutputSequence output) throws TLException {
				ServerRuntime.getInstance().getXQueryEngine().xquery(output, query);
			}

			public void close() {
			}
		};
	}
}
