package com.drabenix.server.dataobjects.mv.types;

/**
 * Trigger events, with types 0 to 9. Each name VALUE_n matches its type number, e.g. VALUE_5 has
 * type 5 and string "before-dna". A deserialized copy is not == to its constant.
 */
public class TriggerEventType implements java.io.Serializable {

  /** Type value for create-collection **/
  public static final int VALUE_0_TYPE = 0;

  /** create-collection **/
  public static final TriggerEventType VALUE_0 = new TriggerEventType(VALUE_0_TYPE, "create-collection");

  /** Type value for alter-collection **/
  public static final int VALUE_1_TYPE = 1;

  /** alter-collection **/
  public static final TriggerEventType VALUE_1 = new TriggerEventType(VALUE_1_TYPE, "alter-collection");

  /** Type value for drop-collection **/
  public static final int VALUE_2_TYPE = 2;

  /** drop-collection **/
  public static final TriggerEventType VALUE_2 = new TriggerEventType(VALUE_2_TYPE, "drop-collection");

  /** Type value for insert-document **/
  public static final int VALUE_3_TYPE = 3;

  /** insert-document **/
  public static final TriggerEventType VALUE_3 = new TriggerEventType(VALUE_3_TYPE, "insert-document");

  /** Type value for replace-document **/
  public static final int VALUE_4_TYPE = 4;

  /** replace-document **/
  public static final TriggerEventType VALUE_4 = new TriggerEventType(VALUE_4_TYPE, "replace-document");

  /** Type value for before-dna **/
  public static final int VALUE_5_TYPE = 5;

  /** before-dna **/
  public static final TriggerEventType VALUE_5 = new TriggerEventType(VALUE_5_TYPE, "before-dna");

  /** Type value for after-dna **/
  public static final int VALUE_6_TYPE = 6;

  /** after-dna **/
  public static final TriggerEventType VALUE_6 = new TriggerEventType(VALUE_6_TYPE, "after-dna");

  /** Type value for before-population **/
  public static final int VALUE_7_TYPE = 7;

  /** before-population **/
  public static final TriggerEventType VALUE_7 = new TriggerEventType(VALUE_7_TYPE, "before-population");

  /** Type value for after-population **/
  public static final int VALUE_8_TYPE = 8;

  /** after-population **/
  public static final TriggerEventType VALUE_8 = new TriggerEventType(VALUE_8_TYPE, "after-population");

  /** Type value for listen-message **/
  public static final int VALUE_9_TYPE = 9;

  /** listen-message **/
  public static final TriggerEventType VALUE_9 = new TriggerEventType(VALUE_9_TYPE, "listen-message");

  /**
   *   Retrieves an enumeration of TriggerEventType.
   *   @return Enumeration Set of enumerators.
   **/
  public static java.util.Enumeration enumerate() {
    // Enumeration order follows Hashtable hashing, not type order. Sort by getType() if order
    // matters.
    return _memberTable.elements();
  }

  /**
   *   Returns a value identifying the TriggerEventType.
   *   @return int TriggerEventType type.
   **/
  public int getType() {
    return type;
  }

  /**
   * Keys repeat the constructor strings. A key that differs would make valueOf reject that
   * constant's toString().
   */
  private static java.util.Hashtable init() {
    java.util.Hashtable ht = new java.util.Hashtable();
    ht.put ("create-collection", VALUE_0);
    ht.put ("alter-collection", VALUE_1);
    ht.put ("drop-collection", VALUE_2);
    ht.put ("insert-document", VALUE_3);
    ht.put ("replace-document", VALUE_4);
    ht.put ("before-dna", VALUE_5);
    ht.put ("after-dna", VALUE_6);
    ht.put ("before-population", VALUE_7);
    ht.put ("after-population", VALUE_8);
    ht.put ("listen-message", VALUE_9);
    return ht;
  }

  /**
   *   Returns the Element Value for this TriggerEventType.
   *   @return java.lang.String TriggerEventType value.
   **/
  public String toString() {
    return stringValue;
  }

  /**
   *   Return an instance of TriggerEventType for the specified Element Value.
   *   @return TriggerEventType
   **/
  public static TriggerEventType valueOf(String val) {

    Object instance = null;

    if (val != null) {
      // This is an exact, case-sensitive match on the string value.
      instance = _memberTable.get(val);
    }

    // Null and unrecognized strings both throw IllegalArgumentException, so this method never
    // returns null.
    if (instance == null) {
      String errMsg = "'" + val + "' is not a valid TriggerEventType";
      throw new IllegalArgumentException(errMsg);
    }

    return (TriggerEventType) instance;
  }

  // Fields
  private int type = -1;
  private String stringValue = null;
  /**
   * Kept after the constants so init() sees them already built. Hashtable.put throws on a null
   * value.
   */
  private static java.util.Hashtable _memberTable = init();

  // Private constructor
  private TriggerEventType(int value, String stringVal) {
    this.type = value;
    this.stringValue = stringVal;
  }

} //-- TriggerEventType
