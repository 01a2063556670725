package com.drabenix.server.dataobjects.mv.types;

/**
 * The MV vendors a data source can connect to, one per MVConstants.MVVendorEnum constant. The
 * constructor is private, so only these constants exist, but a deserialized copy is a new object,
 * so compare by getType() rather than ==.
 */
public class DatabaseType implements java.io.Serializable {

  /** Type value for D3 **/
  public static final int D3_TYPE = 0;

  /** D3 **/
  public static final DatabaseType D3 = new DatabaseType(D3_TYPE, "D3");

  /** Type value for MVBase **/
  public static final int MVBASE_TYPE = 1;

  /** MVBase **/
  public static final DatabaseType MVBASE = new DatabaseType(MVBASE_TYPE, "MVBase");

  /** Type value for MVEnterprise **/
  public static final int MVENTERPRISE_TYPE = 2;

  /** MVEnterprise **/
  public static final DatabaseType MVENTERPRISE = new DatabaseType(MVENTERPRISE_TYPE, "MVEnterprise");

  /**
   *   Retrieves an enumeration of DatabaseType.
   *   @return Enumeration Set of enumerators.
   **/
  public static java.util.Enumeration enumerate() {
    return _memberTable.elements();
  }

  /**
   *   Returns a value identifying the DatabaseType.
   *   @return int DatabaseType type.
   **/
  public int getType() {
    return type;
  }

  private static java.util.Hashtable init() {
    java.util.Hashtable ht = new java.util.Hashtable();
    ht.put ("D3", D3);
    ht.put ("MVBase", MVBASE);
    ht.put ("MVEnterprise", MVENTERPRISE);
    return ht;
  }

  /**
   *   Returns the Element Value for this DatabaseType.
   *   @return java.lang.String DatabaseType value.
   **/
  public String toString() {
    return stringValue;
  }

  /**
   *   Return an instance of DatabaseType for the specified Element Value.
   *   @return DatabaseType
   **/
  public static DatabaseType valueOf(String val) {

    Object instance = null;

    if (val != null) {
      instance = _memberTable.get(val);
    }

    if (instance == null) {
      String errMsg = "'" + val + "' is not a valid DatabaseType";
      throw new IllegalArgumentException(errMsg);
    }

    return (DatabaseType) instance;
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
  private DatabaseType(int value, String stringVal) {
    this.type = value;
    this.stringValue = stringVal;
  }

} //-- DatabaseType
