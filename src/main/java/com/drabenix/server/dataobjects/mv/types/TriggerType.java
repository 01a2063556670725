package com.drabenix.server.dataobjects.mv.types;

/**
 * Two trigger kinds: XQUERY (type 0, "XQuery") and JMS (type 1, "JMS"). A deserialized instance is
 * a new object, so compare by getType().
 */
public class TriggerType implements java.io.Serializable {

  /** Type value for XQuery **/
  public static final int XQUERY_TYPE = 0;

  /** XQuery **/
  public static final TriggerType XQUERY = new TriggerType(XQUERY_TYPE, "XQuery");

  /** Type value for JMS **/
  public static final int JMS_TYPE = 1;

  /** JMS **/
  public static final TriggerType JMS = new TriggerType(JMS_TYPE, "JMS");

  /**
   *   Retrieves an enumeration of TriggerType.
   *   @return Enumeration Set of enumerators.
   **/
  public static java.util.Enumeration enumerate() {
    return _memberTable.elements();
  }

  /**
   *   Returns a value identifying the TriggerType.
   *   @return int TriggerType type.
   **/
  public int getType() {
    return type;
  }

  private static java.util.Hashtable init() {
    java.util.Hashtable ht = new java.util.Hashtable();
    ht.put ("XQuery", XQUERY);
    ht.put ("JMS", JMS);
    return ht;
  }

  /**
   *   Returns the Element Value for this TriggerType.
   *   @return java.lang.String TriggerType value.
   **/
  public String toString() {
    return stringValue;
  }

  /**
   *   Return an instance of TriggerType for the specified Element Value.
   *   @return TriggerType
   **/
  public static TriggerType valueOf(String val) {

    Object instance = null;

    if (val != null) {
      // The match is case-sensitive: "XQuery" matches, but "xquery" throws below.
      instance = _memberTable.get(val);
    }

    if (instance == null) {
      String errMsg = "'" + val + "' is not a valid TriggerType";
      throw new IllegalArgumentException(errMsg);
    }

    return (TriggerType) instance;
  }

  // Fields
  private int type = -1;
  private String stringValue = null;
  /**
   * Must follow XQUERY and JMS, because static fields initialize in order and Hashtable rejects
   * null values.
   */
  private static java.util.Hashtable _memberTable = init();

  // Private constructor
  private TriggerType(int value, String stringVal) {
    this.type = value;
    this.stringValue = stringVal;
  }

} //-- TriggerType
