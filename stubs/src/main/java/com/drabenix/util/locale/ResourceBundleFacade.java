// Stand-in for the host's message bundle: reads com/drabenix/util/locale/messages.properties.
package com.drabenix.util.locale;

import java.util.ResourceBundle;

public class ResourceBundleFacade {
	private static final ResourceBundleFacade INSTANCE = new ResourceBundleFacade();
	private final ResourceBundle m_bundle = ResourceBundle.getBundle("com.drabenix.util.locale.messages");

	public static ResourceBundleFacade getInstance() {
		return INSTANCE;
	}

	public String getValue(String key) {
		return m_bundle.getString(key);
	}
}
