// Stand-in for the host's native server; its properties are settings (system properties) named by the key, e.g. XDMS_DIR.
package com.drabenix.server.jni;

public class TLXServer {
	private static final TLXServer INSTANCE = new TLXServer();

	public static TLXServer getInstance() {
		return INSTANCE;
	}

	public String getTLXProperty(String section, String key) {
		return System.getProperty(key);
	}
}
