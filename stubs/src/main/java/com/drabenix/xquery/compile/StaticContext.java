// Stand-in for the host's static context of queries.
package com.drabenix.xquery.compile;

import com.drabenix.xquery.common.PrefixMapping;

public class StaticContext {
	public static void loadDefaultMappings(PrefixMapping mapping) {
	}
}
