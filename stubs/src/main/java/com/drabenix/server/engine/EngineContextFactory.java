// Stand-in for the host's engine context factory; the engine type is the setting host.engine (FileSystem by default, or Native).
package com.drabenix.server.engine;

public class EngineContextFactory {
	public enum EngineType {
		FileSystem, Native
	}

	public EngineType type() {
		return EngineType.valueOf(System.getProperty("host.engine", "FileSystem"));
	}
}
