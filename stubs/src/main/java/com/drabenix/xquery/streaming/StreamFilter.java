// Stand-in for the host's filter of streamed documents.
package com.drabenix.xquery.streaming;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.xml.io.PropertyAccessor;

public interface StreamFilter {
	boolean accepts(CharArrayReference uri, PropertyAccessor properties) throws TLException;
}
