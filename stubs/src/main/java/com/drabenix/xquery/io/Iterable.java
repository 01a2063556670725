// Stand-in for the host's iterable sequence.
package com.drabenix.xquery.io;

public interface Iterable {
}
