// Stand-in for the host's message formatting.
package com.drabenix.util;

public class MessageFormat {
	public static String format(String pattern, Object[] arguments) {
		return java.text.MessageFormat.format(pattern, arguments);
	}
}
