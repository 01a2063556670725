/*
 * Defines 23 shared SQLType instances naming SQL column types, with codes 0 to 22. They are
 * grouped as character, exact numeric, approximate numeric, binary and date/time types, plus
 * OTHER. The constants are built first and init() maps each upper-case name to its instance.
 * valueOf turns a name back into that shared instance, enumerate yields them all, and toString
 * returns the name valueOf accepts.
 */
package com.drabenix.server.dataobjects.mv.types;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

public class SQLType implements Serializable {

  /**
   * These codes count positions in this class and are not java.sql.Types values. INTEGER_TYPE is
   * 11 here while java.sql.Types.INTEGER is 4, so map between the two by name or explicitly.
   */
  public static final int CHAR_TYPE = 0;
  public static final SQLType CHAR =  new SQLType(CHAR_TYPE, "CHAR");

  public static final int NCHAR_TYPE = 1;
  public static final SQLType NCHAR =  new SQLType(NCHAR_TYPE, "NCHAR");

  public static final int LONGVARCHAR_TYPE = 2;
  public static final SQLType LONGVARCHAR =  new SQLType(LONGVARCHAR_TYPE, "LONGVARCHAR");

  public static final int VARCHAR_TYPE = 3;
  public static final SQLType VARCHAR =  new SQLType(VARCHAR_TYPE, "VARCHAR");

  public static final int NVARCHAR_TYPE = 4;
  public static final SQLType NVARCHAR =  new SQLType(NVARCHAR_TYPE, "NVARCHAR");
      /*Exact value*/
  public static final int NUMERIC_TYPE = 5;
  public static final SQLType NUMERIC =  new SQLType(NUMERIC_TYPE, "NUMERIC");

  public static final int DECIMAL_TYPE = 6;
  public static final SQLType DECIMAL =  new SQLType(DECIMAL_TYPE, "DECIMAL");

  public static final int BOOLEAN_TYPE = 7;
  public static final SQLType BOOLEAN =  new SQLType(BOOLEAN_TYPE, "BOOLEAN");

  public static final int BIT_TYPE = 8;
  public static final SQLType BIT =  new SQLType(BIT_TYPE, "BIT");

  public static final int TINYINT_TYPE = 9;
  public static final SQLType TINYINT =  new SQLType(TINYINT_TYPE, "TINYINT");

  public static final int SMALLINT_TYPE = 10;
  public static final SQLType SMALLINT =  new SQLType(SMALLINT_TYPE, "SMALLINT");

  public static final int INTEGER_TYPE = 11;
  public static final SQLType INTEGER =  new SQLType(INTEGER_TYPE, "INTEGER");

  public static final int BIGINT_TYPE = 12;
  public static final SQLType BIGINT =  new SQLType(BIGINT_TYPE, "BIGINT");
      /*Approximate value*/
  public static final int REAL_TYPE = 13;
  public static final SQLType REAL =  new SQLType(REAL_TYPE, "REAL");

  public static final int FLOAT_TYPE = 14;
  public static final SQLType FLOAT =  new SQLType(FLOAT_TYPE, "FLOAT");

  public static final int DOUBLE_TYPE = 15;
  public static final SQLType DOUBLE =  new SQLType(DOUBLE_TYPE, "DOUBLE");
        /*binary*/
  public static final int BINARY_TYPE = 16;
  public static final SQLType BINARY =  new SQLType(BINARY_TYPE, "BINARY");

  public static final int LONGVARBINARY_TYPE = 17;
  public static final SQLType LONGVARBINARY =  new SQLType(LONGVARBINARY_TYPE, "LONGVARBINARY");

  public static final int VARBINARY_TYPE = 18;
  public static final SQLType VARBINARY =  new SQLType(VARBINARY_TYPE, "VARBINARY");
      /*date/time*/
  public static final int DATE_TYPE = 19;
  public static final SQLType DATE =  new SQLType(DATE_TYPE, "DATE");

  public static final int TIME_TYPE = 20;
  public static final SQLType TIME =  new SQLType(TIME_TYPE, "TIME");

  public static final int TIMESTAMP_TYPE = 21;
  public static final SQLType TIMESTAMP =  new SQLType(TIMESTAMP_TYPE, "TIMESTAMP");

  /**
   * OTHER is reached only through the exact string "OTHER". An unrecognised name never falls back
   * to it; valueOf throws instead.
   */
  public static final int OTHER_TYPE = 22;
  public static final SQLType OTHER =  new SQLType(OTHER_TYPE, "OTHER");


 /**
  * This must follow the last constant. A constant declared below it would still be null when
  * init() runs, and Hashtable.put rejects null with NullPointerException.
  */
 private static Hashtable _memberTable = init();

 /**
  * The constructor replaces the -1, so every instance reports a code from 0 to 22.
  */
 private int type = -1;
 private String stringValue = null;
 private SQLType(int type, String s) {
  this.type = type;
  stringValue = s;
 }

 /**
  * It yields all 23 constants in Hashtable order, which is neither code order nor declaration
  * order.
  */
 public static Enumeration enumerate() {
    return _memberTable.elements();
 }

 public int getType() {
  return type;
 }

 /**
  * Keys are upper case and equal each constructor name, so toString output fed to valueOf returns
  * the same constant.
  */
 private static Hashtable init() {
  Hashtable members = new Hashtable();
  members.put("CHAR", CHAR);
  members.put("NCHAR", NCHAR);
  members.put("LONGVARCHAR", LONGVARCHAR);
  members.put("VARCHAR", VARCHAR);
  members.put("NVARCHAR", NVARCHAR);
  members.put("NUMERIC", NUMERIC);
  members.put("DECIMAL", DECIMAL);
  members.put("BOOLEAN", BOOLEAN);
  members.put("BIT", BIT);
  members.put("TINYINT", TINYINT);
  members.put("SMALLINT", SMALLINT);
  members.put("INTEGER", INTEGER);
  members.put("BIGINT", BIGINT);
  members.put("REAL", REAL);
  members.put("FLOAT", FLOAT);
  members.put("DOUBLE", DOUBLE);
  members.put("BINARY", BINARY);
  members.put("LONGVARBINARY", LONGVARBINARY);
  members.put("VARBINARY", VARBINARY);
  members.put("DATE", DATE);
  members.put("TIME", TIME);
  members.put("TIMESTAMP", TIMESTAMP);
  members.put("OTHER", OTHER);

  return members;
 }
 @Override
 public String toString() {
  return stringValue;
 }

 /**
  * The lookup is case-sensitive: valueOf("VARCHAR") returns VARCHAR with getType() 3, but
  * "varchar" throws. null is turned away before the lookup because Hashtable.get does not accept a
  * null key.
  */
 public static SQLType valueOf(String s){
  Object member = null;
  if(s != null){
   member = _memberTable.get(s);
  }
  if(member == null){
   String errorMessage = "'" + s + "' is not a valid SQLType";
   throw new IllegalArgumentException(errorMessage);
  }
  return((SQLType)member);
 }
}
