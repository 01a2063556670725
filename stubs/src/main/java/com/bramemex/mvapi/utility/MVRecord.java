/* Stand-in for the MultiValue client library's record (see README, stand-in 3): maps the fields
 * of a query row to (ADI number, element name), in the order the columns were requested. */
package com.bramemex.mvapi.utility;

import com.bramemex.mvapi.MVConstants;
import com.drabenix.util.IntObjectMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MVRecord {

	private final int[] m_adis;
	private final Map<String, String> m_fields = new HashMap<String, String>();

	/**
	 * @param adis the ADI numbers, in the order their columns were requested
	 * @param record one attribute per requested column, each ended by an attribute mark
	 * @param dupTracker per ADI number, the element names of its columns in request order
	 */
	public MVRecord(int[] adis, String record, IntObjectMap<List<String>> dupTracker) {
		m_adis = adis;
		int field = 1;
		for (int adi : adis) {
			List<String> names = dupTracker.get(adi);
			if (names != null)
				for (String name : names)
					m_fields.put(adi + MVConstants.AM + name, MVString.extract(record, field++));
		}
	}

	public int[] getADINumbers() {
		return m_adis;
	}

	public MVField getDuplicatedField(int adi, String elementLocalName) {
		String content = m_fields.get(adi + MVConstants.AM + elementLocalName);
		return content == null || content.isEmpty() ? new MVNullableField() : new MVField(content);
	}
}
