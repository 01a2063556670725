// Stand-in for the host's execution context of a query.
package com.drabenix.xquery;

public class ExecutionContext {
}
