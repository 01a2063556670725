// Stand-in for the host's in-scope namespace prefixes.
package com.drabenix.xquery.common;

public class PrefixMapping {
}
