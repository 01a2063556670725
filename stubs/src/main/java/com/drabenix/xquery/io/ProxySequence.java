// Stand-in for the host's input sequence backed by a proxied source.
package com.drabenix.xquery.io;

public interface ProxySequence extends InputSequence {
}
