// Stand-in for the host's serializer: writes the stored events as XML text.
package com.drabenix.xml.io;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.ElementAnnotation;
import com.drabenix.validation.TypeAnnotation;
import com.drabenix.xml.parser.markup.AttributeMarkup;
import com.drabenix.xml.types.TypedValue;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

/**
 * Writes element, attribute, text, CDATA and typed value events to a Writer as XML, keeping a
 * stack of open elements with their level, tag and namespace map. Each event at a level first
 * closes every open element at that level or deeper, and an element with no content ends as an
 * empty tag. An xmlns declaration is written only when the element's URI differs from its scope's
 * binding for that prefix; setComplete closes all elements and flushes.
 */
public class OutputSequenceSerializer extends AbstractOutputSequence {
	protected Writer m_writer;
	private final ArrayDeque<Open> m_open = new ArrayDeque<Open>();
	private boolean m_inStartTag;
	private boolean m_afterValue;

	private static final class Open {
		final int level;
		final String tag;
		final Map<String, String> namespaces;

		Open(int level, String tag, Map<String, String> namespaces) {
			this.level = level;
			this.tag = tag;
			this.namespaces = namespaces;
		}
	}

	public OutputSequenceSerializer(OutputStream out, String encoding) throws UnsupportedEncodingException {
		m_writer = new OutputStreamWriter(out, encoding);
	}

	public static OutputSequenceSerializer newInstanceUTF8(OutputStream out) {
		try {
			return new OutputSequenceSerializer(out, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public void storeDocument(CharArrayReference uri, PropertyAccessor properties) throws TLException {
		closeElements(Integer.MIN_VALUE, Boolean.FALSE);
	}

	public void storeElement(int index, CharArrayReference prefix, QName name, int level, ElementAnnotation annotation, boolean complete) throws TLException {
		closeElements(level, Boolean.FALSE);
		endStartTag();
		Map<String, String> namespaces = m_open.isEmpty() ? new HashMap<String, String>() : new HashMap<String, String>(m_open.peek().namespaces);
		String pre = prefix == null ? "" : prefix.toString();
		String uri = name.getNamespaceURI() == null ? "" : name.getNamespaceURI().toString();
		String tag = pre.length() == 0 ? name.getLocalName().toString() : pre + ':' + name.getLocalName();
		write('<' + tag);
		if (!uri.equals(namespaces.getOrDefault(pre, ""))) {
			namespaces.put(pre, uri);
			write(pre.length() == 0 ? " xmlns=\"" : " xmlns:" + pre + "=\"");
			write(escape(uri, true) + '"');
		}
		m_open.push(new Open(level, tag, namespaces));
		m_inStartTag = true;
	}

	public void storeAttribute(int index, CharArrayReference prefix, QName name, CharArrayReference value, int level, TypeAnnotation annotation, AttributeMarkup markup, boolean complete) throws TLException {
		String pre = prefix == null || prefix.getLength() == 0 ? "" : prefix + ":";
		write(' ' + pre + name.getLocalName() + "=\"" + escape(String.valueOf(value), true) + '"');
	}

	public void storeText(int index, CharArrayReference text, int level, boolean isLast) throws TLException {
		closeElements(level, Boolean.FALSE);
		endStartTag();
		write(escape(String.valueOf(text), false));
	}

	public void storeCData(int index, CharArrayReference text, int level, boolean isLast) throws TLException {
		closeElements(level, Boolean.FALSE);
		endStartTag();
		write("<![CDATA[" + String.valueOf(text).replace("]]>", "]]]]><![CDATA[>") + "]]>");
	}

	public void storeTypedValue(TypedValue value) throws TLException {
		endStartTag();
		write((m_afterValue ? " " : "") + escape(value.toString(), false));
		m_afterValue = true;
	}

	public void setComplete() throws TLException {
		closeElements(Integer.MIN_VALUE, Boolean.TRUE);
	}

	/**
	 * Ends every open element at the given level or deeper, then the start tag still open; flushes the writer when asked.
	 */
	public void closeElements(int level, Boolean flush) throws TLException {
		while (!m_open.isEmpty() && m_open.peek().level >= level) {
			Open open = m_open.pop();
			write(m_inStartTag ? "/>" : "</" + open.tag + '>');
			m_inStartTag = false;
		}
		endStartTag();
		m_afterValue = false;
		if (flush.booleanValue()) {
			try {
				m_writer.flush();
			} catch (IOException e) {
				handleIOException(e);
			}
		}
	}

	public void handleIOException(IOException e) throws TLException {
		throw new TLException(e);
	}

	private void endStartTag() throws TLException {
		if (m_inStartTag) {
			write(">");
			m_inStartTag = false;
		}
	}

	private void write(String text) throws TLException {
		try {
			m_writer.write(text);
		} catch (IOException e) {
			handleIOException(e);
		}
	}

	private static String escape(String text, boolean attribute) {
		String escaped = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		return attribute ? escaped.replace("\"", "&quot;") : escaped;
	}
}
