// Stand-in for the host's content types of streamed documents.
package com.drabenix.xquery;

public class ContentType {
	public static final ContentType AUTO = new ContentType();
}
