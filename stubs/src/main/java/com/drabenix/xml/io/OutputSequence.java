// Stand-in for the host's output sequence: the events a producer of XML items stores.
package com.drabenix.xml.io;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.ElementAnnotation;
import com.drabenix.validation.TypeAnnotation;
import com.drabenix.xml.parser.markup.AttributeMarkup;
import com.drabenix.xml.types.TypedValue;

/**
 * Index, level and complete or isLast flags come with the node events; typed values and documents
 * carry none.
 */
public interface OutputSequence {
	void storeDocument(CharArrayReference uri, PropertyAccessor properties) throws TLException;

	void storeElement(int index, CharArrayReference prefix, QName name, int level, ElementAnnotation annotation, boolean complete) throws TLException;

	void storeAttribute(int index, CharArrayReference prefix, QName name, CharArrayReference value, int level, TypeAnnotation annotation, AttributeMarkup markup, boolean complete) throws TLException;

	void storeText(int index, CharArrayReference text, int level, boolean isLast) throws TLException;

	void storeCData(int index, CharArrayReference text, int level, boolean isLast) throws TLException;

	void storeTypedValue(TypedValue value) throws TLException;

	void setComplete() throws TLException;
}
