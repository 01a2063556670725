package com.drabenix.server.dataobjects.mv.types;

/**
 * Three usages: single-value (0), multi-value (1) and sub-value (2). The private constructor
 * limits instances to these, though deserialization yields a new object that is not == to them.
 */
public class UsageType implements java.io.Serializable {

  /** Type value for Single-value **/
  public static final int VALUE_0_TYPE = 0;

  /** Single-value **/
  public static final UsageType VALUE_0 = new UsageType(VALUE_0_TYPE, "single-value");

  /** Type value for Multi-value **/
  public static final int VALUE_1_TYPE = 1;

  /** Multi-value **/
  public static final UsageType VALUE_1 = new UsageType(VALUE_1_TYPE, "multi-value");

  /** Type value for Sub-value **/
  public static final int VALUE_2_TYPE = 2;

  /** Sub-value **/
  public static final UsageType VALUE_2 = new UsageType(VALUE_2_TYPE, "sub-value");

  /**
   *   Retrieves an enumeration of UsageType.
   *   @return Enumeration Set of enumerators.
   **/
  public static java.util.Enumeration enumerate() {
    return _memberTable.elements();
  }

  /**
   *   Returns a value identifying the UsageType.
   *   @return int UsageType type.
   **/
  public int getType() {
    return type;
  }

  private static java.util.Hashtable init() {
    java.util.Hashtable ht = new java.util.Hashtable();
    // Keys must equal the constructor strings so that toString() output parses back through
    // valueOf.
    ht.put ("single-value", VALUE_0);
    ht.put ("multi-value", VALUE_1);
    ht.put ("sub-value", VALUE_2);
    return ht;
  }

  /**
   *   Returns the Element Value for this UsageType.
   *   @return java.lang.String UsageType value.
   **/
  public String toString() {
    return stringValue;
  }

  /**
   *   Return an instance of UsageType for the specified Element Value.
   *   @return UsageType
   **/
  public static UsageType valueOf(String val) {

    Object instance = null;

    if (val != null) {
      instance = _memberTable.get(val);
    }

    if (instance == null) {
      // This is reached for null too, and the message then reads "'null' is not a valid
      // UsageType".
      String errMsg = "'" + val + "' is not a valid UsageType";
      throw new IllegalArgumentException(errMsg);
    }

    return (UsageType) instance;
  }

  // Fields
  private int type = -1;
  private String stringValue = null;
  private static java.util.Hashtable _memberTable = init();

  // Private constructor
  private UsageType(int value, String stringVal) {
    this.type = value;
    this.stringValue = stringVal;
  }

} // -- UsageType
