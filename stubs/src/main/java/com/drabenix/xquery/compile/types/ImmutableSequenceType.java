// Stand-in for the host's predefined sequence types.
package com.drabenix.xquery.compile.types;

public class ImmutableSequenceType {
	public static final SequenceType ITEM_STAR = new SequenceType(new ItemType("item"), SequenceType.ZERO_OR_MORE);
}
