// Stand-in for the host's sequence bound to a function argument: atomic values, or XML elements parsed (XMLParser) each
// time one is stored. It stands on its first item; next() moves to the following one.
package com.drabenix.xquery.io;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.xml.io.AbstractOutputSequence;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xml.parser.XMLParser;
import com.drabenix.xml.types.TypedValue;
import com.drabenix.xml.types.XSString;

import java.io.IOException;
import java.io.StringReader;
import java.util.List;

public class ArgumentSequence implements InputSequence {
	private final List<String> m_items;
	private final boolean m_xml;
	private int m_position;

	/** Atomic values (strings), or XML elements when xml is true. */
	public ArgumentSequence(List<String> items, boolean xml) {
		m_items = items;
		m_xml = xml;
	}

	public boolean isAtomic() {
		return false;
	}

	/** The current item's value; an element's is its text. */
	public TypedValue getTypedValue() throws TLException {
		if (!m_xml) {
			return new XSString(m_items.get(m_position));
		}
		final StringBuilder text = new StringBuilder();
		storeAll(new AbstractOutputSequence() {
			public void storeText(int index, CharArrayReference value, int level, boolean isLast) {
				text.append(value);
			}
		}, 0);
		return new XSString(text.toString());
	}

	public boolean next() {
		return ++m_position < m_items.size();
	}

	public boolean isEmpty() {
		return m_items.isEmpty();
	}

	public void reset() {
		m_position = 0;
	}

	/** Stores the current item: an atomic value as a typed value, an element as its events. */
	public void storeAll(OutputSequence output, int options) throws TLException {
		if (!m_xml) {
			output.storeTypedValue(getTypedValue());
			return;
		}
		XMLParser parser = new XMLParser(output);
		parser.setStream(new StringReader(m_items.get(m_position)));
		try {
			parser.parse();
		} catch (IOException e) {
			throw e.getCause() instanceof TLException ? (TLException) e.getCause() : new TLException("XPST0003", "not XML: " + e.getMessage(), e);
		}
	}
}
