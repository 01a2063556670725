// Stand-in for the host's node type enumeration (Castor style).
package com.drabenix.server.dataobjects.types;

public class NodeTypeType implements java.io.Serializable {
  public static final int ELEMENT_TYPE = 1;
  public static final NodeTypeType ELEMENT = new NodeTypeType(ELEMENT_TYPE, "element");

  private final int type;
  private final String stringValue;

  private NodeTypeType(int value, String stringVal) {
    this.type = value;
    this.stringValue = stringVal;
  }

  public int getType() {
    return type;
  }

  public String toString() {
    return stringValue;
  }

  public static NodeTypeType valueOf(String val) {
    if (ELEMENT.stringValue.equals(val)) {
      return ELEMENT;
    }
    throw new IllegalArgumentException("'" + val + "' is not a valid NodeTypeType");
  }
}
