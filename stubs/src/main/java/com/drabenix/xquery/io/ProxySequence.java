// Stand-in for the host's input sequence backed by a proxied source.
package com.drabenix.xquery.io;

import com.drabenix.error.TLException;

public interface ProxySequence extends InputSequence {
	void includeMetaNode(int factoryIndex, int output) throws TLException;

	void start() throws TLException;

	void end() throws TLException;
}
