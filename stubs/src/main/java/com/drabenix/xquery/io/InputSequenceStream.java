// Stand-in for the host's stream of an input sequence's items serialized as XML.
package com.drabenix.xquery.io;

import com.drabenix.error.TLException;
import com.drabenix.xml.io.OutputSequenceSerializer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class InputSequenceStream extends InputStream {
	private ByteArrayInputStream m_bytes = new ByteArrayInputStream(new byte[0]);

	public void serialize(InputSequence input, boolean current) throws TLException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		OutputSequenceSerializer serializer = OutputSequenceSerializer.newInstanceUTF8(bytes);
		input.storeAll(serializer, 0);
		serializer.setComplete();
		m_bytes = new ByteArrayInputStream(bytes.toByteArray());
	}

	public int read() {
		return m_bytes.read();
	}
}
