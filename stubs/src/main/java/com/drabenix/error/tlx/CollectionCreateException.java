// Stand-in for the host's collection create error.
package com.drabenix.error.tlx;

public class CollectionCreateException extends com.drabenix.error.TLException {
	public CollectionCreateException() {
		super("CollectionCreateException", null);
	}
}
