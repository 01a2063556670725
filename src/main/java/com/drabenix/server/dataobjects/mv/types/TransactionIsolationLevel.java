package com.drabenix.server.dataobjects.mv.types;

/**
 * Five isolation levels, with type numbers 0 to 4 in declaration order. Instances come only from
 * the constants below. Deserialization makes a new object, so compare by getType() rather than ==.
 */
public class TransactionIsolationLevel implements java.io.Serializable {

  /** Type value for None **/
  public static final int VALUE_0_TYPE = 0;

  /** None **/
  public static final TransactionIsolationLevel VALUE_0 = new TransactionIsolationLevel(VALUE_0_TYPE, "none");

  /** Type value for Read-commited **/
  public static final int VALUE_1_TYPE = 1;

  /** Read-commited **/
  public static final TransactionIsolationLevel VALUE_1 = new TransactionIsolationLevel(VALUE_1_TYPE, "read-commited");

  /** Type value for Read-uncommited **/
  public static final int VALUE_2_TYPE = 2;

  /** Read-uncommited **/
  public static final TransactionIsolationLevel VALUE_2 = new TransactionIsolationLevel(VALUE_2_TYPE, "read-uncommited");

  /** Type value for Repeatable-read **/
  public static final int VALUE_3_TYPE = 3;

  /** Repeatable-read **/
  public static final TransactionIsolationLevel VALUE_3 = new TransactionIsolationLevel(VALUE_3_TYPE, "repeatable-read");

  /** Type value for Serializable **/
  public static final int VALUE_4_TYPE = 4;

  /** Serializable **/
  public static final TransactionIsolationLevel VALUE_4 = new TransactionIsolationLevel(VALUE_4_TYPE, "serializable");

  /**
   *   Retrieves an enumeration of TransactionIsolationLevel.
   *   @return Enumeration Set of enumerators.
   **/
  public static java.util.Enumeration enumerate() {
    return _memberTable.elements();
  }

  /**
   *   Returns a value identifying the TransactionIsolationLevel.
   *   @return int TransactionIsolationLevel type.
   **/
  public int getType() {
    return type;
  }

  /**
   * Each key must equal the string given to that constant's constructor, so that
   * valueOf(x.toString()) returns x.
   */
  private static java.util.Hashtable init() {
    java.util.Hashtable ht = new java.util.Hashtable();
    ht.put ("none", VALUE_0);
    ht.put ("read-commited", VALUE_1);
    ht.put ("read-uncommited", VALUE_2);
    ht.put ("repeatable-read", VALUE_3);
    ht.put ("serializable", VALUE_4);
    return ht;
  }

  /**
   *   Returns the Element Value for this TransactionIsolationLevel.
   *   @return java.lang.String TransactionIsolationLevel value.
   **/
  public String toString() {
    return stringValue;
  }

  /**
   *   Return an instance of TransactionIsolationLevel for the specified Element Value.
   *   @return TransactionIsolationLevel
   **/
  public static TransactionIsolationLevel valueOf(String val) {

    Object instance = null;

    if (val != null) {
      // The lookup is exact and case-sensitive: "serializable" matches, but "Serializable" throws
      // below.
      instance = _memberTable.get(val);
    }

    if (instance == null) {
      String errMsg = "'" + val + "' is not a valid TransactionIsolationLevel";
      throw new IllegalArgumentException(errMsg);
    }

    return (TransactionIsolationLevel) instance;
  }

  // Fields
  private int type = -1;
  private String stringValue = null;
  /**
   * Declared after the constants so they already exist when init() stores them, because Hashtable
   * rejects null values.
   */
  private static java.util.Hashtable _memberTable = init();

  // Private constructor
  private TransactionIsolationLevel(int value, String stringVal) {
    this.type = value;
    this.stringValue = stringVal;
  }

} //-- TransactionIsolationLevel
