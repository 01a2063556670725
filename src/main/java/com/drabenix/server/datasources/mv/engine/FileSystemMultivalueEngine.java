/*
 * Supplies a single shared MultivalueEngine whose server path comes from the tigerlogic.home
 * system property and whose JAR directory is derived from that path.
 */
package com.drabenix.server.datasources.mv.engine;

public class FileSystemMultivalueEngine implements MultivalueEngine {
    private static final FileSystemMultivalueEngine INSTANCE =
            new FileSystemMultivalueEngine();

    /**
     * Private constructor
     */
    private FileSystemMultivalueEngine() {
    }

    /**
     * Obtain singleton instance of fsMV engine.
     */
    public static FileSystemMultivalueEngine getInstance() {
        return INSTANCE;
    }

    /**
     * @see com.drabenix.server.datasources.mv.engine.MultivalueEngine#getServerPath()
     */
    @Override
    public String getServerPath() {
        return System.getProperties().getProperty("tigerlogic.home");
    }

    /* (non-Javadoc)
     * @see com.drabenix.server.datasources.mv.engine.MultivalueEngine#getJarsPath()
     */
    @Override
    public String getJarsPath() {
        // Backslashes become forward slashes before the suffix is added, so C:\srv gives
        // C:/srv/libs/server/.
        return (getServerPath().replace('\\', '/')) + "/libs/server/";
    }


}
