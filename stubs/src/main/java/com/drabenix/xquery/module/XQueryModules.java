// Stand-in for the host's registry of global XQuery modules.
package com.drabenix.xquery.module;

import com.drabenix.xquery.XQueryModule;

import java.util.ArrayList;
import java.util.List;

public class XQueryModules {
	private static final List<XQueryModule> MODULES = new ArrayList<XQueryModule>();

	public static synchronized void register(XQueryModule module) {
		MODULES.add(module);
	}

	public static synchronized List<XQueryModule> getModules() {
		return new ArrayList<XQueryModule>(MODULES);
	}
}
