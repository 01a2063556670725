package com.drabenix.server.dataobjects.mv.types;

/**
 * Two values: DTD (type 0, "dtd") and SCHEMA (type 1, "schema"). Deserialized instances are new
 * objects, so compare by getType() rather than ==.
 */
public class ValidationDocumentUriTypeType implements java.io.Serializable {

  /** Type value for DTD **/
  public static final int DTD_TYPE = 0;

  /** DTD **/
  public static final ValidationDocumentUriTypeType DTD = new ValidationDocumentUriTypeType(DTD_TYPE, "dtd");

  /** Type value for SCHEMA **/
  public static final int SCHEMA_TYPE = 1;

  /** SCHEMA **/
  public static final ValidationDocumentUriTypeType SCHEMA = new ValidationDocumentUriTypeType(SCHEMA_TYPE, "schema");

  /**
   *   Retrieves an enumeration of ValidationDocumentUriTypeType.
   *   @return Enumeration Set of enumerators.
   **/
  public static java.util.Enumeration enumerate() {
    return _memberTable.elements();
  }

  /**
   *   Returns a value identifying the ValidationDocumentUriTypeType.
   *   @return int ValidationDocumentUriTypeType type.
   **/
  public int getType() {
    return type;
  }

  private static java.util.Hashtable init() {
    java.util.Hashtable ht = new java.util.Hashtable();
    ht.put ("dtd", DTD);
    ht.put ("schema", SCHEMA);
    return ht;
  }

  /**
   *   Returns the Element Value for this ValidationDocumentUriTypeType.
   *   @return java.lang.String ValidationDocumentUriTypeType value.
   **/
  public String toString() {
    return stringValue;
  }

  /**
   *   Return an instance of ValidationDocumentUriTypeType for the specified Element Value.
   *   @return ValidationDocumentUriTypeType
   **/
  public static ValidationDocumentUriTypeType valueOf(String val) {

    Object instance = null;

    if (val != null) {
      // Only an exact match on the lowercase strings succeeds, so "DTD" is rejected.
      instance = _memberTable.get(val);
    }

    if (instance == null) {
      // Null or unknown input always throws, so callers never get a null result to check.
      String errMsg = "'" + val + "' is not a valid ValidationDocumentUriTypeType";
      throw new IllegalArgumentException(errMsg);
    }

    return (ValidationDocumentUriTypeType) instance;
  }

  // Fields
  private int type = -1;
  private String stringValue = null;
  /**
   * Stays below DTD and SCHEMA so both exist when init() stores them.
   */
  private static java.util.Hashtable _memberTable = init();

  // Private constructor
  private ValidationDocumentUriTypeType(int value, String stringVal) {
    this.type = value;
    this.stringValue = stringVal;
  }

} //-- ValidationDocumentUriTypeType
