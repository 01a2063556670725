// Stand-in for the host's collection descriptor, saved under the host home's admin/collections (Castor style).
package com.drabenix.server.dataobjects;

public class CollectionDescriptor implements java.io.Serializable {
    private String _name;
    private String _dataSource;
    private String _storageDataXml;
    private CollectionStorageData _storageData;
    private NodeDefinitions _nodeDefinitions = new NodeDefinitions();

    public String getName() {
        return this._name;
    }

    public void setName(String name) {
        this._name = name;
    }

    public String getDataSource() {
        return this._dataSource;
    }

    public void setDataSource(String dataSource) {
        this._dataSource = dataSource;
    }

    /** The storage data; it is saved as its XML text. */
    public CollectionStorageData storageData() {
        return this._storageData;
    }

    public void setStorageData(CollectionStorageData storageData) {
        this._storageData = storageData;
    }

    /** The storage data's XML text as it is now. */
    public String getStorageDataXml() {
        if (this._storageData != null) {
            java.io.StringWriter xml = new java.io.StringWriter();
            try {
                this._storageData.marshal(xml);
            } catch (org.exolab.castor.xml.XMLException e) {
                throw new IllegalStateException(e);
            }
            this._storageDataXml = xml.toString();
        }
        return this._storageDataXml;
    }

    public void setStorageDataXml(String storageDataXml) {
        this._storageDataXml = storageDataXml;
    }

    public NodeDefinitions getNodeDefinitions() {
        return this._nodeDefinitions;
    }

    public void setNodeDefinitions(NodeDefinitions nodeDefinitions) {
        this._nodeDefinitions = nodeDefinitions;
    }
}
