// Stand-in for the host's cursor that can be pointed at one document.
package com.drabenix.xquery.io.cursor;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;

public interface RandomAccessCursor {
	void targetDocument(CharArrayReference documentUri) throws TLException;
}
