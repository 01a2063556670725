/*
 * Supplies a single shared MultivalueEngine whose server path is the XDMS_DIR value in the
 * Variables section of the TLXServer properties, with the JAR directory derived from that path.
 */
package com.drabenix.server.datasources.mv.engine;

import com.drabenix.server.jni.TLXServer;

public class NativeMultivalueEngine implements MultivalueEngine {

    private static final NativeMultivalueEngine INSTANCE =
            new NativeMultivalueEngine();

    /**
     * Private constructor
     */
    private NativeMultivalueEngine() {
    }

    /**
     * Obtain singleton instance of native MV engine.
     */
    public static NativeMultivalueEngine getInstance() {
        return INSTANCE;
    }

    /**
     * @see com.drabenix.server.datasources.mv.engine.MultivalueEngine#getServerPath()
     */
    @Override
    public String getServerPath() {
        TLXServer server = TLXServer.getInstance();
        // The property is read on every call rather than cached, so the path follows the current
        // TLXServer value.
        return server.getTLXProperty( "Variables", "XDMS_DIR" );
    }

    /* (non-Javadoc)
     * @see com.drabenix.server.datasources.mv.engine.MultivalueEngine#getJarsPath()
     */
    @Override
    public String getJarsPath() {
        // Backslashes become forward slashes before the suffix is added, so D:\mv gives
        // D:/mv/libs/server/.
        return (getServerPath().replace('\\', '/')) + "/libs/server/";
    }


}
