// Stand-in for the host's local session on the file-system engine.
package com.drabenix.server.datasources.file.manage;

import com.drabenix.server.session.LocalSession;

public class FileSystemLocalSession implements LocalSession {
	public FileSystemLocalSession(Object context) {
	}
}
