/*
 * Defines six shared PropertyRequestType instances (Children, Use, Permissions, User, Locks and
 * Counts) with codes 0 to 5. They follow the same pattern as MVType: the constants are built
 * first, init() indexes them by name, valueOf maps a name back to its instance and enumerate lists
 * them all.
 */
package com.drabenix.server.dataobjects.mv.types;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

public class PropertyRequestType implements Serializable {
 public static final int CHILDREN_TYPE = 0;
 public static final PropertyRequestType CHILDREN = new PropertyRequestType(CHILDREN_TYPE, "Children");
 public static final int USE_TYPE = 1;
 public static final PropertyRequestType USE = new PropertyRequestType(USE_TYPE, "Use");
 public static final int PERMISSIONS_TYPE = 2;
 public static final PropertyRequestType PERMISSIONS = new PropertyRequestType(PERMISSIONS_TYPE, "Permissions");
 public static final int USER_TYPE = 3;
 public static final PropertyRequestType USER = new PropertyRequestType(USER_TYPE, "User");
 public static final int LOCKS_TYPE = 4;
 public static final PropertyRequestType LOCKS = new PropertyRequestType(LOCKS_TYPE, "Locks");
 public static final int COUNTS_TYPE = 5;
 public static final PropertyRequestType COUNTS = new PropertyRequestType(COUNTS_TYPE, "Counts");

 /**
  * This is declared after the six constants so init() stores built instances rather than nulls,
  * which Hashtable.put would reject.
  */
 private static Hashtable _memberTable = init();

 private int type = -1;
 private String stringValue = null;
 private PropertyRequestType(int type, String s) {
  this.type = type;
  stringValue = s;
 }

 /// Returns an enumeration of all members
 public static Enumeration enumerate() {
    return _memberTable.elements();
 }
 public int getType() {
  return type;
 }

 private static Hashtable init() {
  Hashtable members = new Hashtable();
  members.put("Children", CHILDREN);
  members.put("Use", USE);
  members.put("Permissions", PERMISSIONS);
  members.put("User", USER);
  members.put("Locks", LOCKS);
  members.put("Counts", COUNTS);
  return members;
 }
 @Override
 public String toString() {
  return stringValue;
 }

 /**
  * The match is exact, so valueOf("Locks") returns LOCKS with code 4. Both "locks" and null throw
  * IllegalArgumentException.
  */
 public static PropertyRequestType valueOf(String s){
  Object member = null;
  if(s != null){
   member = _memberTable.get(s);
  }
  if(member == null){
   String errorMessage = "'" + s + "' is not a valid PropertyRequestType";
   throw new IllegalArgumentException(errorMessage);
  }
  return((PropertyRequestType)member);
 }
}
