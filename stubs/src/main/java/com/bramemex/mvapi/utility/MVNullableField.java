/* Stand-in for the MultiValue client library's empty record field (see README, stand-in 3): the
 * field of a column that is absent or empty. */
package com.bramemex.mvapi.utility;

public class MVNullableField extends MVField {

	public MVNullableField() {
		super("");
	}
}
