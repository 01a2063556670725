// Stand-in for the host's typed value overflow error.
package com.drabenix.xml.types;

public class OverflowException extends com.drabenix.error.TLException {
	public OverflowException() {
		super("OverflowException", null);
	}
}
