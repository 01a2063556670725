// Stand-in for the host's queriable collection or document.
package com.drabenix.xquery;

import com.drabenix.error.TLException;
import com.drabenix.xquery.io.InputSequence;
import com.drabenix.xquery.io.LoadOptions;

public interface Queriable {
	InputSequence loadCollection(QueryRuntime runtime, LoadOptions options) throws TLException;

	InputSequence loadDocument(QueryRuntime runtime, LoadOptions options) throws TLException;
}
