// Stand-in for the host's sequence type parser.
package com.drabenix.xquery.language;

import com.drabenix.util.CharArrayReference;
import com.drabenix.xquery.QueryRuntime;
import com.drabenix.xquery.compile.types.SequenceType;

public class SequenceTypeParser {
	public static SequenceType parse(QueryRuntime runtime, String type) {
		return new SequenceType();
	}

	public static SequenceType parse(QueryRuntime runtime, CharArrayReference type) {
		return parse(runtime, type.toString());
	}
}
