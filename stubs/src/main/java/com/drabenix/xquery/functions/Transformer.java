// Stand-in for the host's transformer of a function call into a plan.
package com.drabenix.xquery.functions;

public interface Transformer {
}
