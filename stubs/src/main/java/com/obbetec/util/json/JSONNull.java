/* Stand-in for the JSON library's null (see README, stand-in 4). */
package com.obbetec.util.json;

public class JSONNull extends JSONItem {

	JSONNull() {
		super(null);
	}
}
