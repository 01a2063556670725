// Stand-in for the host's XML parser: reads XML text and stores it into an output sequence as element, attribute and text
// events, the root element at level 0 and each child one level below its parent; text that is only white space is left out.
package com.drabenix.xml.parser;

import com.drabenix.error.TLException;
import com.drabenix.util.CharString;
import com.drabenix.util.xml.QNameTable;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xquery.QueryRuntime;

import java.io.IOException;
import java.io.Reader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLParser {
	private OutputSequence m_output;
	private QueryRuntime m_runtime;
	private Reader m_in;

	public XMLParser(OutputSequence output) {
		m_output = output;
	}

	public void setOutputSequence(OutputSequence output) {
		m_output = output;
	}

	public void setParserContext(QueryRuntime runtime) {
		m_runtime = runtime;
	}

	public void setStream(Reader in) {
		m_in = in;
	}

	/** Parses the stream into the output sequence; an error of the output sequence is the cause of the IOException. */
	public void parse() throws IOException {
		final QNameTable names = m_runtime != null ? m_runtime.getNameTable() : new QNameTable();
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		try {
			factory.newSAXParser().parse(new InputSource(m_in), new DefaultHandler() {
				private final StringBuilder m_text = new StringBuilder();
				private int m_index;
				private int m_level = -1;

				public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
					try {
						storeText();
						m_output.storeElement(m_index++, prefix(name), names.get(uri, localName), ++m_level, null, false);
						for (int i = 0; i < attributes.getLength(); i++) {
							m_output.storeAttribute(m_index++, prefix(attributes.getQName(i)), names.get(attributes.getURI(i), attributes.getLocalName(i)),
								new CharString(attributes.getValue(i)), m_level + 1, null, null, true);
						}
					} catch (TLException e) {
						throw new SAXException(e);
					}
				}

				public void endElement(String uri, String localName, String name) throws SAXException {
					try {
						storeText();
						m_level--;
					} catch (TLException e) {
						throw new SAXException(e);
					}
				}

				public void characters(char[] chars, int start, int length) {
					m_text.append(chars, start, length);
				}

				private void storeText() throws TLException {
					if (m_text.toString().trim().length() > 0) {
						m_output.storeText(m_index++, new CharString(m_text.toString()), m_level + 1, true);
					}
					m_text.setLength(0);
				}
			});
		} catch (ParserConfigurationException e) {
			throw new IOException(e);
		} catch (SAXException e) {
			throw new IOException(e.getMessage(), e.getException() != null ? e.getException() : e);
		}
	}

	private static CharString prefix(String name) {
		return name.indexOf(':') < 0 ? null : new CharString(name.substring(0, name.indexOf(':')));
	}
}
