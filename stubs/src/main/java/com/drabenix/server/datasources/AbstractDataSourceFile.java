// Stand-in for the host's data source file base.
package com.drabenix.server.datasources;

public abstract class AbstractDataSourceFile implements DataSourceFile {
}
