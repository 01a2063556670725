// Stand-in for the host's entry id conversions.
package com.drabenix.server.entryid;

public class EntryId {
	public static ExternalEntryId swap(InternalEntryId internalId) {
		return new ExternalEntryId(internalId);
	}
}
