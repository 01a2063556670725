// Stand-in for the host's view of a node's storage annotation.
package com.drabenix.server.dsa.tlx;

import com.drabenix.server.dataobjects.NodeStorageAnnotation;
import com.drabenix.server.dataobjects.tlx.TLXNodeStorageAnnotation;

public class TLXStorageAnnotation {
	protected NodeStorageAnnotation m_annotationData;

	public int getFieldNumber() {
		return ((TLXNodeStorageAnnotation) m_annotationData).getFieldNumber();
	}
}
