// Stand-in for the host's stored query.
package com.drabenix.xquery.framework.stored;

import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;
import com.drabenix.xquery.XQueryArtifact;

public class StoredProcedure implements XQueryArtifact {
	public CharArrayReference getName() {
		return new CharString("");
	}
}
