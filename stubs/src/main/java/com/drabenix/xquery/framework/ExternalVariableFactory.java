// Stand-in for the host's factory of external variables: a variable of a type name (xs:NAME or element()) with its
// value, lexical forms (String[]) that become atomic values or, for element(), parsed elements.
package com.drabenix.xquery.framework;

import com.drabenix.util.xml.QName;
import com.drabenix.xquery.ExternalVariable;
import com.drabenix.xquery.compile.types.ItemType;
import com.drabenix.xquery.compile.types.SequenceType;
import com.drabenix.xquery.io.ArgumentSequence;
import com.drabenix.xquery.java.JavaSequenceType;

import java.util.Arrays;

public class ExternalVariableFactory {
	public static ExternalVariable create(String name, String type, Object value) {
		return new ExternalVariable(new QName((String) null, name), new JavaSequenceType((ItemType) null, SequenceType.ONE, null),
			value == null ? null : new ArgumentSequence(Arrays.asList((String[]) value), type.startsWith("element(")));
	}
}
