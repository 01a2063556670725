// Stand-in for the host's input sequence: a cursor over items that can store the current one.
package com.drabenix.xquery.io;

import com.drabenix.error.TLException;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xml.types.Item;

public interface InputSequence extends Item {
	boolean next() throws TLException;

	boolean isEmpty() throws TLException;

	void reset() throws TLException;

	void storeAll(OutputSequence output, int options) throws TLException;
}
