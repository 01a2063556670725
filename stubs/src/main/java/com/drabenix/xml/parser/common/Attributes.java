// Stand-in for the host's parsed attribute list.
package com.drabenix.xml.parser.common;

public class Attributes {
}
