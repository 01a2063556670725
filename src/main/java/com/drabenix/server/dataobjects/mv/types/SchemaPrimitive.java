/*
 * Defines 44 shared SchemaPrimitive instances named after XML Schema built-in datatypes. Their
 * codes run from 0 to 43 in alphabetical order of name, ignoring case, from anyURI to
 * unsignedShort. Class initialization builds the constants, then init() indexes them by exact
 * name. valueOf maps a name back to the shared instance and enumerate yields every one. The set
 * includes types MVType lacks, such as anyURI, boolean, double, duration and the g-date types, and
 * it has no anySimpleType.
 */
package com.drabenix.server.dataobjects.mv.types;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Identity is the only equality here, and Java serialization turns a deserialized SchemaPrimitive
 * into a new object. Compare values that crossed a serialization boundary with getType() or
 * toString().
 */
public class SchemaPrimitive implements Serializable {

  /**
   * Codes follow alphabetical order, so inserting a type in its alphabetical slot would renumber
   * every later constant and change its getType() result. The same name carries a different code
   * in MVType: int is 21 here and 9 there, so codes from the two classes cannot be compared
   * directly.
   */
  public static final int ANYURI_TYPE = 0;
  public static final SchemaPrimitive ANYURI =  new SchemaPrimitive(ANYURI_TYPE, "anyURI");

  public static final int BASE64BINARY_TYPE = 1;
  public static final SchemaPrimitive BASE64BINARY =  new SchemaPrimitive(BASE64BINARY_TYPE, "base64Binary");

  public static final int BOOLEAN_TYPE = 2;
  public static final SchemaPrimitive BOOLEAN =  new SchemaPrimitive(BOOLEAN_TYPE, "boolean");

  public static final int BYTE_TYPE = 3;
  public static final SchemaPrimitive BYTE =  new SchemaPrimitive(BYTE_TYPE, "byte");

  public static final int DATE_TYPE = 4;
  public static final SchemaPrimitive DATE =  new SchemaPrimitive(DATE_TYPE, "date");

  public static final int DATETIME_TYPE = 5;
  /**
   * The name is "dateTime" with a capital T, unlike MVType's "datetime", so each valueOf accepts
   * only its own spelling.
   */
  public static final SchemaPrimitive DATETIME =  new SchemaPrimitive(DATETIME_TYPE, "dateTime");

  public static final int DECIMAL_TYPE = 6;
  public static final SchemaPrimitive DECIMAL =  new SchemaPrimitive(DECIMAL_TYPE, "decimal");

  public static final int DOUBLE_TYPE = 7;
  public static final SchemaPrimitive DOUBLE =  new SchemaPrimitive(DOUBLE_TYPE, "double");

  public static final int DURATION_TYPE = 8;
  public static final SchemaPrimitive DURATION = new SchemaPrimitive(DURATION_TYPE, "duration");

  public static final int ENTITIES_TYPE = 9;
  /**
   * ENTITIES takes the lower code because its sixth letter 'I' sorts before ENTITY's 'Y'.
   */
  public static final SchemaPrimitive ENTITIES = new SchemaPrimitive(ENTITIES_TYPE, "ENTITIES");

  public static final int ENTITY_TYPE = 10;
  public static final SchemaPrimitive ENTITY = new SchemaPrimitive(ENTITY_TYPE, "ENTITY");

  public static final int FLOAT_TYPE = 11;
  public static final SchemaPrimitive FLOAT =  new SchemaPrimitive(FLOAT_TYPE, "float");

  public static final int GDAY_TYPE = 12;
  public static final SchemaPrimitive GDAY =  new SchemaPrimitive(GDAY_TYPE, "gDay");

  public static final int GMONTH_TYPE = 13;
  public static final SchemaPrimitive GMONTH =  new SchemaPrimitive(GMONTH_TYPE, "gMonth");

  public static final int GMONTHDAY_TYPE = 14;
  public static final SchemaPrimitive GMONTHDAY =  new SchemaPrimitive(GMONTHDAY_TYPE, "gMonthDay");

  public static final int GYEAR_TYPE = 15;
  public static final SchemaPrimitive GYEAR =  new SchemaPrimitive(GYEAR_TYPE, "gYear");

  public static final int GYEARMONTH_TYPE = 16;
  public static final SchemaPrimitive GYEARMONTH =  new SchemaPrimitive(GYEARMONTH_TYPE, "gYearMonth");

  public static final int HEXBINARY_TYPE = 17;
  public static final SchemaPrimitive HEXBINARY =  new SchemaPrimitive(HEXBINARY_TYPE, "hexBinary");

  public static final int ID_TYPE = 18;
  public static final SchemaPrimitive ID =  new SchemaPrimitive(ID_TYPE, "ID");

  public static final int IDREF_TYPE = 19;
  public static final SchemaPrimitive IDREF =  new SchemaPrimitive(IDREF_TYPE, "IDREF");

  public static final int IDREFS_TYPE = 20;
  public static final SchemaPrimitive IDREFS =  new SchemaPrimitive(IDREFS_TYPE, "IDREFS");

  public static final int INT_TYPE = 21;
  public static final SchemaPrimitive INT =  new SchemaPrimitive(INT_TYPE, "int");

  public static final int INTEGER_TYPE = 22;
  public static final SchemaPrimitive INTEGER =  new SchemaPrimitive(INTEGER_TYPE, "integer");

  public static final int LANGUAGE_TYPE = 23;
  public static final SchemaPrimitive LANGUAGE =  new SchemaPrimitive(LANGUAGE_TYPE, "language");

  public static final int LONG_TYPE = 24;
  public static final SchemaPrimitive LONG =  new SchemaPrimitive(LONG_TYPE, "long");

  public static final int NAME_TYPE = 25;
  /**
   * Upper- and lower-case names interleave because the ordering ignores case: Name is 25, NCName
   * 26, negativeInteger 27 and NMTOKEN 28.
   */
  public static final SchemaPrimitive NAME =  new SchemaPrimitive(NAME_TYPE, "Name");

  public static final int NCNAME_TYPE = 26;
  public static final SchemaPrimitive NCNAME =  new SchemaPrimitive(NCNAME_TYPE, "NCName");

  public static final int NEGATIVEINTEGER_TYPE = 27;
  public static final SchemaPrimitive NEGATIVEINTEGER =  new SchemaPrimitive(NEGATIVEINTEGER_TYPE, "negativeInteger");

  public static final int NMTOKEN_TYPE = 28;
  public static final SchemaPrimitive NMTOKEN =  new SchemaPrimitive(NMTOKEN_TYPE, "NMTOKEN");

  public static final int NMTOKENS_TYPE = 29;
  public static final SchemaPrimitive NMTOKENS =  new SchemaPrimitive(NMTOKENS_TYPE, "NMTOKENS");

  public static final int NONNEGATIVEINTEGER_TYPE = 30;
  public static final SchemaPrimitive NONNEGATIVEINTEGER =  new SchemaPrimitive(NONNEGATIVEINTEGER_TYPE, "nonNegativeInteger");

  public static final int NONPOSITIVEINTEGER_TYPE = 31;
  public static final SchemaPrimitive NONPOSITIVEINTEGER =  new SchemaPrimitive(NONPOSITIVEINTEGER_TYPE, "nonPositiveInteger");

  public static final int NORMALIZEDSTRING_TYPE = 32;
  public static final SchemaPrimitive NORMALIZEDSTRING =  new SchemaPrimitive(NORMALIZEDSTRING_TYPE, "normalizedString");

  public static final int NOTATION_TYPE = 33;
  public static final SchemaPrimitive NOTATION =  new SchemaPrimitive(NOTATION_TYPE, "NOTATION");

  public static final int POSITIVEINTEGER_TYPE = 34;
  public static final SchemaPrimitive POSITIVEINTEGER =  new SchemaPrimitive(POSITIVEINTEGER_TYPE, "positiveInteger");

  public static final int QNAME_TYPE = 35;
  public static final SchemaPrimitive QNAME =  new SchemaPrimitive(QNAME_TYPE, "QName");

  public static final int SHORT_TYPE = 36;
  public static final SchemaPrimitive SHORT =  new SchemaPrimitive(SHORT_TYPE, "short");

  public static final int STRING_TYPE = 37;
  public static final SchemaPrimitive STRING =  new SchemaPrimitive(STRING_TYPE, "string");

  public static final int TIME_TYPE = 38;
  public static final SchemaPrimitive TIME =  new SchemaPrimitive(TIME_TYPE, "time");

  public static final int TOKEN_TYPE = 39;
  public static final SchemaPrimitive TOKEN =  new SchemaPrimitive(TOKEN_TYPE, "token");

  public static final int UNSIGNEDBYTE_TYPE = 40;
  public static final SchemaPrimitive UNSIGNEDBYTE =  new SchemaPrimitive(UNSIGNEDBYTE_TYPE, "unsignedByte");

  public static final int UNSIGNEDINT_TYPE = 41;
  public static final SchemaPrimitive UNSIGNEDINT =  new SchemaPrimitive(UNSIGNEDINT_TYPE, "unsignedInt");

  public static final int UNSIGNEDLONG_TYPE = 42;
  public static final SchemaPrimitive UNSIGNEDLONG =  new SchemaPrimitive(UNSIGNEDLONG_TYPE, "unsignedLong");

  public static final int UNSIGNEDSHORT_TYPE = 43;
  public static final SchemaPrimitive UNSIGNEDSHORT =  new SchemaPrimitive(UNSIGNEDSHORT_TYPE, "unsignedShort");

 /**
  * This must follow every constant. init() runs when this initializer is reached, and a still-null
  * constant would make Hashtable.put throw NullPointerException during class initialization.
  */
 private static Hashtable _memberTable = init();

 /**
  * The private constructor always replaces the -1, so codes seen through getType() lie between 0
  * and 43.
  */
 private int type = -1;
 private String stringValue = null;
 /**
  * The constructor is private, so the 44 constants above are the only instances the class itself
  * creates.
  */
 private SchemaPrimitive(int type, String s) {
  this.type = type;
  stringValue = s;
 }

 /**
  * The order comes from the Hashtable's hashing, not from the alphabetical codes, so sort by
  * getType() to get code order.
  */
 public static Enumeration enumerate() {
    return _memberTable.elements();
 }

 public int getType() {
  return type;
 }

 /**
  * Each key must equal the name passed to the constructor so valueOf(c.toString()) returns c for
  * every constant. A repeated key would overwrite the earlier entry, leaving one constant
  * unreachable by name and absent from enumerate.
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
 /**
  * It returns the exact schema name; for example, GYEARMONTH gives "gYearMonth", the string
  * valueOf needs to find it again.
  */
 @Override
 public String toString() {
  return stringValue;
 }

 /**
  * The lookup is case-sensitive and has no fallback. valueOf("QName") returns QNAME with code 35,
  * while "qname" throws IllegalArgumentException. null is checked first because Hashtable.get
  * would throw NullPointerException on a null key, so it yields the message 'null' is not a valid
  * SchemaPrimitive.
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
  // init() stores only SchemaPrimitive values, so the cast always succeeds.
  return((SchemaPrimitive)member);
 }
}
