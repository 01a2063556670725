// Stand-in for the host's error: the data source cannot create collections.
package com.drabenix.error.server;

public class CollectionCreationFeatureNotSupportedException extends com.drabenix.error.TLException {
	public CollectionCreationFeatureNotSupportedException() {
		super("CollectionCreationFeatureNotSupportedException", null);
	}
}
