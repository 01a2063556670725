// Stand-in for the host's signature of a module function: its argument types and its return type.
package com.drabenix.xquery.module;

import com.drabenix.xquery.compile.types.SequenceType;

public class FunctionSignature {
	private final SequenceType m_returnType;
	private final SequenceType[] m_argumentTypes;

	public FunctionSignature(SequenceType returnType, SequenceType[] argumentTypes) {
		m_returnType = returnType;
		m_argumentTypes = argumentTypes;
	}

	public SequenceType getReturnType() {
		return m_returnType;
	}

	public SequenceType[] getArgumentTypes() {
		return m_argumentTypes;
	}
}
