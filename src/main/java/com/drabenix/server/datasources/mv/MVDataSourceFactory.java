/*
 * Implements DataSourceFactory by returning a new MVDataSource on each create call, passing the
 * descriptor decorator and the services through unchanged.
 */
package com.drabenix.server.datasources.mv;

import com.drabenix.error.server.DatasourceCreationException;
import com.drabenix.server.datasources.DataSource;
import com.drabenix.server.datasources.DataSourceFactory;
import com.drabenix.server.datasources.DataSourceServices;
import com.drabenix.server.datasources.DatasourceDescriptorDecorator;

public class MVDataSourceFactory implements DataSourceFactory {

  public final DataSource create(final DatasourceDescriptorDecorator decorator, final DataSourceServices services)
      throws DatasourceCreationException {
    return new MVDataSource(decorator, services);
  }
}
