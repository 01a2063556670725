// Stand-in for the host's sequence type of a Java-implemented function argument.
package com.drabenix.xquery.java;

import com.drabenix.util.CharString;
import com.drabenix.xquery.compile.types.ItemType;
import com.drabenix.xquery.compile.types.SequenceType;
import com.drabenix.xquery.java.binding.Binding;

public class JavaSequenceType extends SequenceType {
	private final ItemType m_itemType;
	private final Binding m_binding;

	public JavaSequenceType(ItemType itemType, int occurrence, Binding binding) {
		m_itemType = itemType;
		m_binding = binding;
	}

	public JavaSequenceType(SequenceType type, Binding binding) {
		m_itemType = type instanceof JavaSequenceType ? ((JavaSequenceType) type).m_itemType : null;
		m_binding = binding;
	}

	public ItemType getItemType() {
		return m_itemType;
	}

	public int getBasicType() {
		return 0;
	}

	public Binding getBindingMethod() {
		return m_binding;
	}

	public void setAlias(CharString alias) {
	}
}
