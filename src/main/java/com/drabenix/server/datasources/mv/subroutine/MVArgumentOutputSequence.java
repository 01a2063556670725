package com.drabenix.server.datasources.mv.subroutine;

import com.drabenix.error.TLException;
import com.drabenix.server.datasources.mv.util.MVConstants;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharBufferReference;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.ElementAnnotation;
import com.drabenix.xml.io.AbstractOutputSequence;
import com.drabenix.xml.types.TypedValue;

public class MVArgumentOutputSequence extends AbstractOutputSequence
{
	private final MVArgumentBinding m_mvArgumentBinding;
	private CharBufferReference m_buffer;
	private final String m_name;
	private QName m_currentElement;
	private int m_values;
	
	/**
	 * Constructor.
	 */
	public MVArgumentOutputSequence(MVArgumentBinding mvArgumentBinding)
	{
		m_mvArgumentBinding = mvArgumentBinding;
		m_name = m_mvArgumentBinding.getName();
		m_currentElement = null;
		m_values = 0;
	}
	
	public void setBuffer(CharBufferReference buffer)
	{
		m_buffer = buffer;
	}
	
	/**
	 * Must run before each input. Otherwise a count left from the previous argument would put a
	 * mark before the new first value.
	 */
	public void reset()
	{
		m_currentElement = null;
		m_values = 0;
	}
	
	/**
	 * Callback method invoked when text is received.
	 * All text is received in depth-first order.
	 *
	 * @param parent if >= 0, will be the node sequence number of parent, else -1 if value's parent is a document
	 *
	 * @param value the value of the text
	 *
	 * @param depth the depth of the item; document = 0, 1 for root element, etc
	 *
	 * @param isElementOnly is true when the parent item is known to only have element children; false otherwise
	 */
	public void storeText(int parent, CharArrayReference value, int depth, boolean isElementOnly) throws TLException
	{
		// Text counts only while the last non-"value" element has the argument's name. Text under
		// any other element is dropped.
		if (m_currentElement != null && m_currentElement.getLocalName().equals(m_name))
		{
			final TypedValue typedValue = m_mvArgumentBinding.getTypedValue(value.toString());
					
			// The mark goes before every value except the first, so n values get n-1 marks.
			if (m_values > 0)
			{
				m_buffer.appendSingleChar(MVConstants.ATTR_MARK);
			}
			m_buffer.append(typedValue);
			m_values++;
		}
	}
	
	/**
	 * Callback method invoked when an element is received.
	 * Elements, comments and PI's are received in depth-first order.
	 *
	 * @param parent if >= 0, will be the node sequence number of parent, else -1 if item's parent is a document
	 *
	 * @param item a reference to the element
	 *
	 * @param type the element name (namespace and local components)
	 *
	 * @param annotation any annotation about the type of the element
	 *
	 * @param depth the depth of the element item; document = 0, 1 for root element, etc
	 *
	 * @param isElementOnly is true when the parent item is known to only have element children; false otherwise
	 */
	public void storeElement(int parent, CharArrayReference item, QName type, int depth, ElementAnnotation annotation, boolean isElementOnly) throws TLException
	{
		// "value" elements leave m_currentElement unchanged, so their text counts for the
		// enclosing name element.
		if (!type.getLocalName().equals("value")) // singleton value element
		{
			m_currentElement = type;
		}
	}
}
