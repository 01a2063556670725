// Stand-in for the host's signature of a module function.
package com.drabenix.xquery.module;

import com.drabenix.xquery.compile.types.SequenceType;

public class FunctionSignature {
	private final SequenceType m_returnType;

	public FunctionSignature(SequenceType returnType) {
		m_returnType = returnType;
	}

	public SequenceType getReturnType() {
		return m_returnType;
	}
}
