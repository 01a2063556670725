// Stand-in for the host's composer of a function call into a plan.
package com.drabenix.xquery.functions;

public interface Composer {
}
