// Stand-in for the host's XQuery module: a set of functions.
package com.drabenix.xquery;

import com.drabenix.xquery.functions.FunctionDescriptor;

public interface XQueryModule {
	java.util.Collection<? extends FunctionDescriptor> getFunctions();
}
