// Stand-in for the host's restriction on binary content.
package com.drabenix.xquery.io.pushdown;

public class BinaryRestriction {
}
