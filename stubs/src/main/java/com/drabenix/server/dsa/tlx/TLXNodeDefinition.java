// Stand-in for the host's node definition of a native-store collection: wraps the stored annotation.
package com.drabenix.server.dsa.tlx;

import com.drabenix.server.dataobjects.NodeDefinitionData;
import com.drabenix.server.dataobjects.NodeStorageAnnotation;
import com.drabenix.server.nodedefinitions.NodeDefinition;
import com.drabenix.server.nodedefinitions.NodeDefinitionList;
import com.drabenix.util.xml.QName;

public class TLXNodeDefinition extends NodeDefinition {
	protected TLXStorageAnnotation m_storageAnnotation;

	public TLXNodeDefinition(QName name, NodeDefinitionData rawData, int depth, NodeDefinitionList list) {
		super(name, rawData, depth, list);
		initStorageAnnotation(rawData.getStorageAnnotation());
	}

	protected void initStorageAnnotation(NodeStorageAnnotation annotation) {
		m_storageAnnotation = new TLXStorageAnnotation();
		m_storageAnnotation.m_annotationData = annotation;
	}

	public TLXStorageAnnotation getStorageAnnotation() {
		return m_storageAnnotation;
	}
}
