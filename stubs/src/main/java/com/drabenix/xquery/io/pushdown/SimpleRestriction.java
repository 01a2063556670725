// Stand-in for the host's comparison of a node with a value, pushed down to the source.
package com.drabenix.xquery.io.pushdown;

import com.drabenix.xquery.common.MetaNodeSelection;
import com.drabenix.xquery.operator.Operator;

public class SimpleRestriction {
	private final MetaNodeSelection m_leftHandSide;
	private final Operator m_operator;
	private final Object m_rightHandSide;

	public SimpleRestriction(MetaNodeSelection leftHandSide, Operator operator, Object rightHandSide) {
		m_leftHandSide = leftHandSide;
		m_operator = operator;
		m_rightHandSide = rightHandSide;
	}

	public MetaNodeSelection getLeftHandSide() {
		return m_leftHandSide;
	}

	public Operator getOperator() {
		return m_operator;
	}

	public Object getRightHandSide() {
		return m_rightHandSide;
	}
}
