// Stand-in for the host's item type of a sequence type: an atomic type (its type code) or a node kind test such as element().
package com.drabenix.xquery.compile.types;

import com.drabenix.util.xml.DataTypes;
import com.drabenix.util.xml.SchemaType;

public class ItemType {
	/** The type code of a node's typed value: any lexical form (xs:anySimpleType). */
	public static final int NODE = 1;
	private final int m_basicType;
	private final String m_kind;

	/** An atomic type of that code. */
	public ItemType(int basicType) {
		this(basicType, null);
	}

	/** A kind test (item, node, element, ...). */
	public ItemType(String kind) {
		this(NODE, kind);
	}

	private ItemType(int basicType, String kind) {
		m_basicType = basicType;
		m_kind = kind;
	}

	public int getBasicType() {
		return m_basicType;
	}

	public boolean isAtomic() {
		return m_kind == null;
	}

	public SchemaType getTypeComponent() {
		return null;
	}

	public String toString() {
		return m_kind == null ? String.valueOf(DataTypes.NAMES[m_basicType]) : m_kind + "()";
	}
}
