// Stand-in for the host server's CollectionStorageData: the base of an adapter's collection storage
// data, a Castor data object.
package com.drabenix.server.dataobjects;

public class CollectionStorageData implements java.io.Serializable
{
    public void marshal(java.io.Writer out)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        org.exolab.castor.xml.Marshaller.marshal(this, out);
    }
}
