// Stand-in for the host's list of stored node definitions (Castor style).
package com.drabenix.server.dataobjects;

public class NodeDefinitions implements java.io.Serializable {
    private final java.util.Vector<NodeDefinitionData> _nodeList = new java.util.Vector<NodeDefinitionData>();

    public void addNode(NodeDefinitionData vNode) {
        this._nodeList.addElement(vNode);
    }

    public void addNode(int index, NodeDefinitionData vNode) {
        this._nodeList.add(index, vNode);
    }

    public java.util.Enumeration<NodeDefinitionData> enumerateNode() {
        return this._nodeList.elements();
    }

    public NodeDefinitionData[] getNode() {
        return this._nodeList.toArray(new NodeDefinitionData[0]);
    }

    public int getNodeCount() {
        return this._nodeList.size();
    }
}
