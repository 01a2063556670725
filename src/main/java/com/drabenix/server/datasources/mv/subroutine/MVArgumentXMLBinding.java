package com.drabenix.server.datasources.mv.subroutine;

import com.drabenix.error.TLException;
import com.drabenix.server.dataobjects.mv.Argument;
import com.drabenix.server.dataobjects.mv.ArgumentProperty;
import com.drabenix.util.CharBufferReference;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xml.io.OutputSequenceSerializer;
import com.drabenix.xml.parser.XMLParser;
import com.drabenix.xml.parser.semtex.NullOutputSequence;
import com.drabenix.xml.types.Item;
import com.drabenix.xquery.QueryRuntime;
import com.drabenix.xquery.io.InputSequence;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;

/**
 * Passes XML through as text on input and parses XML text into the sequence on output.
 */
public class MVArgumentXMLBinding extends MVArgumentSimpleBinding
{
	private final XMLParser m_xmlParser;
	
	/**
	 * Constructor.
	 */
	public MVArgumentXMLBinding(Argument argument, ArgumentProperty argumentProperty, QueryRuntime runtime) throws TLException
	{
		super(argument, argumentProperty, runtime);
		// A single parser per binding. Its output sequence, stream and context are replaced on
		// each output call.
		m_xmlParser = new XMLParser(NullOutputSequence.getInstance());
	}

	/**
	 * Read an Item (atomic or sequence) into an argument buffer.
	 */
	public void input(Item item, CharBufferReference buffer, QueryRuntime runtime) throws TLException
	{
		// item must be non-null here. Atomic values are appended as they are, with no typed-value
		// validation.
		if (item.isAtomic())
		{
			buffer.append(item.getTypedValue());
		}
		else
		{
			InputSequence is = (InputSequence)item;
			if (!is.isEmpty())
			{
				// A node sequence is serialized to UTF-8 and decoded back into a String. An empty
				// sequence appends nothing.
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				OutputSequenceSerializer oss = OutputSequenceSerializer.newInstanceUTF8(bos);
				try
				{
					is.storeAll(oss, 0);
				}
				finally
				{
					// Runs in finally so the serializer is completed even if storeAll throws.
					oss.setComplete();
				}
				String value = new String(bos.toByteArray(), StandardCharsets.UTF_8);
				buffer.append(value);
			}
		}
	}
	
	/**
	 * Call the XML parser to parse the XML text into the output sequence.
	 * 
	 * @param text string value
	 * 
	 * @param sequence the output sequencer
	 * 
	 * @param runtime the XQuery runtime engine
	 * 
	 * @param elementSequenceNumber element sequence number for value element
	 * 
	 * @return the element sequence number passed in
	 */
	public int output(String text, OutputSequence sequence, QueryRuntime runtime, int elementSequenceNumber) throws TLException
	{
		try
		{
			m_xmlParser.setParserContext(runtime);
			m_xmlParser.setStream(new StringReader(text));
			m_xmlParser.setOutputSequence(sequence);
			m_xmlParser.parse();
		}
		catch (IOException e)
		{
			throw new TLException(e);
		}
		// The parser's nodes do not advance the returned number.
		return elementSequenceNumber;
	}
}
