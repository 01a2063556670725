package com.drabenix.server.dataobjects.mv.types;

/**
 * Closed set with one member, TRANSACTION. The constructor is private, so only these constants
 * exist, but a deserialized copy is a new object, so compare by getType() rather than ==.
 */
public class TransactionFeature implements java.io.Serializable {

  /** Type value for Transaction **/
  public static final int TRANSACTION_TYPE = 0;

  /** Transaction **/
  public static final TransactionFeature TRANSACTION = new TransactionFeature(TRANSACTION_TYPE, "Transaction");

  /**
   *   Retrieves an enumeration of TransactionFeature.
   *   @return Enumeration Set of enumerators.
   **/
  public static java.util.Enumeration enumerate() {
    return _memberTable.elements();
  }

  /**
   *   Returns a value identifying the TransactionFeature.
   *   @return int TransactionFeature type.
   **/
  public int getType() {
    return type;
  }

  private static java.util.Hashtable init() {
    java.util.Hashtable ht = new java.util.Hashtable();
    ht.put ("Transaction", TRANSACTION);
    return ht;
  }

  /**
   *   Returns the Element Value for this TransactionFeature.
   *   @return java.lang.String TransactionFeature value.
   **/
  public String toString() {
    return stringValue;
  }

  /**
   *   Return an instance of TransactionFeature for the specified Element Value.
   *   @return TransactionFeature
   **/
  public static TransactionFeature valueOf(String val) {

    Object instance = null;

    if (val != null) {
      instance = _memberTable.get(val);
    }

    if (instance == null) {
      String errMsg = "'" + val + "' is not a valid TransactionFeature";
      throw new IllegalArgumentException(errMsg);
    }

    return (TransactionFeature) instance;
  }

  // Fields
  private int type = -1;
  private String stringValue = null;
  /**
   * Must stay below the constants. Static fields initialize in text order, and an earlier init()
   * would pass null to Hashtable.put, which throws.
   */
  private static java.util.Hashtable _memberTable = init();

  // Private constructor
  private TransactionFeature(int value, String stringVal) {
    this.type = value;
    this.stringValue = stringVal;
  }

} //-- TransactionFeature
