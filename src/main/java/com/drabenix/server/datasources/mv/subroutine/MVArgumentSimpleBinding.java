package com.drabenix.server.datasources.mv.subroutine;

import com.drabenix.error.TLException;
import com.drabenix.error.xdmsds.InvalidDataException;
import com.drabenix.server.dataobjects.mv.Argument;
import com.drabenix.server.dataobjects.mv.ArgumentProperty;
import com.drabenix.server.dataobjects.mv.MVDynamicArrayDescriptor;
import com.drabenix.server.datasources.mv.MVJSON;
import com.drabenix.server.datasources.mv.util.MVConstants;
import com.drabenix.util.CharBufferReference;
import com.drabenix.util.CharString;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.Element;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xml.types.Context;
import com.drabenix.xml.types.Item;
import com.drabenix.xml.types.TypedValue;
import com.drabenix.xquery.MVQueryRuntime;
import com.drabenix.xquery.Namespaces;
import com.drabenix.xquery.QueryRuntime;
import com.drabenix.xquery.io.InputSequence;

import java.io.StringReader;

public class MVArgumentSimpleBinding extends AbstractMVArgumentBinding
{
	/**
	 * Constructor.
	 */
	public MVArgumentSimpleBinding(Argument argument, ArgumentProperty argumentProperty, QueryRuntime runtime) throws TLException
	{
		super(argument, argumentProperty, runtime);
	}
		
	/**
	 * Read an Item (atomic or sequence) into an argument buffer.
	 */
	public void input(Item item, CharBufferReference buffer, QueryRuntime runtime) throws TLException
	{
		// A null item appends nothing and leaves the buffer unchanged.
		if (item != null)
		{
			if (item.isAtomic())
			{
				buffer.append(getTypedValue(item.getTypedValue().toString()));
			}
			else
			{
				InputSequence itemSequence = (InputSequence)item;
				if (!itemSequence.isEmpty())
				{
					// Reads the current value before calling next(). The isEmpty check guards the
					// first read. Three values append two marks.
					for (int i=0; true; i++)
					{
						if (i > 0)
						{
							// Separate consecutive values with a mark character
							buffer.appendSingleChar(MVConstants.ATTR_MARK);
						}
						buffer.append(getTypedValue(itemSequence.getTypedValue().toString()));
						if (!itemSequence.next())
							break;
					}
				}
			}
		}
	}
	
	/**
	 * Write a text value as a value element into an output sequence.
	 *
	 * @param text string value
	 *
	 * @param sequence the output sequencer
	 *
	 * @param runtime the XQuery runtime engine
	 *
	 * @param elementSequenceNumber element sequence number for value element
	 *
	 * @return the next element sequence number after storing {@code text} into {@code sequence}
	 */
	public int output(String text, OutputSequence sequence, QueryRuntime runtime, int elementSequenceNumber) throws TLException
	{
		// Handle JSON output as required
		if (handleJSONOutput(runtime, null, text, getType()) == true)
		{
			// In JSON mode MVDynamicArray.toJSON writes the value, so no elements are stored and
			// the number is not advanced.
			return elementSequenceNumber;
		}
		QName elementName = runtime.getNameTable().get(null, m_argument.getName());
		
		// Null and empty text are treated alike: the element is stored with no text child.
		final boolean isNull = (text == null || text.length() == 0);

		// Each store uses one sequence number. Starting at 5, non-empty text returns 7 and empty
		// text returns 6.
		sequence.storeElement(elementSequenceNumber++, null, elementName, 1, null, isNull);
		if (!isNull)
		{
			sequence.storeText(elementSequenceNumber++, new CharString(text), 2, true);
		}
		return elementSequenceNumber;
	}
	
	/**
	 * Set a text value into a typed value.
	 */
	public TypedValue getTypedValue(String text) throws TLException
	{
		// m_typedValue is re-attached on every call, so each result is overwritten by the next
		// call. Use it before calling again.
		m_typedValue.attach(text);
		if (!m_typedValue.validate(Context.getContext()))
		{
			// Text that fails validation against the declared type is rejected here, before it
			// reaches the buffer.
			throw new InvalidDataException(text, m_argumentProperty.getType());
		}
		return m_typedValue;
	}
	
	/**
	 * {@inheritDoc}
	 */
	protected int storeText(int elementSequenceNumber, OutputSequence sequence, TypedValue typedValue) throws TLException
	{
		// storeTypedValue takes no sequence number, so the number is returned unchanged.
		sequence.storeTypedValue(typedValue);
		return elementSequenceNumber;
	}
	
	/**
	 * Generate schema for an argument.
	 */
	public Element toSchema(String argname) throws TLException
	{
		QName typeName = new QName(Namespaces.RSWS_URI.toString(), argname);
		
		Element type = new Element(typeName, parseSchemaType(new CharString(getType())));
		type.markElementOnly();
		return type;
	}
	
	/**
	 * Handle JSON input (if the runtime is in JSON mode)
	 */
	protected boolean handleJSONInput(QueryRuntime runtime, MVDynamicArrayDescriptor dynamicArrayDescriptor, Item item, CharBufferReference buffer) throws TLException
	{
		boolean result = false;
		
		// The runtime must be an MVQueryRuntime. Returns false outside JSON mode so the caller
		// takes the normal path. Parse failures are wrapped in TLException.
		if (((MVQueryRuntime)runtime).isJson())
		{
			String jsonData = item.getTypedValue().asString();
			MVJSON mvJSON = new MVJSON(new StringReader(jsonData));
			try
			{
				buffer.append(mvJSON.toDynamicArray(dynamicArrayDescriptor));
				result = true;
			}
			catch (Exception e)
			{
				throw new TLException(e);
			}
		}
		return result;
	}
	
	/**
	 * Handle JSON output (if the runtime is in JSON mode)
	 */
	protected boolean handleJSONOutput(QueryRuntime runtime, MVDynamicArrayDescriptor dynamicArrayDescriptor, String text, String type) throws TLException
	{
		boolean result = false;
		
		MVQueryRuntime mvQueryRuntime = (MVQueryRuntime)runtime;
		if (mvQueryRuntime.isJson())
		{
			try
			{
				MVDynamicArray.toJSON(mvQueryRuntime, m_argument.getName(), dynamicArrayDescriptor, text, type);
				result = true;
			}
			catch (Exception e)
			{
				throw new TLException(e);
			}
		}
		return result;
	}
}
