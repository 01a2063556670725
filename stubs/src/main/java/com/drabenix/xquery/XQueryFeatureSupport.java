// Stand-in for the host's levels of feature support.
package com.drabenix.xquery;

public class XQueryFeatureSupport {
	public static final XQueryFeatureSupport NO_SUPPORT = new XQueryFeatureSupport();
	public static final XQueryFeatureSupport PARTIAL_SUPPORT = new XQueryFeatureSupport();
	public static final XQueryFeatureSupport FULL_SUPPORT = new XQueryFeatureSupport();
}
