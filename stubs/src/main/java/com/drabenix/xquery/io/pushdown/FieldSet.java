// Stand-in for the host's set of ordering fields.
package com.drabenix.xquery.io.pushdown;

public class FieldSet {
}
