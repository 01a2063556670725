// Stand-in for the host's sequence type parser: "xs:NAME" or a kind test such as "element()", with an occurrence indicator.
package com.drabenix.xquery.language;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;
import com.drabenix.util.xml.DataTypes;
import com.drabenix.xquery.QueryRuntime;
import com.drabenix.xquery.compile.types.ItemType;
import com.drabenix.xquery.compile.types.SequenceType;

public class SequenceTypeParser {
	public static SequenceType parse(QueryRuntime runtime, String type) throws TLException {
		String text = type.trim();
		int occurrence = " ?*+".indexOf(text.charAt(text.length() - 1)) + 1;
		if (occurrence > 1) {
			text = text.substring(0, text.length() - 1).trim();
		} else {
			occurrence = SequenceType.ONE;
		}
		if (text.matches("[a-z-]+\\(.*\\)")) {
			return new SequenceType(new ItemType(text.substring(0, text.indexOf('('))), occurrence);
		}
		CharString name = new CharString(text.startsWith("xs:") ? text : "xs:" + text);
		for (int i = 0; i < DataTypes.NAMES.length; i++) {
			if (name.equals(DataTypes.NAMES[i])) {
				return new SequenceType(new ItemType(i), occurrence);
			}
		}
		throw new TLException("XPST0051", "unknown type " + type);
	}

	public static SequenceType parse(QueryRuntime runtime, CharArrayReference type) throws TLException {
		return parse(runtime, type.toString());
	}
}
