/*
 * Registers the Multivalue adapter plugin with the server. When the class loads, it picks one
 * multivalue engine based on the server's engine context type and shares it through
 * getMultivalueEngine. startup runs the deployment XQuery inside a system action and executes it.
 * It then looks for the adapter whose name matches this plugin, reloads it and lists its data
 * source instances. Only after that does it register the MV global functions module and create a
 * function permission resolver.
 */
package com.drabenix.server.datasources.mv.plugin;

import com.drabenix.error.TLException;
import com.drabenix.server.Server;
import com.drabenix.server.action.Action;
import com.drabenix.server.action.SynchronousAction;
import com.drabenix.server.action.SystemAction;
import com.drabenix.server.collections.CollectionInstanceFactory;
import com.drabenix.server.common.TraceLogMessage;
import com.drabenix.server.datasources.mv.MVDataSource;
import com.drabenix.server.datasources.mv.engine.FileSystemMultivalueEngine;
import com.drabenix.server.datasources.mv.engine.MultivalueEngine;
import com.drabenix.server.datasources.mv.engine.NativeMultivalueEngine;
import com.drabenix.server.datasources.mv.module.MVGlobalFunctions;
import com.drabenix.server.engine.EngineContextFactory;
import com.drabenix.server.names.CollectionId;
import com.drabenix.server.names.Id;
import com.drabenix.server.plugin.AbstractAdapterPlugin;
import com.drabenix.server.xquery.ServerRuntime;
import com.drabenix.xquery.module.XQueryModules;

/**
 * This class is the entry for the Multivalue data source.
 * <P>
 */
public class MVPlugin extends AbstractAdapterPlugin {
	/**
	 * Engine shared by all callers of getMultivalueEngine; it is assigned only in the static block
	 * below.
	 */
	private static MultivalueEngine MULTIVALUE_ENGINE = null; 
	static {
		// Runs at class load, so the server's context factory must already be reachable. The
		// FileSystem engine type selects the file-system engine, and every other type selects the
		// native engine.
		if (Server.getInstance().getContextFactory().type() == EngineContextFactory.EngineType.FileSystem) {
			MULTIVALUE_ENGINE = FileSystemMultivalueEngine.getInstance();
		}
		else {
			MULTIVALUE_ENGINE = NativeMultivalueEngine.getInstance();
		}
	}
	
	public String getDescription() {
		// Built from getName, so the text begins with "Multivalue".
		return getName() + " plugin exposes functions for multidimensional databases as XDMS data-sources."; 
	}

	/** 
	 * The name of the plugin. 
	 */
	public String getName() {
		return MV_PLUGIN_NAME;
	}

	/** 
	 * The deployment xquery that deploys the adapter if it is not deployed yet. 
	 */
	public String getDeploymentXQuery() {
		// The query deploys only when no listed adapter has this name, and otherwise yields the
		// empty sequence, so startup can run it each time.
		return DEPLOY_MV_ADAPTER;
	}

	/**
	 * Implementation of the startup protocol.
	 */
	public void startup() {
		Action deployAction = new Action() {
			public void doExecute() throws TLException {
				try {
                    ServerRuntime runtime = ServerRuntime.getInstance();
                    // The deployment must run before the children are read, so that a newly
                    // deployed adapter is already in the adapter collection.
                    runtime.getXQueryEngine().xquery( MVPlugin.this.getDeploymentXQuery() );
					Id[] children = 
						CollectionInstanceFactory.getInstance().getCollection( 
								CollectionId.ADAPTER_COLLECTION ).getChildren();
					for ( int i = 0; i < children.length; i++ ) {
						// The comparison ignores case, and the break means only the first matching
						// adapter is reloaded and listed.
						if ( MVPlugin.this.getName().equalsIgnoreCase( children[i].getAssociatedName().getName() ) ) {
							// Reloading of the adapter, then listdatasources.
							Server.getInstance().reloadAdapter( children[i] );
							Server.getAdapter( children[i] ).listDataSourceInstances();
							break;
						}
					}
				} catch ( TLException te ) {
					// The error is logged here and then rethrown, so a failed deployment still
					// reaches whoever runs the action.
					TraceLogMessage.error( te );
					throw te;
				}
			}
		};
		SystemAction systemAction = new SystemAction( deployAction, true );
		SynchronousAction synchronousAction = new SynchronousAction( systemAction );
		// Runs the wrapped deployment at this point, before the functions module is registered
		// below.
		synchronousAction.execute();
		XQueryModules.register( MVGlobalFunctions.getInstance() );
		// No reference to the resolver is kept; only its construction happens here.
		new MVDataSource.MVFunctionPermissionResolver();
	}

  public static MultivalueEngine getMultivalueEngine(){
    return MULTIVALUE_ENGINE;
  }

	public static final String MV_PLUGIN_NAME = "Multivalue";

	/**
	 * The name tested in the emptiness check comes from MV_PLUGIN_NAME, but the descriptor's name
	 * element is written literally, so both must change together or the adapter would be
	 * redeployed on every startup.
	 */
	protected static final String DEPLOY_MV_ADAPTER =
		"if( empty( tig:list-adapters()/*[ tig:name = '" + MV_PLUGIN_NAME + "' ] ) )\n" + 
		"then\n" +
		"   tig:deploy-adapter( \n\n" +
		"<adapter-descriptor xmlns=\"http://www.rainingdata.com/TigerLogic/namespaces/tig\" xmlns:tig=\"http://www.rainingdata.com/TigerLogic/namespaces/tig\">\n" +
		" <name>Multivalue</name>\n" +
		" <description>The multidimensional adapter for multidimentional value data sources</description>\n" +
		" <data-source-factory>com.drabenix.server.datasources.mv.MVDataSourceFactory</data-source-factory>\n" +
		" <data-source-data-object>com.drabenix.server.datasources.mv.MVDataSource</data-source-data-object>\n" +
		" <instance-data-object>com.drabenix.server.dataobjects.mv.MVDataSourceInstanceData</instance-data-object>\n" +
		" <collection-data-object>com.drabenix.server.dataobjects.mv.MVStorageData</collection-data-object>\n" +
		" <features>\n" +
    	" </features>\n" +
    	" <data-sources>\n" +
    	" </data-sources>\n" +
		"</adapter-descriptor>\n\n" +
		"   )\n" +
		"else\n" +
		"   ()\n";

}
