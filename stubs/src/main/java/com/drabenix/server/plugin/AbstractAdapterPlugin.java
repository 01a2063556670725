// Stand-in for the host's adapter plug-in base; the host calls startup() once after loading the plug-in.
package com.drabenix.server.plugin;

public abstract class AbstractAdapterPlugin {
	public abstract void startup();
}
