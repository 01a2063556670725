// Stand-in for the host's services offered to a data source.
package com.drabenix.server.datasources;

public class DataSourceServices {
}
