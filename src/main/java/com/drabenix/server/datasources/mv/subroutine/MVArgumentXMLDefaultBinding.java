/*
 * Maps a multivalue argument to and from a default XML shape: a root element named after the real
 * argument, a child named after the argument, and value elements holding typed text. Input streams
 * the XML item through a shared MVArgumentOutputSequence, which appends the text found under the
 * argument-named element to the buffer, separated by attribute marks. Output writes the enclosing
 * elements, then defers to the multivalue superclass. storeText and outputValueElement place text
 * at depth 3 and value elements at depth 2.
 */
package com.drabenix.server.datasources.mv.subroutine;

import com.drabenix.error.TLException;
import com.drabenix.server.dataobjects.mv.Argument;
import com.drabenix.server.dataobjects.mv.ArgumentProperty;
import com.drabenix.util.CharBufferReference;
import com.drabenix.util.xml.QName;
import com.drabenix.util.xml.QNameTable;
import com.drabenix.validation.ElementAnnotation;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xml.types.Item;
import com.drabenix.xml.types.TypedValue;
import com.drabenix.xquery.QueryRuntime;
import com.drabenix.xquery.io.InputSequence;

public class MVArgumentXMLDefaultBinding extends MVArgumentMultiValueBinding
{
	private final QName m_rootElement;
	private final QName m_nameElement;
	private final QName m_valueElement;
	private final ElementAnnotation m_elementAnnotation;
	
	private final MVArgumentOutputSequence m_mvArgumentOutputSequence;
	
	/**
	 * Constructor.
	 */
	public MVArgumentXMLDefaultBinding(String name, Argument argument, ArgumentProperty argumentProperty, QueryRuntime runtime) throws TLException
	{
		super(argument, argumentProperty, runtime);
		final QNameTable nameTable = runtime.getNameTable();
		// The root takes the caller-supplied name, while the nested element takes the argument's
		// own name, so the two can differ.
		m_rootElement = nameTable.get(null, name); // real argument name
		m_nameElement = nameTable.get(null, argument.getName());
		m_valueElement = nameTable.get(null, "value");
		m_elementAnnotation = new ElementAnnotation();
		// Value elements carry a schema type only when the item type has a type component;
		// otherwise the annotation stays empty.
		if (m_sequenceType.getItemType().getTypeComponent() != null)
		{
			m_elementAnnotation.setSchemaType(m_sequenceType.getItemType().getTypeComponent());
		}
		// One instance is reused for every input call, which is why input must reset it first.
		m_mvArgumentOutputSequence = new MVArgumentOutputSequence(this);
	}
	
	/**
	 * Read an Item (atomic or sequence) into an argument buffer.
	 */
	public void input(Item item, CharBufferReference buffer, QueryRuntime runtime) throws TLException
	{
		final InputSequence is = (InputSequence)item;
		// Resetting clears the current element and the value count, so no leading mark is carried
		// over from an earlier call; the buffer must be set before storeAll runs.
		m_mvArgumentOutputSequence.reset();
		m_mvArgumentOutputSequence.setBuffer(buffer);
		is.storeAll(m_mvArgumentOutputSequence, 0);
	}
	
	/**
	 * Write a text value as elements into an output sequence.
	 */
	public int output(String text, OutputSequence sequence, QueryRuntime runtime, int elementSequenceNumber) throws TLException
	{
		// The root is written only on the first call. For example, starting at 0, the root gets 0,
		// the name element gets 1, and the superclass receives 2.
		if (elementSequenceNumber == 0)
		{
			sequence.storeElement(elementSequenceNumber++, null, m_rootElement, 0, null, false);
		}
		sequence.storeElement(elementSequenceNumber++, null, m_nameElement, 1, null, false);
		return super.output(text, sequence, runtime, elementSequenceNumber);
	}

	/**
	 * {@inheritDoc}
	 */
	protected int storeText(int elementSequenceNumber, OutputSequence sequence, TypedValue typedValue) throws TLException
	{
		sequence.storeText(elementSequenceNumber++, typedValue, 3, true);
		return elementSequenceNumber;
	}
	
	/**
	 * Output a value element into a default XML output sequence.
	 * 
	 * @param elementSequenceNumber element sequence number for value element
	 * 
	 * @return the next element sequence number after storing value element in {@code sequence}
	 */
	protected int outputValueElement(int elementSequenceNumber, OutputSequence sequence) throws TLException
	{
		sequence.storeElement(elementSequenceNumber++, null, m_valueElement, 2, m_elementAnnotation, false);
		return elementSequenceNumber;
	}
}
