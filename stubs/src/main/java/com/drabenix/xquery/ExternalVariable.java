// Stand-in for the host's external variable of a query: a name, a type and a bound item.
package com.drabenix.xquery;

import com.drabenix.error.TLException;
import com.drabenix.util.xml.QName;
import com.drabenix.xml.types.Item;
import com.drabenix.xml.types.TypeContext;
import com.drabenix.xquery.java.JavaSequenceType;

public class ExternalVariable {
	private final QName m_name;
	private final JavaSequenceType m_type;
	private final Item m_value;

	public ExternalVariable(QName name, JavaSequenceType type, Item value) {
		m_name = name;
		m_type = type;
		m_value = value;
	}

	public ExternalVariable init(QueryRuntime runtime, TypeContext context) throws TLException {
		return this;
	}

	public QName getName() {
		return m_name;
	}

	public JavaSequenceType getType() {
		return m_type;
	}

	public Item getValue() {
		return m_value;
	}
}
