package com.drabenix.server.datasources.mv.engine;

/**
 * Supplies the server directory and the server JAR directory for the MV data source.
 */
public interface MultivalueEngine {

    /**
     * Obtain the path to the Multivalue server
     */
    String getServerPath();

    /**
     * Obtain the path to the server JAR files
     */
    String getJarsPath();
}
