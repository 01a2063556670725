// Stand-in for the host's executable query statement.
package com.drabenix.xquery;

import com.drabenix.error.TLException;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xquery.common.StandaloneQueryContext;

/**
 * Executes a query context into output.
 */
public interface XQueryStatement extends XQueryArtifact {
	void execute(StandaloneQueryContext context, OutputSequence output) throws TLException;

	void close();
}
