// Stand-in for the host's sequence type: an item type and an occurrence (exactly one, ?, * or +).
package com.drabenix.xquery.compile.types;

public class SequenceType {
	public static final int ONE = 1;
	public static final int OPTIONAL = 2;
	public static final int ZERO_OR_MORE = 3;
	public static final int ONE_OR_MORE = 4;
	private final ItemType m_itemType;
	private final int m_occurrence;

	public SequenceType(ItemType itemType, int occurrence) {
		m_itemType = itemType;
		m_occurrence = occurrence;
	}

	public ItemType getItemType() {
		return m_itemType;
	}

	public int getOccurrence() {
		return m_occurrence;
	}

	/** True when a sequence of that many items matches the occurrence. */
	public boolean allows(int count) {
		return count == 1 || count == 0 && (m_occurrence == OPTIONAL || m_occurrence == ZERO_OR_MORE) || count > 1 && m_occurrence >= ZERO_OR_MORE;
	}

	public String toString() {
		return m_itemType + " ?*+".substring(m_occurrence - 1, m_occurrence).trim();
	}
}
