package com.drabenix.server.dataobjects.mv.types;

/**
 * How an argument of a mapped function is bound; the values are MVArgumentBindingFactory's keys.
 */
public class FunctionBindingMode implements java.io.Serializable {

  /** Type value for simple **/
  public static final int SIMPLE_TYPE = 0;

  /** simple **/
  public static final FunctionBindingMode SIMPLE = new FunctionBindingMode(SIMPLE_TYPE, "simple");

  /** Type value for multivalue-simple **/
  public static final int MULTIVALUE_SIMPLE_TYPE = 1;

  /** multivalue-simple **/
  public static final FunctionBindingMode MULTIVALUE_SIMPLE = new FunctionBindingMode(MULTIVALUE_SIMPLE_TYPE, "multivalue-simple");

  /** Type value for dynamic-array **/
  public static final int DYNAMIC_ARRAY_TYPE = 2;

  /** dynamic-array **/
  public static final FunctionBindingMode DYNAMIC_ARRAY = new FunctionBindingMode(DYNAMIC_ARRAY_TYPE, "dynamic-array");

  /** Type value for xml-default **/
  public static final int XML_DEFAULT_TYPE = 3;

  /** xml-default **/
  public static final FunctionBindingMode XML_DEFAULT = new FunctionBindingMode(XML_DEFAULT_TYPE, "xml-default");

  /** Type value for xml **/
  public static final int XML_TYPE = 4;

  /** xml **/
  public static final FunctionBindingMode XML = new FunctionBindingMode(XML_TYPE, "xml");

  private static java.util.Hashtable init() {
    java.util.Hashtable ht = new java.util.Hashtable();
    ht.put ("simple", SIMPLE);
    ht.put ("multivalue-simple", MULTIVALUE_SIMPLE);
    ht.put ("dynamic-array", DYNAMIC_ARRAY);
    ht.put ("xml-default", XML_DEFAULT);
    ht.put ("xml", XML);
    return ht;
  }

  /**
   *   Returns the Element Value for this FunctionBindingMode.
   *   @return java.lang.String FunctionBindingMode value.
   **/
  public String toString() {
    return stringValue;
  }

  /**
   *   Return an instance of FunctionBindingMode for the specified Element Value.
   *   @return FunctionBindingMode
   **/
  public static FunctionBindingMode valueOf(String val) {

    Object instance = null;

    if (val != null) {
      instance = _memberTable.get(val);
    }

    if (instance == null) {
      String errMsg = "'" + val + "' is not a valid FunctionBindingMode";
      throw new IllegalArgumentException(errMsg);
    }

    return (FunctionBindingMode) instance;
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
  private FunctionBindingMode(int value, String stringVal) {
    this.type = value;
    this.stringValue = stringVal;
  }

} //-- FunctionBindingMode
