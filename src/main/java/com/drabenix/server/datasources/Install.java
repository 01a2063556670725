/*
 * Interactive console installer for the multivalue data source adapter. It reads an install root
 * from standard input, where an empty line picks a Windows-style default, and waits for a
 * confirming ENTER. It then checks that the required server jars and config files exist under that
 * root and copies xdmsds-mv.jar and mvapi.jar from the working directory into the server libs
 * directory. Last, it runs three XQuery updates in child JVMs that add both jars to the startup
 * class path and register the plugin class. Any exception stops the remaining steps, and main
 * prints its message; the child JVM loads the XQuery class from xdmsds-mv.jar in the working
 * directory, so the installer must be started from the folder holding the jars.
 */
package com.drabenix.server.datasources;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class Install {

    public static void main(String args[]) throws IOException {

        System.out.println();
        System.out.println("Installer for Managed Multidimensional Database System Support in the TigerLogic XDMS");
        System.out.println();
        System.out.println("To properly install this adapter the TigerLogic XDMS will need to be restarted.");
        System.out.println();

        System.out.println("Please enter the installation path to your TigerLogic installation:");
        System.out.print("[ENTER] for default (");
        System.out.print(getDefaultInstallPath());
        System.out.println(")");

        BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
        String installPath = br.readLine();
        // An empty line selects the default root; any other text is used exactly as typed, without
        // trimming, and is only checked when verifyInstallPath runs.
        if (installPath.length() == 0)
            installPath = getDefaultInstallPath();

        System.out.println();
        System.out.println("The following components will be installed: ");
        System.out.println();
        System.out.println(" + Support for managed, multivalued collections.");
        System.out.println();
        System.out.println("Please press [ENTER] to proceed.");

        // This read only pauses until ENTER is pressed; the text entered is discarded.
        br.readLine();
        try {

            // Verification runs before any copy or config change, so a wrong root leaves the
            // installation untouched and reports the first missing file.
            verifyInstallPath(installPath);
            System.out.print("| -------------------------+");
            copyJar(installPath);
            System.out.print("-------------------------+");
            xquery(installPath, "declare base-uri 'file://" + (isUnix() ? ""
                    : "/") + installPath.replace('\\', '/') + "/';\n" +
                    "insert\n" +
                    "   <class-path-entry>xdmsds-mv.jar</class-path-entry>\n" +
                    "as last into\n" +
                    "   doc( 'xdms/server/config/startup_profile.xml' )//class-path-root" +
                    "       [ ends-with(@root-directory,'server')        and" +
                    "         empty(class-path-entry[.='xdmsds-mv.jar']) ]");

            // Same update for mvapi.jar, with the same guard against a second entry.
            xquery(installPath, "declare base-uri 'file://" + (isUnix() ? ""
                    : "/") + installPath.replace('\\', '/') + "/';\n" +
                    "insert\n" +
                    "   <class-path-entry>mvapi.jar</class-path-entry>\n" +
                    "as last into\n" +
                    "   doc( 'xdms/server/config/startup_profile.xml' )//class-path-root" +
                    "       [ ends-with(@root-directory,'server')        and" +
                    "         empty(class-path-entry[.='mvapi.jar']) ]");

            // Adds the plugin class only when plugins.xml does not list it yet, so a repeated run
            // still leaves a single entry.
            xquery(installPath, "declare base-uri 'file://" + (isUnix() ? "" : "/") + 
                    installPath.replace('\\', '/') + "/';\n" +
                    "insert\n" +
                    "   <plugin>com.drabenix.server.datasources.mv.plugin.MVPlugin</plugin>\n" +
                    "as last into\n" +
                    "   doc( 'xdms/server/config/plugins.xml' )/plugins\n" +
                    "       [ empty(plugin[.='com.drabenix.server.datasources.mv.plugin.MVPlugin']) ]");

            System.out.println("------------------------ |");
            System.out.println("[COMPLETE]");
        } catch (Exception e) {
            System.out.println("An error occurred during installation.");
            System.out.println();
            System.out.println(e.getMessage());
        }
    }

    private static String getDefaultInstallPath() {
        // java.io.File accepts forward slashes in Windows paths, and they match the '/' joins used
        // elsewhere in this class.
        return "c:/program files/tigerlogic";
    }

    private static boolean isUnix() {
        // A '/' name separator is taken to mean Unix; this choice sets both the base-URI prefix
        // and the class path separator.
        return File.separatorChar == '/';
    }

    private static void verifyInstallPath(String installPath) throws IllegalArgumentException {
        // The five jars form the child JVM's class path in xquery, and the two config files are
        // the documents that xquery updates.
        verifyPathExists(installPath, "xdms/server/libs/server/xmlquery.jar");
        verifyPathExists(installPath, "xdms/server/libs/server/xmlparser.jar");
        verifyPathExists(installPath, "xdms/server/libs/server/utility.jar");
        verifyPathExists(installPath, "xdms/server/libs/server/xmltypes.jar");
        verifyPathExists(installPath, "xdms/server/libs/server/tlerror.jar");

        verifyPathExists(installPath, "xdms/server/config/plugins.xml");
        verifyPathExists(installPath, "xdms/server/config/startup_profile.xml");
    }

    private static void verifyPathExists(String installPath, String pathname) throws IllegalArgumentException {
        // The parts are joined with '/' on every platform, which java.io.File also accepts on
        // Windows.
        String vfn = installPath + "/" + pathname;
        if (!new File(vfn).exists())
            throw new IllegalArgumentException("Bad install path - could not find " + vfn + ".");
    }

    /**
     * Launches a separate JVM, 'java' from the PATH, that runs the XQuery class with the
     * expression as its single argument. Success is judged only by standard error: the first line
     * read there, if any, becomes a RuntimeException. readLine blocks until the child writes an
     * error line or closes its error stream on exit, and standard output is closed unread.
     */
    private static void xquery(String installPath, String expr) throws IOException {

        char classpathSeparator = isUnix() ? ':' : ';';
        StringBuffer command = new StringBuffer(1024);
        command.append(installPath).append("/xdms/server/libs/server/xmlquery.jar").append(classpathSeparator);
        command.append(installPath).append("/xdms/server/libs/server/xmlparser.jar").append(classpathSeparator);
        command.append(installPath).append("/xdms/server/libs/server/utility.jar").append(classpathSeparator);
        command.append(installPath).append("/xdms/server/libs/server/tlerror.jar").append(classpathSeparator);
        command.append(installPath).append("/xdms/server/libs/server/xmltypes.jar").append(classpathSeparator);
        // The adapter jar is taken from the working directory, where the XQuery class lives.
        command.append(System.getProperty("user.dir")).append("/xdmsds-mv.jar");

        // Passing an argument array avoids shell parsing, so the multi-line expression with spaces
        // arrives as one argument.
        Process p = Runtime.getRuntime().exec(new String[] { "java", "-cp", command.toString(), "com.drabenix.server.datasources.XQuery", expr });

        BufferedReader errorReader = new BufferedReader(new InputStreamReader(p.getErrorStream()));
        String error = errorReader.readLine();
        errorReader.close();
        p.getInputStream().close();
        p.getOutputStream().close();
        if (error != null)
            throw new RuntimeException(error);
    }

    /**
     * Copies xdmsds-mv.jar and then mvapi.jar from the working directory into the server libs
     * directory, overwriting existing files, through one shared 4096-byte buffer.
     */
    private static void copyJar(String installPath) throws IOException {
        String sourceDirectory = System.getProperty("user.dir").replace("\\", "/");
        String targetDirectory = (installPath + "/xdms/server/libs/server").replace("\\", "/");
        // When run from the target directory each jar would be opened for reading and writing at
        // once, and FileOutputStream truncates a file on open, so copying is skipped. Slashes are
        // unified and case is ignored: working directory 'C:\app\xdms\server\libs\server' with
        // root 'c:/app' matches.
        if (sourceDirectory.equalsIgnoreCase(targetDirectory))
            return;
        FileInputStream fis = null;
        FileOutputStream fos = null;
        byte buf[] = new byte[4096];
        int r = 0;
        try {
            String source = sourceDirectory + "/xdmsds-mv.jar";
            String target = targetDirectory + "/xdmsds-mv.jar";
            fis = new FileInputStream(source);
            fos = new FileOutputStream(target);
            r = fis.read(buf);
            // read returns -1 at end of file and otherwise at least one byte, so each pass writes
            // exactly the bytes just read.
            while (r >= 0) {
                fos.write(buf, 0, r);
                r = fis.read(buf);
            }
            // The first pair is closed here because the same variables are reused for mvapi.jar.
            if (fos != null) {
                fos.flush();
                fos.close();
            }
            if (fis != null)
                fis.close();

            source = sourceDirectory + "/mvapi.jar";
            target = targetDirectory + "/mvapi.jar";
            fis = new FileInputStream(source);
            fos = new FileOutputStream(target);
            r = fis.read(buf);
            while (r >= 0) {
                fos.write(buf, 0, r);
                r = fis.read(buf);
            }
        } finally {
            // Closes the second pair, or the already closed first pair if mvapi.jar failed to
            // open, which has no effect; the nested finally still closes fos when closing fis
            // throws.
            try {
                if (fis != null)
                    fis.close();
            } finally {
                if (fos != null)
                    fos.close();
            }
        }
    }
}
