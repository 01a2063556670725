/* Stand-in for the MultiValue client library's message texts (see README, stand-in 3). */
package com.bramemex.mvapi.i18n;

public final class Resources {

	public static String getText(String key) {
		return key.equals("connectpool.connectionerror")
			? "Unable to open the minimum number of connections of the connection pool" : key;
	}

	private Resources() {
	}
}
