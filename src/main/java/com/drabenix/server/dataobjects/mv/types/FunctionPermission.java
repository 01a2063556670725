package com.drabenix.server.dataobjects.mv.types;

/**
 * The permissions a mapped function is secured by; each value names a host permission.
 */
public class FunctionPermission implements java.io.Serializable {

  /** Type value for list-function **/
  public static final int LIST_FUNCTION_TYPE = 0;

  /** list-function **/
  public static final FunctionPermission LIST_FUNCTION = new FunctionPermission(LIST_FUNCTION_TYPE, "list-function");

  /** Type value for execute-function **/
  public static final int EXECUTE_FUNCTION_TYPE = 1;

  /** execute-function **/
  public static final FunctionPermission EXECUTE_FUNCTION = new FunctionPermission(EXECUTE_FUNCTION_TYPE, "execute-function");

  /** Type value for unmap-subroutine **/
  public static final int UNMAP_SUBROUTINE_TYPE = 2;

  /** unmap-subroutine **/
  public static final FunctionPermission UNMAP_SUBROUTINE = new FunctionPermission(UNMAP_SUBROUTINE_TYPE, "unmap-subroutine");

  /**
   *   Retrieves an enumeration of FunctionPermission.
   *   @return Enumeration Set of enumerators.
   **/
  public static java.util.Enumeration enumerate() {
    return _memberTable.elements();
  }

  private static java.util.Hashtable init() {
    java.util.Hashtable ht = new java.util.Hashtable();
    ht.put ("list-function", LIST_FUNCTION);
    ht.put ("execute-function", EXECUTE_FUNCTION);
    ht.put ("unmap-subroutine", UNMAP_SUBROUTINE);
    return ht;
  }

  /**
   *   Returns the Element Value for this FunctionPermission.
   *   @return java.lang.String FunctionPermission value.
   **/
  public String toString() {
    return stringValue;
  }

  /**
   *   Return an instance of FunctionPermission for the specified Element Value.
   *   @return FunctionPermission
   **/
  public static FunctionPermission valueOf(String val) {

    Object instance = null;

    if (val != null) {
      instance = _memberTable.get(val);
    }

    if (instance == null) {
      String errMsg = "'" + val + "' is not a valid FunctionPermission";
      throw new IllegalArgumentException(errMsg);
    }

    return (FunctionPermission) instance;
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
  private FunctionPermission(int value, String stringVal) {
    this.type = value;
    this.stringValue = stringVal;
  }

} //-- FunctionPermission
