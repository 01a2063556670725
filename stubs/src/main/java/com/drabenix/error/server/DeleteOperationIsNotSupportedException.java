// Stand-in for the host's error: delete is not supported.
package com.drabenix.error.server;

public class DeleteOperationIsNotSupportedException extends com.drabenix.error.TLException {
	public DeleteOperationIsNotSupportedException() {
		super("DeleteOperationIsNotSupportedException", null);
	}
}
