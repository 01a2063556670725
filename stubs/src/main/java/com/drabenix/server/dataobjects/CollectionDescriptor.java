// Stand-in for the host's collection descriptor, saved under the host home's admin/collections (Castor style).
package com.drabenix.server.dataobjects;

public class CollectionDescriptor implements java.io.Serializable {
    private String _name;
    private String _dataSource;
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

    public CollectionStorageData getStorageData() {
        return this._storageData;
    }

    public void setStorageData(CollectionStorageData storageData) {
        this._storageData = storageData;
    }

    public NodeDefinitions getNodeDefinitions() {
        return this._nodeDefinitions;
    }

    public void setNodeDefinitions(NodeDefinitions nodeDefinitions) {
        this._nodeDefinitions = nodeDefinitions;
    }
}
