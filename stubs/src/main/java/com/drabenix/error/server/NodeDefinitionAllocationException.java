// Stand-in for the host's node definition allocation error.
package com.drabenix.error.server;

public class NodeDefinitionAllocationException extends com.drabenix.error.TLException {
	public NodeDefinitionAllocationException() {
		super("NodeDefinitionAllocationException", null);
	}
}
