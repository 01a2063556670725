// Stand-in for the host's XQuery engine: queries run on BaseX with the tig prefix predeclared. The host's built-ins
// that the plug-in's queries use are served from the host home (setting tigerlogic.home): the functions of tig.xqm
// beside this class, and the admin collections 'admin://adapters' (admin/adapters) and
// 'tiginternal:///admin/collection' (admin/collections). An update query writes the documents it changes back; the
// host's form of an insertion, 'insert <element/> as last into ...', is read as XQuery Update's 'insert node'.
package com.drabenix.xquery;

import com.drabenix.error.TLException;
import com.drabenix.server.common.TraceLogMessage;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;
import com.drabenix.util.xml.QName;
import com.drabenix.xml.io.NullPropertyAccessor;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xml.types.XSBoolean;
import com.drabenix.xml.types.XSString;
import com.drabenix.xquery.common.StandaloneExecutionContext;
import com.drabenix.xquery.functions.FunctionRegistry;

import java.io.File;
import java.util.Arrays;

import org.basex.core.Context;
import org.basex.core.MainOptions;
import org.basex.query.QueryException;
import org.basex.query.QueryIOException;
import org.basex.query.QueryProcessor;
import org.basex.query.value.Value;
import org.basex.query.value.item.Bln;
import org.basex.query.value.item.Item;
import org.basex.query.value.item.QNm;
import org.basex.query.value.node.ANode;
import org.basex.query.value.type.NodeType;
import org.basex.util.Token;

public class XQueryEngine {
	private static final String TIG = "http://www.rainingdata.com/TigerLogic/namespaces/tig";
	private static final String BUILT_INS = "import module namespace tig-built-ins = '" + TIG + "' at '" + XQueryEngine.class.getResource("tig.xqm") + "';\n";
	private final CharArrayReference m_uniqueId = new CharString("engine-" + System.identityHashCode(this));
	private final Context m_context = new Context();
	private int m_index;

	public XQueryEngine() {
		m_context.options.set(MainOptions.WRITEBACK, true);
	}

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
		return run(query, null);
	}

	/** Runs the query and stores its result in the output: atomic values as typed values, nodes as their events. */
	public void xquery(OutputSequence output, String query) throws TLException {
		run(query, output);
	}

	private synchronized String run(String query, OutputSequence output) throws TLException {
		TraceLogMessage.debug("xquery: " + query);
		try (QueryProcessor processor = new QueryProcessor(BUILT_INS + query.replaceAll("\\binsert(\\s+<)", "insert node$1"), m_context)) {
			if (!query.contains("declare namespace tig")) {
				processor.namespace("tig", TIG);
			}
			String home = System.getProperty("tigerlogic.home");
			if (home != null) {
				addCollection(processor, "admin://adapters", new File(home, "admin/adapters"));
				addCollection(processor, "tiginternal:///admin/collection", new File(home, "admin/collections"));
			}
			Value value = processor.value();
			if (output == null) {
				return value.serialize().toString();
			}
			for (Item item : value) {
				store(item, output, 0);
			}
			return null;
		} catch (QueryException | QueryIOException e) {
			throw new TLException("XQueryException", e.getMessage(), e);
		}
	}

	/** A collection of the .xml files of a folder. */
	private static void addCollection(QueryProcessor processor, String uri, File folder) throws QueryException {
		File[] files = folder.listFiles((dir, name) -> name.endsWith(".xml"));
		processor.qc.resources.addCollection(uri, files == null ? new String[0] : Arrays.stream(files).map(File::getAbsolutePath).toArray(String[]::new), processor.sc);
	}

	private void store(Item item, OutputSequence output, int level) throws TLException, QueryException {
		if (!(item instanceof ANode)) {
			output.storeTypedValue(item instanceof Bln ? XSBoolean.getBoolean(((Bln) item).bool(null)) : new XSString(Token.string(item.string(null))));
			return;
		}
		ANode node = (ANode) item;
		if (node.type == NodeType.DOCUMENT_NODE) {
			output.storeDocument(new CharString(documentURI(Token.string(node.baseURI()))), NullPropertyAccessor.getInstance());
		} else if (node.type == NodeType.ELEMENT) {
			output.storeElement(++m_index, prefix(node.qname()), name(node.qname()), level, null, !node.hasChildren());
		} else if (node.type == NodeType.ATTRIBUTE) {
			output.storeAttribute(++m_index, prefix(node.qname()), name(node.qname()), new CharString(Token.string(node.string())), level, null, null, false);
		} else if (node.type == NodeType.TEXT) {
			output.storeText(++m_index, new CharString(Token.string(node.string())), level, true);
		}
		for (Item attribute : node.attributeIter()) {
			store(attribute, output, level + 1);
		}
		for (Item child : node.childIter()) {
			store(child, output, level + 1);
		}
	}

	/** A document of the host home is named tig:///PATH, its path in the home without .xml. */
	private static String documentURI(String uri) {
		String path = uri.startsWith("file:") ? new File(java.net.URI.create(uri)).getPath() : uri;
		String home = System.getProperty("tigerlogic.home");
		String prefix = home == null ? null : new File(home).getAbsolutePath() + File.separatorChar;
		return prefix != null && path.startsWith(prefix) ? "tig:///" + path.substring(prefix.length()).replaceFirst("\\.xml$", "") : path;
	}

	private static CharArrayReference prefix(QNm name) {
		return name.hasPrefix() ? new CharString(Token.string(name.prefix())) : null;
	}

	private static QName name(QNm name) {
		return new QName(Token.string(name.uri()), Token.string(name.local()));
	}
}
