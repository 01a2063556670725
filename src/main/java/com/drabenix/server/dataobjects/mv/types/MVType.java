/*
 * Defines a fixed set of 31 shared MVType instances, each pairing an integer code from 0 to 30
 * with a schema-style type name. It follows the type-safe enumeration pattern written without Java
 * enums. Class initialization builds the constants first, then init() indexes them by name in a
 * private table. valueOf reads that table to turn a name back into the shared instance, and
 * enumerate walks its values. toString returns the same name valueOf accepts, so a name
 * round-trips to the identical constant.
 */
package com.drabenix.server.dataobjects.mv.types;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * equals is not overridden, so two MVType values match only when they are the same object. Java
 * serialization rebuilds a deserialized MVType as a new object, so after a round trip compare with
 * getType() or toString() rather than ==.
 */
public class MVType implements Serializable {

  /**
   * type is one of (ANYSIMPLETYPE, DATE, DATETIME, DECIMAL, INTEGER, NONPOSITIVEINTEGER,
   * LONG, NONNEGATIVEINTEGER, NEGATIVEINTEGER, INT, UNSIGNEDLONG, POSITIVEINTEGER,
   * UNSIGNEDINT, UNSIGNEDSHORT, UNSIGNEDBYTE, SHORT, BYTE, STRING, NORMALIZEDSTRING,
   * TOKEN, LANGUAGE, NAME, NMTOKEN, NCNAME, NMTOKENS, ID, IDREF, ENTITY, IDREFS,
   * ENTITIES, TIME)
   */

  public static final int ANYSIMPLETYPE_TYPE = 0;
  /**
   * Codes run from 0 upward in declaration order with no gaps. Each constant's name string is also
   * its key in init(), which is why valueOf(c.toString()) returns c for every constant.
   */
  public static final MVType ANYSIMPLETYPE =
      new MVType(ANYSIMPLETYPE_TYPE, "anySimpleType");

  public static final int DATE_TYPE = 1;
  public static final MVType DATE = new MVType(DATE_TYPE, "date");

  public static final int DATETIME_TYPE = 2;
  /**
   * The name is all lower case, so valueOf("datetime") returns DATETIME while valueOf("dateTime")
   * throws IllegalArgumentException.
   */
  public static final MVType DATETIME = new MVType(DATETIME_TYPE, "datetime");

  public static final int DECIMAL_TYPE = 3;
  public static final MVType DECIMAL = new MVType(DECIMAL_TYPE, "decimal");

  public static final int INTEGER_TYPE = 4;
  public static final MVType INTEGER = new MVType(INTEGER_TYPE, "integer");

  public static final int NONPOSITIVEINTEGER_TYPE = 5;
  public static final MVType NONPOSITIVEINTEGER =
      new MVType(NONPOSITIVEINTEGER_TYPE, "nonPositiveInteger");

  public static final int LONG_TYPE = 6;
  public static final MVType LONG = new MVType(LONG_TYPE, "long");

  public static final int NONNEGATIVEINTEGER_TYPE = 7;
  public static final MVType NONNEGATIVEINTEGER =
      new MVType(NONNEGATIVEINTEGER_TYPE, "nonNegativeInteger");

  public static final int NEGATIVEINTEGER_TYPE = 8;
  public static final MVType NEGATIVEINTEGER =
      new MVType(NEGATIVEINTEGER_TYPE, "negativeInteger");

  public static final int INT_TYPE = 9;
  public static final MVType INT = new MVType(INT_TYPE, "int");

  public static final int UNSIGNEDLONG_TYPE = 10;
  public static final MVType UNSIGNEDLONG =
      new MVType(UNSIGNEDLONG_TYPE, "unsignedLong");

  public static final int POSITIVEINTEGER_TYPE = 11;
  public static final MVType POSITIVEINTEGER =
      new MVType(POSITIVEINTEGER_TYPE, "positiveInteger");

  public static final int UNSIGNEDINT_TYPE = 12;
  public static final MVType UNSIGNEDINT = new MVType(UNSIGNEDINT_TYPE, "unsignedInt");

  public static final int UNSIGNEDSHORT_TYPE = 13;
  public static final MVType UNSIGNEDSHORT =
      new MVType(UNSIGNEDSHORT_TYPE, "unsignedShort");

  public static final int UNSIGNEDBYTE_TYPE = 14;
  public static final MVType UNSIGNEDBYTE = new MVType(UNSIGNEDBYTE_TYPE, "unsignedByte");

  public static final int SHORT_TYPE = 15;
  public static final MVType SHORT = new MVType(SHORT_TYPE, "short");

  public static final int BYTE_TYPE = 16;
  public static final MVType BYTE = new MVType(BYTE_TYPE, "byte");

  public static final int STRING_TYPE = 17;
  public static final MVType STRING = new MVType(STRING_TYPE, "string");

  public static final int NORMALIZEDSTRING_TYPE = 18;
  public static final MVType NORMALIZEDSTRING =
      new MVType(NORMALIZEDSTRING_TYPE, "normalizedString");

  public static final int TOKEN_TYPE = 19;
  public static final MVType TOKEN = new MVType(TOKEN_TYPE, "token");

  public static final int LANGUAGE_TYPE = 20;
  public static final MVType LANGUAGE = new MVType(LANGUAGE_TYPE, "language");

  public static final int NAME_TYPE = 21;
  public static final MVType NAME = new MVType(NAME_TYPE, "Name");

  public static final int NMTOKEN_TYPE = 22;
  public static final MVType NMTOKEN = new MVType(NMTOKEN_TYPE, "NMTOKEN");

  public static final int NCNAME_TYPE = 23;
  public static final MVType NCNAME = new MVType(NCNAME_TYPE, "NCName");

  public static final int NMTOKENS_TYPE = 24;
  public static final MVType NMTOKENS = new MVType(NMTOKENS_TYPE, "NMTOKENS");

  public static final int ID_TYPE = 25;
  public static final MVType ID = new MVType(ID_TYPE, "ID");

  public static final int IDREF_TYPE = 26;
  public static final MVType IDREF = new MVType(IDREF_TYPE, "IDREF");

  public static final int ENTITY_TYPE = 27;
  public static final MVType ENTITY = new MVType(ENTITY_TYPE, "ENTITY");

  public static final int IDREFS_TYPE = 28;
  public static final MVType IDREFS = new MVType(IDREFS_TYPE, "IDREFS");

  public static final int ENTITIES_TYPE = 29;
  public static final MVType ENTITIES = new MVType(ENTITIES_TYPE, "ENTITIES");

  public static final int TIME_TYPE = 30;
  public static final MVType TIME = new MVType(TIME_TYPE, "time");

  
  /**
   * This line must stay after every constant, because static initializers run top to bottom. Moved
   * higher, init() would read constants that are still null, Hashtable.put would throw
   * NullPointerException on a null value, and class initialization would fail.
   */
  private static Hashtable _memberTable = init();

  /**
   * The -1 is always overwritten by the private constructor, so every instance reports a code from
   * 0 to 30.
   */
  private int type = -1;

  private String stringValue = null;

  private MVType(int type, String s) {
    this.type = type;
    stringValue = s;
  }

  /**
   * The Enumeration follows the Hashtable's hash order, not declaration or code order, so sort by
   * getType() where order matters. Only init() writes the table, so all 31 constants appear.
   */
  public static Enumeration enumerate() {
    return _memberTable.elements();
  }

  public int getType() {
    return type;
  }

  /**
   * Each key must match the constructor name exactly. A repeated key would replace the earlier
   * entry and hide that constant from both valueOf and enumerate.
   */
  private static Hashtable init() {
    Hashtable members = new Hashtable();
    members.put("anySimpleType", ANYSIMPLETYPE);
    members.put("date", DATE);
    members.put("datetime", DATETIME);
    members.put("decimal", DECIMAL);
    members.put("integer", INTEGER);
    members.put("nonPositiveInteger", NONPOSITIVEINTEGER);
    members.put("long", LONG);
    members.put("nonNegativeInteger", NONNEGATIVEINTEGER);
    members.put("negativeInteger", NEGATIVEINTEGER);
    members.put("int", INT);
    members.put("unsignedLong", UNSIGNEDLONG);
    members.put("positiveInteger", POSITIVEINTEGER);
    members.put("unsignedInt", UNSIGNEDINT);
    members.put("unsignedShort", UNSIGNEDSHORT);
    members.put("unsignedByte", UNSIGNEDBYTE);
    members.put("short", SHORT);
    members.put("byte", BYTE);
    members.put("string", STRING);
    members.put("normalizedString", NORMALIZEDSTRING);
    members.put("token", TOKEN);
    members.put("language", LANGUAGE);
    members.put("Name", NAME);
    members.put("NMTOKEN", NMTOKEN);
    members.put("NCName", NCNAME);
    members.put("NMTOKENS", NMTOKENS);
    members.put("ID", ID);
    members.put("IDREF", IDREF);
    members.put("ENTITY", ENTITY);
    members.put("IDREFS", IDREFS);
    members.put("ENTITIES", ENTITIES);
    members.put("time", TIME);

    return members;
  }

  @Override
public String toString() {
    return stringValue;
  }

  /**
   * The lookup is exact and case-sensitive. null skips the lookup because Hashtable.get throws on
   * a null key. For example, valueOf("int") returns INT with getType() 9. valueOf("Int") throws,
   * and valueOf(null) throws with the message 'null' is not a valid MVType.
   */
  public static MVType valueOf(String s) {
    Object member = null;
    if (s != null) {
      member = _memberTable.get(s);
    }
    if (member == null) {
      String errorMessage = "'" + s + "' is not a valid MVType";
      throw new IllegalArgumentException(errorMessage);
    }
    // The cast cannot fail because init() stores only MVType values.
    return (MVType) member;
  }
}
