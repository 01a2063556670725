// Stand-in for the host's sequence that takes restrictions pushed down to its source.
package com.drabenix.xquery.io.pushdown;

import com.drabenix.error.TLException;

public interface Restrictable {
	void restrict(int documentId, SimpleRestriction restriction) throws TLException;
}
