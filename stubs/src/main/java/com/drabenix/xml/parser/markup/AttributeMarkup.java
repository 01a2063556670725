// Stand-in for the host's attribute markup details (quotes, whitespace).
package com.drabenix.xml.parser.markup;

public class AttributeMarkup {
}
