// Stand-in for the host's names of the XML Schema built-in types (xs:string, ...), indexed by type code (see SchemaType).
package com.drabenix.util.xml;

import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;

public class DataTypes {
	public static final CharArrayReference[] NAMES = new CharArrayReference[57];

	static {
		String[] names = ("anyType anySimpleType anyAtomicType anyURI base64Binary boolean - - - - - - - byte date dateTime dayTimeDuration decimal double"
			+ " duration ENTITIES ENTITY float gDay gMonth gMonthDay gYear gYearMonth hexBinary ID IDREF IDREFS int integer language long Name NCName"
			+ " negativeInteger NMTOKEN NMTOKENS nonNegativeInteger nonPositiveInteger normalizedString NOTATION positiveInteger QName short string"
			+ " time token unsignedByte unsignedInt unsignedLong unsignedShort untypedAtomic yearMonthDuration").split(" ");
		for (int i = 0; i < names.length; i++) {
			NAMES[i] = names[i].equals("-") ? null : new CharString("xs:" + names[i]);
		}
	}
}
