// Stand-in for the host's output sequence base: every event is ignored unless a subclass stores it.
package com.drabenix.xml.io;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.ElementAnnotation;
import com.drabenix.validation.TypeAnnotation;
import com.drabenix.xml.parser.markup.AttributeMarkup;
import com.drabenix.xml.types.TypedValue;

/**
 * Lets a subclass override single events; none of these empty bodies throws, though each declares
 * TLException.
 */
public abstract class AbstractOutputSequence implements OutputSequence {
	public void storeDocument(CharArrayReference uri, PropertyAccessor properties) throws TLException {
	}

	public void storeElement(int index, CharArrayReference prefix, QName name, int level, ElementAnnotation annotation, boolean complete) throws TLException {
	}

	public void storeAttribute(int index, CharArrayReference prefix, QName name, CharArrayReference value, int level, TypeAnnotation annotation, AttributeMarkup markup, boolean complete) throws TLException {
	}

	public void storeText(int index, CharArrayReference text, int level, boolean isLast) throws TLException {
	}

	public void storeCData(int index, CharArrayReference text, int level, boolean isLast) throws TLException {
	}

	public void storeTypedValue(TypedValue value) throws TLException {
	}

	public void setComplete() throws TLException {
	}
}
