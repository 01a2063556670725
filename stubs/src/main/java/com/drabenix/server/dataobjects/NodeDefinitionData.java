// Stand-in for the host's stored node definition (Castor style; node and schema types are kept by name).
package com.drabenix.server.dataobjects;

import com.drabenix.server.dataobjects.types.NodeTypeType;
import com.drabenix.util.xml.QName;

public class NodeDefinitionData implements java.io.Serializable {
    private int _number;
    private String _localName;
    private String _namespaceUri;
    private String _nodeTypeName;
    private int _parentNode;
    private String _schemaTypeName;
    private NodeStorageAnnotation _storageAnnotation;

    public int getNumber() {
        return this._number;
    }

    public void setNumber(int number) {
        this._number = number;
    }

    public String getLocalName() {
        return this._localName;
    }

    public void setLocalName(String localName) {
        this._localName = localName;
    }

    public String getNamespaceUri() {
        return this._namespaceUri;
    }

    public void setNamespaceUri(String namespaceUri) {
        this._namespaceUri = namespaceUri;
    }

    public NodeTypeType getNodeType() {
        return NodeTypeType.valueOf(this._nodeTypeName);
    }

    public void setNodeType(NodeTypeType nodeType) {
        this._nodeTypeName = nodeType.toString();
    }

    public String getNodeTypeName() {
        return this._nodeTypeName;
    }

    public void setNodeTypeName(String nodeTypeName) {
        this._nodeTypeName = nodeTypeName;
    }

    public int getParentNode() {
        return this._parentNode;
    }

    public void setParentNode(int parentNode) {
        this._parentNode = parentNode;
    }

    /** The local name of an XML Schema built-in type. */
    public String getSchemaTypeName() {
        return this._schemaTypeName;
    }

    public void setSchemaTypeName(String schemaTypeName) {
        this._schemaTypeName = schemaTypeName;
    }

    public void setSchemaType(QName schemaType) {
        this._schemaTypeName = schemaType.getLocalName().toString();
    }

    public NodeStorageAnnotation getStorageAnnotation() {
        return this._storageAnnotation;
    }

    public void setStorageAnnotation(NodeStorageAnnotation storageAnnotation) {
        this._storageAnnotation = storageAnnotation;
    }
}
