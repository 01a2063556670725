// Stand-in for the host's parameters of a collection file open.
package com.drabenix.server.datasources;

public class CollectionDataSourceParameters {
}
