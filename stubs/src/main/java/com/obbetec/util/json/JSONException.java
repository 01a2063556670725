/* Stand-in for the JSON library's exception (see README, stand-in 4): unchecked. */
package com.obbetec.util.json;

public class JSONException extends RuntimeException {

	public JSONException(String message, Throwable cause) {
		super(message, cause);
	}
}
