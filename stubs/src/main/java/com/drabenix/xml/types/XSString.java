// Stand-in for the host's xs:string value.
package com.drabenix.xml.types;

public class XSString extends TypedValue {
	public XSString() {
	}

	public XSString(String value) {
		attach(value);
	}
}
