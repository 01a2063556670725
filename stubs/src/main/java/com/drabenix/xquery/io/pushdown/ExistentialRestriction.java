// Stand-in for the host's exists/empty restriction.
package com.drabenix.xquery.io.pushdown;

public class ExistentialRestriction {
}
