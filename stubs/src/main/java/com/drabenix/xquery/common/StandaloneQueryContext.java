// Stand-in for the host's query context of a stand-alone query.
package com.drabenix.xquery.common;

public class StandaloneQueryContext extends com.drabenix.xquery.QueryContext {
}
