// Stand-in for the host's document availability status.
package com.drabenix.xquery;

public class DocumentStatus {
	public static final DocumentStatus DOCUMENT_NOT_AVAILABLE = new DocumentStatus();
}
