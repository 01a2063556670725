// Stand-in for the host's names of query features a queriable may support.
package com.drabenix.xquery;

import com.drabenix.util.TigBasicDataTypes;
import com.drabenix.util.xml.QName;
import com.drabenix.util.xml.QNameTable;

/**
 * Feature names as QNames in the tig namespace, all interned through one private QNameTable that
 * is declared first so it exists before the constants.
 */
public class XQueryFeatures {
	private static final QNameTable NAMES = new QNameTable();
	public static final QName COLLECTION_STATISTICS = feature("collection-statistics");
	public static final QName DATETIME_COMPARISON = feature("datetime-comparison");
	public static final QName DATE_COMPARISON = feature("date-comparison");
	public static final QName DECIMAL_COMPARISON = feature("decimal-comparison");
	public static final QName DESCRIPTOR_PROPERTY = feature("descriptor-property");
	public static final QName DOCUMENT_COUNT = feature("document-count");
	public static final QName INTEGER_COMPARISON = feature("integer-comparison");
	public static final QName ORDERING = feature("ordering");
	public static final QName PROPERTY_RESTRICTION = feature("property-restriction");
	public static final QName SIMPLE_RESTRICTION = feature("simple-restriction");
	public static final QName STREAMING_CONTENT_TYPE = feature("streaming-content-type");
	public static final QName STRING_COMPARISON = feature("string-comparison");
	public static final QName TIME_COMPARISON = feature("time-comparison");

	private static QName feature(String name) {
		return NAMES.get(TigBasicDataTypes.TIG_NAMESPACE.toString(), name);
	}
}
