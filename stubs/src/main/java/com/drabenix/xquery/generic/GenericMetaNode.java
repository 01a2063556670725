// Stand-in for the host's schema node of a generic schema definition.
package com.drabenix.xquery.generic;

import com.drabenix.util.xml.QName;
import com.drabenix.xquery.common.MetaNode;

public class GenericMetaNode extends MetaNode {
	public GenericMetaNode(int handle, MetaNode parent, QName name, short nodeType) {
		super(handle, parent, name, nodeType);
	}
}
