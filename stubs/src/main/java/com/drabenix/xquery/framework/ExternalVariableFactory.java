// Stand-in for the host's factory of external variables.
package com.drabenix.xquery.framework;

import com.drabenix.util.xml.QName;
import com.drabenix.xquery.ExternalVariable;
import com.drabenix.xquery.java.JavaSequenceType;

public class ExternalVariableFactory {
	public static ExternalVariable create(String name, String type, Object value) {
		return new ExternalVariable(new QName((String) null, name), new JavaSequenceType(null, null));
	}
}
