// Stand-in for the host's output sequence that passes every event on.
package com.drabenix.xml.io;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.ElementAnnotation;
import com.drabenix.validation.TypeAnnotation;
import com.drabenix.xml.parser.markup.AttributeMarkup;
import com.drabenix.xml.types.TypedValue;

/**
 * Each event goes to the delegate with its arguments unchanged and in order; a subclass can
 * override one event and inherit forwarding for the rest.
 */
public class DelegatingOutputSequence implements OutputSequence {
	private final OutputSequence m_delegate;

	public DelegatingOutputSequence(OutputSequence delegate) {
		m_delegate = delegate;
	}

	public void storeDocument(CharArrayReference uri, PropertyAccessor properties) throws TLException {
		m_delegate.storeDocument(uri, properties);
	}

	public void storeElement(int index, CharArrayReference prefix, QName name, int level, ElementAnnotation annotation, boolean complete) throws TLException {
		m_delegate.storeElement(index, prefix, name, level, annotation, complete);
	}

	public void storeAttribute(int index, CharArrayReference prefix, QName name, CharArrayReference value, int level, TypeAnnotation annotation, AttributeMarkup markup, boolean complete) throws TLException {
		m_delegate.storeAttribute(index, prefix, name, value, level, annotation, markup, complete);
	}

	public void storeText(int index, CharArrayReference text, int level, boolean isLast) throws TLException {
		m_delegate.storeText(index, text, level, isLast);
	}

	public void storeCData(int index, CharArrayReference text, int level, boolean isLast) throws TLException {
		m_delegate.storeCData(index, text, level, isLast);
	}

	public void storeTypedValue(TypedValue value) throws TLException {
		m_delegate.storeTypedValue(value);
	}

	public void setComplete() throws TLException {
		m_delegate.setComplete();
	}
}
