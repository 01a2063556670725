// Stand-in for the host's XQuery engine: queries run on BaseX; of the host's built-ins only tig:list-adapters() and
// tig:deploy-adapter(descriptor) exist yet, served from the host home's admin/adapters folder.
package com.drabenix.xquery;

import com.drabenix.error.TLException;
import com.drabenix.server.Server;
import com.drabenix.server.common.TraceLogMessage;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xquery.common.StandaloneExecutionContext;
import com.drabenix.xquery.functions.FunctionRegistry;

import org.basex.core.Context;
import org.basex.query.QueryException;
import org.basex.query.QueryProcessor;

public class XQueryEngine {
	private static final String PROLOG = "declare namespace tig = 'http://www.rainingdata.com/TigerLogic/namespaces/tig';\n"
		+ "declare variable $adapters external;\n"
		+ "declare function tig:list-adapters() { <tig:adapters>{ for $f in file:list($adapters, false(), '*.xml') return doc($adapters || $f)/* }</tig:adapters> };\n"
		+ "declare function tig:deploy-adapter($descriptor) { file:write($adapters || $descriptor/tig:name || '.xml', $descriptor) };\n";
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

	/** Runs the query and gives its result serialized. */
	public Object xquery(String query) throws TLException {
		TraceLogMessage.debug("xquery: " + query);
		try (QueryProcessor processor = new QueryProcessor(PROLOG + query, new Context())) {
			processor.variable("adapters", Server.getInstance().getHomeFile("admin/adapters").getAbsolutePath() + '/');
			return processor.value().serialize().toString();
		} catch (QueryException | java.io.IOException e) {
			throw new TLException("XQueryException", e.getMessage(), e);
		}
	}

	public void xquery(OutputSequence output, String query) throws TLException {
		TraceLogMessage.debug("xquery: " + query);
	}
}
