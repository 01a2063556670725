// Stand-in for the host's xs:QName value.
package com.drabenix.xml.types;

public class XSQName extends TypedValue {
}
