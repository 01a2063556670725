// Stand-in for the host's queriable base: no properties of its own.
package com.drabenix.xquery;

import com.drabenix.error.TLException;
import com.drabenix.util.xml.QName;
import com.drabenix.xml.types.TypedValue;

public abstract class AbstractQueriable implements Queriable {
	public void getProperty(QueryRuntime runtime, TypedValue value, QName name) throws TLException {
		value.makeEmpty();
	}
}
