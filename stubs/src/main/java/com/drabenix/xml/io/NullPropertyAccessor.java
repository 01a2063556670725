// Stand-in for the host's property accessor that has no properties.
package com.drabenix.xml.io;

import com.drabenix.util.xml.QName;
import com.drabenix.xml.types.TypedValue;

public class NullPropertyAccessor implements PropertyAccessor {
	private static final NullPropertyAccessor INSTANCE = new NullPropertyAccessor();

	public static PropertyAccessor getInstance() {
		return INSTANCE;
	}

	public void getProperty(TypedValue value, QName name) {
	}
}
