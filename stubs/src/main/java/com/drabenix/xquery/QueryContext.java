// Stand-in for the host's query context: the external variable bindings of one execution.
package com.drabenix.xquery;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class QueryContext {
	private final List<ExternalVariable> m_bindings = new ArrayList<ExternalVariable>();

	public Iterator<ExternalVariable> getBindings() {
		return m_bindings.iterator();
	}

	/** Binds a value to an external variable of the query. */
	public void bind(ExternalVariable variable) {
		m_bindings.add(variable);
	}
}
