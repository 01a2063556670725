// Stand-in for the host's sequence type of a Java-implemented function argument or result, with its binding.
package com.drabenix.xquery.java;

import com.drabenix.util.CharString;
import com.drabenix.xquery.compile.types.ItemType;
import com.drabenix.xquery.compile.types.SequenceType;
import com.drabenix.xquery.java.binding.Binding;

public class JavaSequenceType extends SequenceType {
	private final Binding m_binding;

	public JavaSequenceType(ItemType itemType, int occurrence, Binding binding) {
		super(itemType, occurrence);
		m_binding = binding;
	}

	public JavaSequenceType(SequenceType type, Binding binding) {
		this(type.getItemType(), type.getOccurrence(), binding);
	}

	/** The type code of the item type (see SchemaType). */
	public int getBasicType() {
		return getItemType().getBasicType();
	}

	public Binding getBindingMethod() {
		return m_binding;
	}

	public void setAlias(CharString alias) {
	}
}
