// Stand-in for the host's description of a module function.
package com.drabenix.xquery.functions;

import com.drabenix.util.xml.QName;

public interface FunctionDescriptor {
	QName getName();

	void setAccessRights(AccessRights rights);
}
