// Stand-in for the host's property lookup of a document.
package com.drabenix.xml.io;

import com.drabenix.error.TLException;
import com.drabenix.util.xml.QName;
import com.drabenix.xml.types.TypedValue;

public interface PropertyAccessor {
	void getProperty(TypedValue value, QName name) throws TLException;
}
