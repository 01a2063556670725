// Stand-in for the host's selector of stream filters.
package com.drabenix.xquery.tlx.filter;

public class FilterSelector {
}
