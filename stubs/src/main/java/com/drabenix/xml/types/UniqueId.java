// Stand-in for the host's unique node id.
package com.drabenix.xml.types;

public class UniqueId {
}
