// Stand-in for the host's sequence type.
package com.drabenix.xquery.compile.types;

public class SequenceType {
}
