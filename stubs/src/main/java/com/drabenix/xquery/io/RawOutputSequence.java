// Stand-in for the host's binary output sequence.
package com.drabenix.xquery.io;

public class RawOutputSequence {
}
