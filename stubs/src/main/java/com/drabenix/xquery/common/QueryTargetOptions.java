// Stand-in for the host's options of a document target.
package com.drabenix.xquery.common;

public class QueryTargetOptions {
}
