// Stand-in for the host server's DataSourceInstanceData: the base of an adapter's data source
// instance data, a Castor data object.
package com.drabenix.server.dataobjects;

public class DataSourceInstanceData implements java.io.Serializable
{
}
