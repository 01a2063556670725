package com.drabenix.server.dataobjects.mv.types;

/**
 * Ten transaction states, with types 0 to 9. The string value is the constant's own name, e.g.
 * STATUS_PREPARED has type 2 and string "STATUS_PREPARED". A deserialized instance is a new
 * object, so compare by getType().
 */
public class TransactionStatusTypes implements java.io.Serializable {

  /** Type value for STATUS_ACTIVE **/
  public static final int STATUS_ACTIVE_TYPE = 0;

  /** STATUS_ACTIVE **/
  public static final TransactionStatusTypes STATUS_ACTIVE = new TransactionStatusTypes(STATUS_ACTIVE_TYPE, "STATUS_ACTIVE");

  /** Type value for STATUS_MARKED_ROLLBACK **/
  public static final int STATUS_MARKED_ROLLBACK_TYPE = 1;

  /** STATUS_MARKED_ROLLBACK **/
  public static final TransactionStatusTypes STATUS_MARKED_ROLLBACK = new TransactionStatusTypes(STATUS_MARKED_ROLLBACK_TYPE, "STATUS_MARKED_ROLLBACK");

  /** Type value for STATUS_PREPARED **/
  public static final int STATUS_PREPARED_TYPE = 2;

  /** STATUS_PREPARED **/
  public static final TransactionStatusTypes STATUS_PREPARED = new TransactionStatusTypes(STATUS_PREPARED_TYPE, "STATUS_PREPARED");

  /** Type value for STATUS_COMMITTED **/
  public static final int STATUS_COMMITTED_TYPE = 3;

  /** STATUS_COMMITTED **/
  public static final TransactionStatusTypes STATUS_COMMITTED = new TransactionStatusTypes(STATUS_COMMITTED_TYPE, "STATUS_COMMITTED");

  /** Type value for STATUS_ROLLEDBACK **/
  public static final int STATUS_ROLLEDBACK_TYPE = 4;

  /** STATUS_ROLLEDBACK **/
  public static final TransactionStatusTypes STATUS_ROLLEDBACK = new TransactionStatusTypes(STATUS_ROLLEDBACK_TYPE, "STATUS_ROLLEDBACK");

  /** Type value for STATUS_UNKNOWN **/
  public static final int STATUS_UNKNOWN_TYPE = 5;

  /** STATUS_UNKNOWN **/
  public static final TransactionStatusTypes STATUS_UNKNOWN = new TransactionStatusTypes(STATUS_UNKNOWN_TYPE, "STATUS_UNKNOWN");

  /** Type value for STATUS_NO_TRANSACTION **/
  public static final int STATUS_NO_TRANSACTION_TYPE = 6;

  /** STATUS_NO_TRANSACTION **/
  public static final TransactionStatusTypes STATUS_NO_TRANSACTION = new TransactionStatusTypes(STATUS_NO_TRANSACTION_TYPE, "STATUS_NO_TRANSACTION");

  /** Type value for STATUS_PREPARING **/
  public static final int STATUS_PREPARING_TYPE = 7;

  /** STATUS_PREPARING **/
  public static final TransactionStatusTypes STATUS_PREPARING = new TransactionStatusTypes(STATUS_PREPARING_TYPE, "STATUS_PREPARING");

  /** Type value for STATUS_COMMITTING **/
  public static final int STATUS_COMMITTING_TYPE = 8;

  /** STATUS_COMMITTING **/
  public static final TransactionStatusTypes STATUS_COMMITTING = new TransactionStatusTypes(STATUS_COMMITTING_TYPE, "STATUS_COMMITTING");

  /** Type value for STATUS_ROLLING_BACK **/
  public static final int STATUS_ROLLING_BACK_TYPE = 9;

  /** STATUS_ROLLING_BACK **/
  public static final TransactionStatusTypes STATUS_ROLLING_BACK = new TransactionStatusTypes(STATUS_ROLLING_BACK_TYPE, "STATUS_ROLLING_BACK");

  /**
   *   Retrieves an enumeration of TransactionStatusTypes.
   *   @return Enumeration Set of enumerators.
   **/
  public static java.util.Enumeration enumerate() {
    // Hashtable order is not declaration order, so callers must not rely on the sequence or index
    // into it by type.
    return _memberTable.elements();
  }

  /**
   *   Returns a value identifying the TransactionStatusTypes.
   *   @return int TransactionStatusTypes type.
   **/
  public int getType() {
    return type;
  }

  /**
   * Every constant needs an entry here, or valueOf rejects that constant's own toString() value.
   */
  private static java.util.Hashtable init() {
    java.util.Hashtable ht = new java.util.Hashtable();
    ht.put ("STATUS_ACTIVE", STATUS_ACTIVE);
    ht.put ("STATUS_MARKED_ROLLBACK", STATUS_MARKED_ROLLBACK);
    ht.put ("STATUS_PREPARED", STATUS_PREPARED);
    ht.put ("STATUS_COMMITTED", STATUS_COMMITTED);
    ht.put ("STATUS_ROLLEDBACK", STATUS_ROLLEDBACK);
    ht.put ("STATUS_UNKNOWN", STATUS_UNKNOWN);
    ht.put ("STATUS_NO_TRANSACTION", STATUS_NO_TRANSACTION);
    ht.put ("STATUS_PREPARING", STATUS_PREPARING);
    ht.put ("STATUS_COMMITTING", STATUS_COMMITTING);
    ht.put ("STATUS_ROLLING_BACK", STATUS_ROLLING_BACK);
    return ht;
  }

  /**
   *   Returns the Element Value for this TransactionStatusTypes.
   *   @return java.lang.String TransactionStatusTypes value.
   **/
  public String toString() {
    return stringValue;
  }

  /**
   *   Return an instance of TransactionStatusTypes for the specified Element Value.
   *   @return TransactionStatusTypes
   **/
  public static TransactionStatusTypes valueOf(String val) {
    Object instance = null;

    if (val != null) {
      instance = _memberTable.get(val);
    }

    // Both null input and an unknown name end here. The message shows null as 'null'.
    if (instance == null) {
      String errMsg = "'" + val + "' is not a valid TransactionStatusTypes";
      throw new IllegalArgumentException(errMsg);
    }

    return (TransactionStatusTypes) instance;
  }

  // Fields
  private int type = -1;
  private String stringValue = null;
  /**
   * Must follow all ten constants. If it were moved above them, class initialization would fail on
   * a null value.
   */
  private static java.util.Hashtable _memberTable = init();

  // Private constructor
  private TransactionStatusTypes(int value, String stringVal) {
    // The -1 default is always replaced here, so getType() never returns -1.
    this.type = value;
    this.stringValue = stringVal;
  }

} //-- TransactionStatusTypes
