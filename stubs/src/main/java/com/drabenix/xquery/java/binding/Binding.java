// Stand-in for the host's binding of a Java argument to an XQuery value.
package com.drabenix.xquery.java.binding;

public interface Binding {
}
