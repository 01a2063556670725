// Stand-in for the host's URI helpers: percent-encoding and decoding.
package com.drabenix.xquery.common;

import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;

import java.io.ByteArrayOutputStream;
import java.net.MalformedURLException;
import java.nio.charset.StandardCharsets;

/**
 * Percent-encodes UTF-8 bytes outside the RFC 3986 unreserved set and decodes escapes back; a
 * cut-off or unparseable escape throws MalformedURLException.
 */
public class URI {
	private static final String UNRESERVED = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-._~";

	public static CharArrayReference encodeFully(CharArrayReference text) {
		StringBuilder encoded = new StringBuilder();
		for (byte b : text.toString().getBytes(StandardCharsets.UTF_8)) {
			if (UNRESERVED.indexOf(b) >= 0) {
				encoded.append((char) b);
			} else {
				encoded.append('%').append(String.format("%02X", b & 0xff));
			}
		}
		return new CharString(encoded.toString());
	}

	public static CharArrayReference decode(String text) throws MalformedURLException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c != '%') {
				bytes.writeBytes(String.valueOf(c).getBytes(StandardCharsets.UTF_8));
				continue;
			}
			try {
				bytes.write(Integer.parseInt(text.substring(i + 1, i + 3), 16));
			} catch (RuntimeException e) {
				throw new MalformedURLException("bad escape in " + text);
			}
			i += 2;
		}
		return new CharString(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
	}
}
