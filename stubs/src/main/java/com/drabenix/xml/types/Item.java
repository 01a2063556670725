// Stand-in for the host's XQuery item: an atomic value or a node sequence.
package com.drabenix.xml.types;

import com.drabenix.error.TLException;

public interface Item {
	boolean isAtomic();

	TypedValue getTypedValue() throws TLException;
}
