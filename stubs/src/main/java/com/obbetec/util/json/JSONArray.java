/* Stand-in for the JSON library's array (see README, stand-in 4). */
package com.obbetec.util.json;

public class JSONArray extends JSONItem {

	JSONArray(org.json.JSONArray array) {
		super(array);
	}

	public int length() {
		return ((org.json.JSONArray) m_value).length();
	}

	public JSONItem get(int index) {
		return of(((org.json.JSONArray) m_value).opt(index));
	}

	public boolean isArray() {
		return true;
	}
}
