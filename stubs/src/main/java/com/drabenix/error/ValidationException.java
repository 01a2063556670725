// Stand-in for the host's schema validation error.
package com.drabenix.error;

public class ValidationException extends com.drabenix.error.TLException {
	public ValidationException() {
		super("ValidationException", null);
	}
}
