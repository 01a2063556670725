/*
 * Runs the XQuery command-line runner and the installer as entry points and checks what they print
 * and write. The runner test swaps System.out for a buffer while it runs one expression and one
 * update of a file in the JUnit temp folder. The installer test builds a server tree in that
 * folder and runs the installer twice as a child process from target/jars. It then checks that the
 * second run added no duplicates and that a wrong path is reported. The build must already have
 * put the jars in target/jars.
 */
package com.drabenix.server.datasources;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The XQuery runner and the installer, run as README shows. */
class XQueryAndInstallTest
{
    @TempDir
    Path m_temp;

    @Test
    void j30TheRunnerPrintsTheQueryAndItsResultAndWritesUpdatesBack() throws Exception
    {
        Path file = m_temp.resolve("a.xml");
        Files.writeString(file, "<a/>");
        // The original stream is kept so that the finally block restores it even when a run
        // throws; otherwise later output would go into this buffer.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            XQuery.main(new String[] { "1 + 1" });
            // file.toUri() gives a file: URI that doc() can resolve, and the update must be saved
            // back to a.xml, giving "<a><b/></a>".
            XQuery.main(new String[] { "insert node <b/> into doc('" + file.toUri() + "')/a" });
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().startsWith("1 + 1\n   = 2\n"), printed.toString());
        assertEquals("<a><b/></a>", Files.readString(file));
    }

    /** Runs the installer in the folder of the jars the build makes, answering its two questions. */
    private static String install(Path installation) throws Exception
    {
        // The installer runs in its own JVM with target/jars as its working directory and only
        // xdmsds-mv.jar on the class path.
        Process installer = new ProcessBuilder("java", "-cp", "xdmsds-mv.jar", Install.class.getName())
            .directory(new File("target/jars")).redirectErrorStream(true).start();
        // The installation folder goes on the first line and an empty line answers the second
        // question; closing stdin means any further read by the installer ends instead of waiting.
        installer.getOutputStream().write((installation + "\n\n").getBytes());
        installer.getOutputStream().close();
        // All output is read before waitFor, so a child that fills the pipe cannot block;
        // redirectErrorStream merges stderr into this text.
        String printed = new String(installer.getInputStream().readAllBytes());
        installer.waitFor();
        return printed;
    }

    @Test
    void j29TheInstallerCopiesTheJarsAndAddsItsEntriesOnce() throws Exception
    {
        // The tree holds what the installer looks for: five jars in libs/server and the two config
        // files it edits; xmlquery.jar is the one named in the failure message.
        Path server = Files.createDirectories(m_temp.resolve("xdms/server"));
        Files.createDirectories(server.resolve("libs/server"));
        Files.createDirectories(server.resolve("config"));
        for (String jar : new String[] { "xmlquery", "xmlparser", "utility", "xmltypes", "tlerror" })
            Files.copy(Paths.get("target/jars", jar + ".jar"), server.resolve("libs/server/" + jar + ".jar"));
        Files.writeString(server.resolve("config/plugins.xml"), "<plugins/>");
        Files.writeString(server.resolve("config/startup_profile.xml"), "<startup-profile><class-path-root root-directory=\"libs/server\"/></startup-profile>");
        // The second run must also complete, and the exact file contents checked below then show
        // that it added no second plugin or class-path entry.
        assertTrue(install(m_temp).endsWith("[COMPLETE]\n"));
        assertTrue(install(m_temp).endsWith("[COMPLETE]\n"));
        assertTrue(Files.exists(server.resolve("libs/server/xdmsds-mv.jar")) && Files.exists(server.resolve("libs/server/mvapi.jar")));
        assertEquals("<plugins><plugin>com.drabenix.server.datasources.mv.plugin.MVPlugin</plugin></plugins>", Files.readString(server.resolve("config/plugins.xml")));
        assertEquals("<startup-profile><class-path-root root-directory=\"libs/server\"><class-path-entry>xdmsds-mv.jar</class-path-entry>"
            + "<class-path-entry>mvapi.jar</class-path-entry></class-path-root></startup-profile>", Files.readString(server.resolve("config/startup_profile.xml")));
        // "nowhere" does not exist, so the installer's check for xmlquery.jar fails and it prints
        // the full path it looked for.
        String bad = install(m_temp.resolve("nowhere"));
        assertTrue(bad.contains("Bad install path - could not find " + m_temp.resolve("nowhere") + "/xdms/server/libs/server/xmlquery.jar."), bad);
    }
}
