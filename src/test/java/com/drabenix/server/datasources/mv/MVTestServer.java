package com.drabenix.server.datasources.mv;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import mvserver.MVServer;

/**
 * Starts the MV server stand-in in-process on a free loopback port over a copy of the sample data
 * (stubs/mvdata) in the given folder.
 */
public final class MVTestServer
{
    public static MVServer start(Path folder) throws IOException
    {
        Path sample = Paths.get("stubs", "mvdata");
        try (Stream<Path> files = Files.walk(sample))
        {
            for (Path file : (Iterable<Path>) files::iterator)
            {
                Path copy = folder.resolve(sample.relativize(file).toString());
                if (Files.isDirectory(file))
                    Files.createDirectories(copy);
                else
                    Files.copy(file, copy);
            }
        }
        return MVServer.start(0, folder);
    }

    private MVTestServer()
    {
    }
}
