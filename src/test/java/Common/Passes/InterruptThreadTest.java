/*
 * Starts PackageRun as a separate JVM whose working folder is a temporary workspace, then waits
 * for its STARTED file. It checks that no ABORTED file appears without a request. It then writes
 * INTERRUPT and expects ABORTED, the STOPPED file written by the action, and exit code 3.
 */
package Common.Passes;

import Common.Utils.InterruptThread;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The stop handshake of a SAPFOR package run: the planner writes INTERRUPT into the package's
 * folder and waits for ABORTED, written by the run's InterruptThread before its action.
 */
class InterruptThreadTest {
    /**
     * A package run in its own process and folder, as the planner starts one.
     */
    public static class PackageRun {
        public static void main( String[] args ) throws Exception{
            new InterruptThread( 50, () -> {
                // Relative paths resolve against the working folder the test gives the process, so
                // these files land in the workspace.
                Files.write( Paths.get( "STOPPED"), new byte[0]);
                System.exit( 3);
                return null;
            }).start();
            Files.write( Paths.get( "STARTED"), new byte[0]);
            // Keeps the process running for 30 seconds, so an exit code of 3 can come only from
            // the interrupt action.
            Thread.sleep( 30000);
        }
    }

    @Test @Timeout( 60)
    void interruptFileStopsTheRun( @TempDir Path workspace ) throws Exception{
        Process run = new ProcessBuilder( Paths.get( System.getProperty( "java.home"), "bin", "java").toString(),
                "-cp", System.getProperty( "java.class.path"), PackageRun.class.getName())
                .directory( workspace.toFile()).inheritIO().start();
        File started = workspace.resolve( "STARTED").toFile(), aborted = workspace.resolve( "ABORTED").toFile();
        while( !started.exists()) Thread.sleep( 50);
        // A 200 ms wait during which ABORTED must not appear, since no INTERRUPT file exists yet.
        Thread.sleep( 200);
        assertFalse( aborted.exists());

        Files.write( workspace.resolve( "INTERRUPT"), new byte[0]);
        while( !aborted.exists()) Thread.sleep( 50);
        assertEquals( 3, run.waitFor());
        assertTrue( workspace.resolve( "STOPPED").toFile().exists());
    }
}
