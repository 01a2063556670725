/* Stand-in for the MultiValue client library's exception (see README, stand-in 3): an SQLException
 * carrying the library's error code (1000-1025) and message. */
package com.bramemex.mvapi.exceptions;

import java.sql.SQLException;

public class MVException extends SQLException {

	public MVException(int code, String message) {
		super(message, null, code);
	}

	public MVException(MVException cause) {
		super(cause.getMessage(), cause.getSQLState(), cause.getErrorCode(), cause);
	}

	public String getErrorMessage() {
		return getMessage();
	}
}
