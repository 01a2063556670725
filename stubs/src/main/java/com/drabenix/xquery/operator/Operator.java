// Stand-in for the host's comparison operators.
package com.drabenix.xquery.operator;

public class Operator {
	public static final Operator[] COMPARISONS = { new Operator("="), new Operator("!="), new Operator("<"), new Operator("<="), new Operator(">"), new Operator(">=") };
	private final String m_symbol;

	private Operator(String symbol) {
		m_symbol = symbol;
	}

	/** The comparison written with this symbol, or null. */
	public static Operator forSymbol(String symbol) {
		for (Operator operator : COMPARISONS) {
			if (operator.m_symbol.equals(symbol)) {
				return operator;
			}
		}
		return null;
	}

	public String toString() {
		return m_symbol;
	}
}
