// Stand-in for the host's registry entry of a data source.
package com.drabenix.server.datasources;

public class DataSourceEntry {
	private final DataSource m_dataSource;

	public DataSourceEntry(DataSource dataSource) {
		m_dataSource = dataSource;
	}

	public DataSource getDelegatingDataSource() {
		return m_dataSource;
	}
}
