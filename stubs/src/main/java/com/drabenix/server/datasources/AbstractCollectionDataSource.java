// Stand-in for the host's collection data source base.
package com.drabenix.server.datasources;

public abstract class AbstractCollectionDataSource implements CollectionDataSource {
}
