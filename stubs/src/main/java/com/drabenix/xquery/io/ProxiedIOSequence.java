// Stand-in for the host's input sequence fed by a node producer: records each produced document's events and replays them.
package com.drabenix.xquery.io;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;
import com.drabenix.util.NullIterator;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.ElementAnnotation;
import com.drabenix.validation.TypeAnnotation;
import com.drabenix.xml.io.AbstractOutputSequence;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xml.io.PropertyAccessor;
import com.drabenix.xml.parser.markup.AttributeMarkup;
import com.drabenix.xml.types.TypedValue;
import com.drabenix.xml.types.UniqueId;
import com.drabenix.xml.types.XSQName;
import com.drabenix.xml.types.XSString;
import com.drabenix.xquery.QueryRuntime;
import com.drabenix.xquery.common.SchemaDefinition;
import com.drabenix.xquery.compile.types.ItemType;
import com.drabenix.xquery.io.filter.QueueMediator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ProxiedIOSequence extends AbstractOutputSequence {
	private interface Event {
		void replay(OutputSequence output) throws TLException;
	}

	private final QueueMediator m_producer;
	private List<Event> m_current = new ArrayList<Event>();
	private List<Event> m_produced = new ArrayList<Event>();
	private boolean m_ahead;
	private String m_documentUri = "";
	private String m_producedUri = "";

	public ProxiedIOSequence(QueryRuntime runtime, QueueMediator producer, SchemaDefinition schema, int kind) {
		m_producer = producer;
	}

	// Events from the producer, each copied as it comes (the producer reuses its buffers).

	public void storeDocument(CharArrayReference uri, PropertyAccessor properties) {
		m_producedUri = uri.toString();
	}

	public void storeElement(int index, CharArrayReference prefix, QName name, int level, ElementAnnotation annotation, boolean complete) {
		final CharArrayReference pre = prefix == null ? null : new CharString(prefix.toString());
		m_produced.add(out -> out.storeElement(index, pre, name, level + 1, annotation, complete));
	}

	public void storeAttribute(int index, CharArrayReference prefix, QName name, CharArrayReference value, int level, TypeAnnotation annotation, AttributeMarkup markup, boolean complete) {
		final CharArrayReference pre = prefix == null ? null : new CharString(prefix.toString());
		final CharString text = new CharString(value.toString());
		m_produced.add(out -> out.storeAttribute(index, pre, name, text, level + 1, annotation, markup, complete));
	}

	public void storeText(int index, CharArrayReference value, int level, boolean isLast) {
		final CharString text = new CharString(value.toString());
		m_produced.add(out -> out.storeText(index, text, level + 1, isLast));
	}

	public void storeCData(int index, CharArrayReference value, int level, boolean isLast) {
		final CharString text = new CharString(value.toString());
		m_produced.add(out -> out.storeCData(index, text, level + 1, isLast));
	}

	// The sequence side: one item per produced document.

	public void start() {
	}

	public boolean hasNext() throws TLException {
		if (!m_ahead) {
			m_produced = new ArrayList<Event>();
			m_producer.requestMoreNodes(null, 1, null);
			m_ahead = true;
		}
		return !m_produced.isEmpty();
	}

	public boolean next() throws TLException {
		boolean found = hasNext();
		m_ahead = false;
		m_current = m_produced;
		m_documentUri = m_producedUri;
		return found;
	}

	public boolean isEmpty() throws TLException {
		return m_current.isEmpty() && !hasNext();
	}

	public void reset() {
		m_ahead = false;
		m_current = new ArrayList<Event>();
	}

	/** Stores the current document: a document node at level 0, its root element at level 1. */
	public void storeAll(OutputSequence output, int options) throws TLException {
		output.storeDocument(new CharString(m_documentUri), null);
		for (Event event : m_current) {
			event.replay(output);
		}
	}

	public void getDocumentURI(XSString out) {
		out.attach(m_documentUri);
	}

	public void getProperty(TypedValue value, QName name) {
	}

	public TypedValue getTypedValue() {
		return new XSString(m_documentUri);
	}

	public int getDepth() {
		return 0;
	}

	public void end() {
	}

	public void create(String uri, int entryPointType, int docType, boolean forClearAll) {
	}

	public InputSequence load(String uri, int entryPointType, int docType, boolean forClearAll, boolean persistent) {
		return null;
	}

	public void includeMetaNode(int factoryIndex, int output) {
	}

	public void storeAsBinary(RawOutputSequence output) {
	}

	public void useIteration(boolean value) {
	}

	public UniqueId getUniqueId() {
		return null;
	}

	public Object discover(QName extension, QName property) {
		return null;
	}

	public void getNodeKind(XSString out) {
		out.attach("document");
	}

	public void getNodeName(XSQName out) {
	}

	public ItemType getItemType() {
		return null;
	}

	public NodeIterator getIterator() {
		return null;
	}

	public Iterator getProperties() {
		return NullIterator.getInstance();
	}
}
