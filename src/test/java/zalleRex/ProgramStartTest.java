/*
 * Starts the program's modes as separate JVMs, each in its own temporary folder, with the output
 * of each written to out.txt there. The tests check them from outside: the client's main window
 * tabs and its exit on close, and the two servers answering pings. start reuses this JVM's java
 * command and class path and records each process in started, which stopAll kills. freePort and
 * awaitPort choose a port and wait for it, and other tests in the package call these helpers too.
 */
package zalleRex;

import Common.MainModule_;

import zalleRex.Passes.All.PingComponentsServer;
import zalleRex.Passes.All.PingTestingServer;
import zalleRex.Repository.Server.ComponentsServer;
import zalleRex.TestingSystem.Common.TestingServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The jar's modes, each started as its own process in a folder of its own, as a user starts them.
 */
class ProgramStartTest {
    /**
     * Starts the program as Program.main does, prints the tabs of its main window, then closes the window as a user does.
     */
    public static class StartAndClose {
        /**
         * Runs in the child process. The tabs it prints are read from out.txt by the test.
         */
        public static void main( String[] args ) throws Exception{
            Global.Init( args);
            // invokeAndWait runs the window lookup and the closing event on the event dispatch
            // thread and returns only after the runnable has run.
            SwingUtilities.invokeAndWait( () -> {
                for( Frame frame: Frame.getFrames())
                    if( frame.isShowing()){
                        // Only the first tabbed pane found in the depth-first walk is printed. A
                        // window without one prints nothing but is still closed.
                        JTabbedPane tabs = find( frame, JTabbedPane.class);
                        for( int i = 0; tabs != null && i < tabs.getTabCount(); i++) System.out.println( "tab: " + tabs.getTitleAt( i));
                        frame.dispatchEvent( new WindowEvent( frame, WindowEvent.WINDOW_CLOSING));
                    }
            });
            // The program ends itself on closing; this exit code tells that it did not.
            Thread.sleep( 30000);
            // Reached only if the program has not ended within 30 seconds of the close. The test
            // expects exit code 0, so 3 marks that case.
            System.exit( 3);
        }

        /**
         * Depth-first: each child is tested before its own children are searched, and null comes
         * back when no component of the type exists.
         */
        static <C> C find( java.awt.Container c, Class<C> type ){
            for( java.awt.Component child: c.getComponents()){
                if( type.isInstance( child)) return type.cast( child);
                if( child instanceof java.awt.Container){
                    C res = find( (java.awt.Container) child, type);
                    if( res != null) return res;
                }
            }
            return null;
        }
    }

    /**
     * Shared by every test that starts processes through start, so stopAll can end them all;
     * Vector's methods are synchronized.
     */
    static final Vector<Process> started = new Vector<>();

    static Process start( File dir, String main, String... args ) throws Exception{
        // The child runs with the same java executable as this JVM, or with java from the path if
        // that is unknown, and with the same class path, so test classes such as StartAndClose are
        // found.
        Vector<String> command = new Vector<>( List.of( ProcessHandle.current().info().command().orElse( "java"), "-cp",
                System.getProperty( "java.class.path"), main));
        command.addAll( List.of( args));
        // Standard error is joined to standard output in out.txt. The folder is also the child's
        // working directory, which is where the test looks for the properties file and the Data
        // folder.
        Process res = new ProcessBuilder( command)
                .directory( dir).redirectErrorStream( true).redirectOutput( new File( dir, "out.txt")).start();
        started.add( res);
        return res;
    }

    static void stopAll() throws Exception{
        // destroyForcibly followed by waitFor makes sure each process has ended before the list is
        // cleared.
        for( Process process: started) process.destroyForcibly().waitFor();
        started.clear();
    }

    static int freePort() throws Exception{
        // Binding port 0 lets the system choose a free port, and the port is released when the
        // socket closes.
        try( ServerSocket s = new ServerSocket( 0)){ return s.getLocalPort(); }
    }

    static void awaitPort( int port ) throws Exception{
        // Tries to connect every 100 ms, up to 600 times, so it gives up with a failed assertion
        // after about a minute.
        for( int i = 0; i < 600; i++){
            try( Socket s = new Socket( "localhost", port)){ return; }
            catch( Exception ex){ Thread.sleep( 100); }
        }
        fail( "nothing listens on " + port);
    }

    @Test @Timeout( 120)
    void clientOpensItsTabsAndEndsOnClose( @TempDir File dir ) throws Exception{
        Process client = start( dir, StartAndClose.class.getName());
        // The 100 seconds fit within the 120-second timeout and cover startup plus the 30-second
        // wait that would end in exit code 3.
        assertTrue( client.waitFor( 100, TimeUnit.SECONDS));
        String out = Files.readString( new File( dir, "out.txt").toPath());
        assertEquals( 0, client.exitValue(), out);
        for( String tab: new String[]{ "Начало работы", "Обратная связь", "Тесты", "Тестирование" })
            assertTrue( out.contains( "tab: " + tab), out);
        // After the first run the properties file must hold Mode_2 as Normal, and the database
        // file must exist under Data.
        assertTrue( Files.readString( new File( dir, "properties").toPath()).contains( "\"Mode_2\": \"Normal\""));
        assertTrue( new File( dir, "Data/db7.sqlite").exists());
    }

    @Test @Timeout( 120)
    void serversListenAndAnswerPing( @TempDir Path dir ) throws Exception{
        GlobalProperties properties = new GlobalProperties();
        properties.ComponentsServerPort = freePort();
        properties.TestingServerPort = freePort();
        Process[] servers = new Process[2];
        Mode[] modes = { Mode.Server, Mode.Testing };
        for( int i = 0; i < 2; i++){
            // Both servers share one properties object whose Mode_2 is changed before each file is
            // written, so each folder's file carries its own mode but the same two ports.
            File home = dir.resolve( modes[ i].toString()).toFile();
            home.mkdirs();
            properties.Mode_2 = modes[ i];
            Files.writeString( new File( home, "properties").toPath(), Common.Utils.Utils_.gson.toJson( properties));
            // The children start the class Program from their own folder, which holds that mode's
            // properties file.
            servers[ i] = start( home, "Program");
        }
        try{
            awaitPort( properties.ComponentsServerPort);
            awaitPort( properties.TestingServerPort);
            // The pings then run in this JVM: the main module is cleared and the globals are given
            // the same properties, so the pings target the ports just awaited.
            MainModule_.instance = null;
            Global.properties = properties;
            Global.componentsServer = new ComponentsServer();
            Global.testingServer = new TestingServer();
            assertTrue( new PingComponentsServer().Do());
            assertTrue( new PingTestingServer().Do());
        }
        finally{
            for( Process server: servers) server.destroyForcibly().waitFor();
        }
        // Once both servers are killed, the ping called with true must report false.
        assertFalse( new PingComponentsServer().Do( true));
    }
}
