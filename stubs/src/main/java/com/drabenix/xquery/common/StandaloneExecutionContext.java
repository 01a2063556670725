// Stand-in for the host's execution context of a stand-alone XQuery engine.
package com.drabenix.xquery.common;

public class StandaloneExecutionContext {
}
