// Stand-in for the host server's SchemaType: the XML Schema built-in types the plug-in maps MV types
// to. getIntValue() is the host's one type-code space, shared with basic types and typed values:
// 0 anyType, 1 anySimpleType, 2 anyAtomicType, 3 anyURI, 4 base64Binary, 5 boolean, then from 13
// on the remaining built-in types in alphabetical order: 13 byte, 14 date, 15 dateTime,
// 16 dayTimeDuration, 17 decimal, 18 double, 19 duration, 20 ENTITIES, 21 ENTITY, 22 float, 23 gDay,
// 24 gMonth, 25 gMonthDay, 26 gYear, 27 gYearMonth, 28 hexBinary, 29 ID, 30 IDREF, 31 IDREFS, 32 int,
// 33 integer, 34 language, 35 long, 36 Name, 37 NCName, 38 negativeInteger, 39 NMTOKEN, 40 NMTOKENS,
// 41 nonNegativeInteger, 42 nonPositiveInteger, 43 normalizedString, 44 NOTATION, 45 positiveInteger,
// 46 QName, 47 short, 48 string, 49 time, 50 token, 51 unsignedByte, 52 unsignedInt, 53 unsignedLong,
// 54 unsignedShort, 55 untypedAtomic, 56 yearMonthDuration.
package com.drabenix.util.xml;

public class SchemaType
{
    private static final String XML_SCHEMA_NAMESPACE = "http://www.w3.org/2001/XMLSchema";

    public static final SchemaType ANY_TYPE = new SchemaType(0, "anyType");
    public static final SchemaType ANY_SIMPLE_TYPE = new SchemaType(1, "anySimpleType");
    public static final SchemaType BOOLEAN = new SchemaType(5, "boolean");
    public static final SchemaType BYTE = new SchemaType(13, "byte");
    public static final SchemaType DATE = new SchemaType(14, "date");
    public static final SchemaType DATE_TIME = new SchemaType(15, "dateTime");
    public static final SchemaType DECIMAL = new SchemaType(17, "decimal");
    public static final SchemaType ENTITIES = new SchemaType(20, "ENTITIES");
    public static final SchemaType ENTITY = new SchemaType(21, "ENTITY");
    public static final SchemaType ID = new SchemaType(29, "ID");
    public static final SchemaType ID_REF = new SchemaType(30, "IDREF");
    public static final SchemaType ID_REFS = new SchemaType(31, "IDREFS");
    public static final SchemaType INT = new SchemaType(32, "int");
    public static final SchemaType INTEGER = new SchemaType(33, "integer");
    public static final SchemaType LANGUAGE = new SchemaType(34, "language");
    public static final SchemaType LONG = new SchemaType(35, "long");
    public static final SchemaType NAME = new SchemaType(36, "Name");
    public static final SchemaType NC_NAME = new SchemaType(37, "NCName");
    public static final SchemaType NEGATIVE_INTEGER = new SchemaType(38, "negativeInteger");
    public static final SchemaType NMTOKEN = new SchemaType(39, "NMTOKEN");
    public static final SchemaType NMTOKENS = new SchemaType(40, "NMTOKENS");
    public static final SchemaType NON_NEGATIVE_INTEGER = new SchemaType(41, "nonNegativeInteger");
    public static final SchemaType NON_POSITIVE_INTEGER = new SchemaType(42, "nonPositiveInteger");
    public static final SchemaType NORMALIZED_STRING = new SchemaType(43, "normalizedString");
    public static final SchemaType POSITIVE_INTEGER = new SchemaType(45, "positiveInteger");
    public static final SchemaType SHORT = new SchemaType(47, "short");
    public static final SchemaType STRING = new SchemaType(48, "string");
    public static final SchemaType TIME = new SchemaType(49, "time");
    public static final SchemaType TOKEN = new SchemaType(50, "token");
    public static final SchemaType UNSIGNED_BYTE = new SchemaType(51, "unsignedByte");
    public static final SchemaType UNSIGNED_INT = new SchemaType(52, "unsignedInt");
    public static final SchemaType UNSIGNED_LONG = new SchemaType(53, "unsignedLong");
    public static final SchemaType UNSIGNED_SHORT = new SchemaType(54, "unsignedShort");

    private final int m_intValue;

    private final String m_name;

    private SchemaType(int intValue, String name)
    {
        m_intValue = intValue;
        m_name = name;
    }

    public int getIntValue()
    {
        return m_intValue;
    }

    public QName getQName()
    {
        return new QNameTable().get(XML_SCHEMA_NAMESPACE, m_name);
    }

    /**
     * The local name, e.g. "date".
     */
    @Override
    public String toString()
    {
        return m_name;
    }
}
