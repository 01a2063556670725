/* Stand-in for the JSON library's parser (see README, stand-in 4): org.json parses. */
package com.obbetec.util.json;

import java.io.BufferedReader;
import java.io.Reader;
import java.util.stream.Collectors;

import org.json.JSONTokener;

public final class Utilities {

	/** Parses a JSON text; null when it is empty. */
	public static JSONItem parse(Reader reader) throws JSONException {
		String text = new BufferedReader(reader).lines().collect(Collectors.joining("\n"));
		try {
			return text.trim().isEmpty() ? null : JSONItem.of(new JSONTokener(text).nextValue());
		}
		catch (org.json.JSONException e) {
			throw new JSONException(e.getMessage(), e);
		}
	}

	private Utilities() {
	}
}
