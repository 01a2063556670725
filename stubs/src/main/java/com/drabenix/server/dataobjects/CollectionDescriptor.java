// Stand-in for the host's collection descriptor, saved under the host home's admin/collections (Castor style) as the
// host saves it: in the tig namespace, each property an element, a storage annotation's class in tig:class-name.
package com.drabenix.server.dataobjects;

public class CollectionDescriptor implements java.io.Serializable {
    private static final String TIG = "http://www.rainingdata.com/TigerLogic/namespaces/tig";
    private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    private static final org.exolab.castor.xml.util.XMLClassDescriptorResolverImpl RESOLVER = new org.exolab.castor.xml.util.XMLClassDescriptorResolverImpl();
    static {
        RESOLVER.getIntrospector().setPrimitiveNodeType(org.exolab.castor.xml.NodeType.Element);
    }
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

    /** The descriptor's XML text as it is saved. */
    public String toXml() throws org.exolab.castor.xml.XMLException, java.io.IOException {
        java.io.StringWriter xml = new java.io.StringWriter();
        org.exolab.castor.xml.Marshaller marshaller = new org.exolab.castor.xml.Marshaller(xml);
        marshaller.setResolver(RESOLVER);
        marshaller.marshal(this);
        return xml.toString().replace(" xmlns:xsi=\"" + XSI + "\"", "").replace(" xsi:type=\"", " tig:class-name=\"")
            .replaceFirst("<collection-descriptor>", "<collection-descriptor xmlns=\"" + TIG + "\" xmlns:tig=\"" + TIG + "\">");
    }

    /** Reads a saved descriptor. */
    public static CollectionDescriptor read(String xml) throws org.exolab.castor.xml.XMLException {
        org.exolab.castor.xml.Unmarshaller unmarshaller = new org.exolab.castor.xml.Unmarshaller(CollectionDescriptor.class);
        unmarshaller.setResolver(RESOLVER);
        return (CollectionDescriptor) unmarshaller.unmarshal(new java.io.StringReader(xml.replace(" tig:class-name=\"", " xsi:type=\"")
            .replaceFirst("<collection-descriptor", "<collection-descriptor xmlns:xsi=\"" + XSI + "\"")));
    }
}
