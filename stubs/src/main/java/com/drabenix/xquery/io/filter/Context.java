// Stand-in for the host's node filter context.
package com.drabenix.xquery.io.filter;

public class Context {
}
