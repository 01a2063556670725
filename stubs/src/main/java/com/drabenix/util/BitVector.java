// Stand-in for the host's bit set.
package com.drabenix.util;

public class BitVector {
	private final java.util.BitSet m_bits = new java.util.BitSet();

	public void set(int index) {
		m_bits.set(index);
	}

	public boolean test(int index) {
		return m_bits.get(index);
	}
}
