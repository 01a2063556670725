// Stand-in for the host server's NodeStorageAnnotation: the base of the storage data of a node
// definition.
package com.drabenix.server.dataobjects;

public class NodeStorageAnnotation implements java.io.Serializable
{
}
