package com.drabenix.server.dataobjects.mv.types;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Closed set of schema primitive names with codes 0 to 43. The codes follow the case-insensitive
 * alphabetical order of the names. Appending a name keeps the existing codes, while inserting one
 * in order shifts every later code. Deserialized instances are new objects, so compare them by
 * getType().
 */
public class SchemaPrimitive implements Serializable {

  public static final int ANYURI_TYPE = 0;
  /**
   * The constructors take literal codes rather than the matching _TYPE constants. If a _TYPE
   * constant is changed, it no longer agrees with getType(), so edit both together.
   */
  public static final SchemaPrimitive ANYURI =  new SchemaPrimitive(0, "anyURI");

  public static final int BASE64BINARY_TYPE = 1;
  public static final SchemaPrimitive BASE64BINARY =  new SchemaPrimitive(1, "base64Binary");

  public static final int BOOLEAN_TYPE = 2;
  public static final SchemaPrimitive BOOLEAN =  new SchemaPrimitive(2, "boolean");

  public static final int BYTE_TYPE = 3;
  public static final SchemaPrimitive BYTE =  new SchemaPrimitive(3, "byte");

  public static final int DATE_TYPE = 4;
  public static final SchemaPrimitive DATE =  new SchemaPrimitive(4, "date");

  public static final int DATETIME_TYPE = 5;
  /**
   * Spelled "dateTime" here, unlike the lower-case "datetime" in MVType. Each class's valueOf
   * accepts only its own spelling.
   */
  public static final SchemaPrimitive DATETIME =  new SchemaPrimitive(5, "dateTime");

  public static final int DECIMAL_TYPE = 6;
  public static final SchemaPrimitive DECIMAL =  new SchemaPrimitive(6, "decimal");

  public static final int DOUBLE_TYPE = 7;
  public static final SchemaPrimitive DOUBLE =  new SchemaPrimitive(7, "double");

  public static final int DURATION_TYPE = 8;
  public static final SchemaPrimitive DURATION = new SchemaPrimitive(8, "duration");

  public static final int ENTITIES_TYPE = 9;
  public static final SchemaPrimitive ENTITIES = new SchemaPrimitive(9, "ENTITIES");

  public static final int ENTITY_TYPE = 10;
  public static final SchemaPrimitive ENTITY = new SchemaPrimitive(10, "ENTITY");

  public static final int FLOAT_TYPE = 11;
  public static final SchemaPrimitive FLOAT =  new SchemaPrimitive(11, "float");

  public static final int GDAY_TYPE = 12;
  public static final SchemaPrimitive GDAY =  new SchemaPrimitive(12, "gDay");

  public static final int GMONTH_TYPE = 13;
  public static final SchemaPrimitive GMONTH =  new SchemaPrimitive(13, "gMonth");

  public static final int GMONTHDAY_TYPE = 14;
  public static final SchemaPrimitive GMONTHDAY =  new SchemaPrimitive(14, "gMonthDay");

  public static final int GYEAR_TYPE = 15;
  public static final SchemaPrimitive GYEAR =  new SchemaPrimitive(15, "gYear");

  public static final int GYEARMONTH_TYPE = 16;
  public static final SchemaPrimitive GYEARMONTH =  new SchemaPrimitive(16, "gYearMonth");

  public static final int HEXBINARY_TYPE = 17;
  public static final SchemaPrimitive HEXBINARY =  new SchemaPrimitive(17, "hexBinary");

  public static final int ID_TYPE = 18;
  public static final SchemaPrimitive ID =  new SchemaPrimitive(18, "ID");

  public static final int IDREF_TYPE = 19;
  public static final SchemaPrimitive IDREF =  new SchemaPrimitive(19, "IDREF");

  public static final int IDREFS_TYPE = 20;
  public static final SchemaPrimitive IDREFS =  new SchemaPrimitive(20, "IDREFS");

  public static final int INT_TYPE = 21;
  public static final SchemaPrimitive INT =  new SchemaPrimitive(21, "int");

  public static final int INTEGER_TYPE = 22;
  public static final SchemaPrimitive INTEGER =  new SchemaPrimitive(22, "integer");

  public static final int LANGUAGE_TYPE = 23;
  public static final SchemaPrimitive LANGUAGE =  new SchemaPrimitive(23, "language");

  public static final int LONG_TYPE = 24;
  public static final SchemaPrimitive LONG =  new SchemaPrimitive(24, "long");

  public static final int NAME_TYPE = 25;
  public static final SchemaPrimitive NAME =  new SchemaPrimitive(25, "Name");

  public static final int NCNAME_TYPE = 26;
  public static final SchemaPrimitive NCNAME =  new SchemaPrimitive(26, "NCName");

  public static final int NEGATIVEINTEGER_TYPE = 27;
  public static final SchemaPrimitive NEGATIVEINTEGER =  new SchemaPrimitive(27, "negativeInteger");

  public static final int NMTOKEN_TYPE = 28;
  public static final SchemaPrimitive NMTOKEN =  new SchemaPrimitive(28, "NMTOKEN");

  public static final int NMTOKENS_TYPE = 29;
  public static final SchemaPrimitive NMTOKENS =  new SchemaPrimitive(29, "NMTOKENS");

  public static final int NONNEGATIVEINTEGER_TYPE = 30;
  public static final SchemaPrimitive NONNEGATIVEINTEGER =  new SchemaPrimitive(30, "nonNegativeInteger");

  public static final int NONPOSITIVEINTEGER_TYPE = 31;
  public static final SchemaPrimitive NONPOSITIVEINTEGER =  new SchemaPrimitive(31, "nonPositiveInteger");

  public static final int NORMALIZEDSTRING_TYPE = 32;
  public static final SchemaPrimitive NORMALIZEDSTRING =  new SchemaPrimitive(32, "normalizedString");

  public static final int NOTATION_TYPE = 33;
  public static final SchemaPrimitive NOTATION =  new SchemaPrimitive(33, "NOTATION");

  public static final int POSITIVEINTEGER_TYPE = 34;
  public static final SchemaPrimitive POSITIVEINTEGER =  new SchemaPrimitive(34, "positiveInteger");

  public static final int QNAME_TYPE = 35;
  public static final SchemaPrimitive QNAME =  new SchemaPrimitive(35, "QName");

  public static final int SHORT_TYPE = 36;
  public static final SchemaPrimitive SHORT =  new SchemaPrimitive(36, "short");

  public static final int STRING_TYPE = 37;
  public static final SchemaPrimitive STRING =  new SchemaPrimitive(37, "string");

  public static final int TIME_TYPE = 38;
  public static final SchemaPrimitive TIME =  new SchemaPrimitive(38, "time");

  public static final int TOKEN_TYPE = 39;
  public static final SchemaPrimitive TOKEN =  new SchemaPrimitive(39, "token");

  public static final int UNSIGNEDBYTE_TYPE = 40;
  public static final SchemaPrimitive UNSIGNEDBYTE =  new SchemaPrimitive(40, "unsignedByte");

  public static final int UNSIGNEDINT_TYPE = 41;
  public static final SchemaPrimitive UNSIGNEDINT =  new SchemaPrimitive(41, "unsignedInt");

  public static final int UNSIGNEDLONG_TYPE = 42;
  public static final SchemaPrimitive UNSIGNEDLONG =  new SchemaPrimitive(42, "unsignedLong");

  public static final int UNSIGNEDSHORT_TYPE = 43;
  public static final SchemaPrimitive UNSIGNEDSHORT =  new SchemaPrimitive(43, "unsignedShort");

 /**
  * Has to stay after the last constant. Static initializers run in text order, and an earlier
  * placement would hand nulls to Hashtable.put, which throws NullPointerException.
  */
 private static Hashtable _memberTable = init();

 private int type = -1;
 private String stringValue = null;
 private SchemaPrimitive(int type, String s) {
  this.type = type;
  stringValue = s;
 }

 /**
  * Members come back in hash table order, not alphabetically or by code.
  */
 public static Enumeration enumerate() {
    return _memberTable.elements();
 }

 public int getType() {
  return type;
 }

 /**
  * Keys must match the constructor names exactly, including case such as "NCName" and "QName", or
  * valueOf(x.toString()) fails for that member. A repeated key replaces the earlier entry and
  * hides that member from enumerate.
  */
 private static Hashtable init() {
  Hashtable members = new Hashtable();
  members.put("anyURI", ANYURI);
  members.put("base64Binary", BASE64BINARY);
  members.put("boolean", BOOLEAN);
  members.put("byte", BYTE);
  members.put("date", DATE);
  members.put("dateTime", DATETIME);
  members.put("decimal", DECIMAL);
  members.put("double", DOUBLE);
  members.put("duration", DURATION);
  members.put("ENTITIES", ENTITIES);
  members.put("ENTITY", ENTITY);
  members.put("float", FLOAT);
  members.put("gDay", GDAY);
  members.put("gMonth", GMONTH);
  members.put("gMonthDay", GMONTHDAY);
  members.put("gYear", GYEAR);
  members.put("gYearMonth", GYEARMONTH);
  members.put("hexBinary", HEXBINARY);
  members.put("ID", ID);
  members.put("IDREF", IDREF);
  members.put("IDREFS", IDREFS);
  members.put("int", INT);
  members.put("integer", INTEGER);
  members.put("language", LANGUAGE);
  members.put("long", LONG);
  members.put("Name", NAME);
  members.put("NCName", NCNAME);
  members.put("negativeInteger", NEGATIVEINTEGER);
  members.put("NMTOKEN", NMTOKEN);
  members.put("NMTOKENS", NMTOKENS);
  members.put("nonNegativeInteger", NONNEGATIVEINTEGER);
  members.put("nonPositiveInteger", NONPOSITIVEINTEGER);
  members.put("normalizedString", NORMALIZEDSTRING);
  members.put("NOTATION", NOTATION);
  members.put("positiveInteger", POSITIVEINTEGER);
  members.put("QName", QNAME);
  members.put("short", SHORT);
  members.put("string", STRING);
  members.put("time", TIME);
  members.put("token", TOKEN);
  members.put("unsignedByte", UNSIGNEDBYTE);
  members.put("unsignedInt", UNSIGNEDINT);
  members.put("unsignedLong", UNSIGNEDLONG);
  members.put("unsignedShort", UNSIGNEDSHORT);

  return members;
 }
 @Override
 public String toString() {
  return stringValue;
 }

 /**
  * Lookup is exact and case-sensitive. Null or an unknown name throws IllegalArgumentException
  * quoting the input, which shows as 'null' for null.
  */
 public static SchemaPrimitive valueOf(String s){
  Object member = null;
  if(s != null){
   member = _memberTable.get(s);
  }
  if(member == null){
   String errorMessage = "'" + s + "' is not a valid SchemaPrimitive";
   throw new IllegalArgumentException(errorMessage);
  }
  return((SchemaPrimitive)member);
 }
}
