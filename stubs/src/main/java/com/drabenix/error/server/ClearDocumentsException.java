// Stand-in for the host's error: clearing a collection failed.
package com.drabenix.error.server;

public class ClearDocumentsException extends com.drabenix.error.TLException {
	public ClearDocumentsException(com.drabenix.error.TLException cause) {
		super("ClearDocumentsException", null, cause);
	}
}
