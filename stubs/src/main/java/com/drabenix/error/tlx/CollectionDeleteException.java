// Stand-in for the host's collection delete error.
package com.drabenix.error.tlx;

public class CollectionDeleteException extends com.drabenix.error.TLException {
	public CollectionDeleteException() {
		super("CollectionDeleteException", null);
	}
}
