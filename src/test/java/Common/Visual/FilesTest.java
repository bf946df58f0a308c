/*
 * Exercises VFileChooser, VDirectoryChooser and FileDrop with real files. Each test first calls
 * files(), which starts the module and builds a folder with a sub folder and three files under
 * TestModule.home. Choosers block while modal, so they run through Gui.later, and Gui.choose types
 * a name and approves. Drops are done with the real mouse through Gui.drag, onto a fresh label
 * that has a FileDrop.
 */
package Common.Visual;

import Common.TestModule;
import Common.Visual.DragDrop.FileDrop;
import Common.Visual.Windows.Dialog.VDirectoryChooser;
import Common.Visual.Windows.Dialog.VFileChooser;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

import static Common.Visual.Gui.*;
import static org.junit.jupiter.api.Assertions.*;

/**
 * Picking files and folders with the choosers, and dropping files onto a component.
 */
class FilesTest {
    /**
     * Set by files(); it is null until a test has called files().
     */
    File dir;

    @AfterEach void close() throws Exception{ closeAll(); }

    void files() throws Exception{
        TestModule.start();
        dir = new File( TestModule.home, "files");
        new File( dir, "sub").mkdirs();
        // Each file contains its own name, so every file exists and is not empty.
        for( String name: new String[]{ "a.txt", "b.txt", "c.dat"}) Files.writeString( new File( dir, name).toPath(), name);
    }

    @Test @Timeout( 60)
    void pickFilesAndFolder() throws Exception{
        files();
        JFrame frame = showThings();
        // ShowDialog blocks while the chooser is open, so the File it returns arrives later
        // through the reference.
        AtomicReference<File> one = later( () -> { VFileChooser c = new VFileChooser( "txt file", "txt"); c.SetCurrentDirectory( dir); return c.ShowDialog(); });
        assertEquals( frame, dialog( "txt file").getOwner());
        choose( "txt file", "b.txt");
        assertEquals( new File( dir, "b.txt"), waitFor( one::get));

        AtomicReference<Vector<File>> many = later( () -> { VFileChooser c = new VFileChooser( "files"); c.SetCurrentDirectory( dir); return c.ShowMultiDialog(); });
        // The chooser's name field accepts several quoted names at once, selecting a.txt and c.dat
        // in a single approve.
        choose( "files", "\"a.txt\" \"c.dat\"");
        assertEquals( Arrays.asList( new File( dir, "a.txt"), new File( dir, "c.dat")), waitFor( many::get));

        AtomicReference<File> folder = later( () -> { VDirectoryChooser c = new VDirectoryChooser( "folder"); c.SetCurrentDirectory( dir); return c.ShowDialog(); });
        choose( "folder", "sub");
        assertEquals( new File( dir, "sub"), waitFor( folder::get));

        AtomicReference<Vector<File>> none = later( () -> { VFileChooser c = new VFileChooser( "cancel"); c.SetCurrentDirectory( dir); return c.ShowMultiDialog(); });
        JDialog cancel = dialog( "cancel");
        // Cancelling leaves ShowMultiDialog returning an empty Vector rather than null; a null
        // would instead make waitFor fail.
        edt( () -> find( cancel, JFileChooser.class, c -> true).cancelSelection());
        assertTrue( waitFor( none::get).isEmpty());
    }

    /**
     * Drags what the source offers onto a label that takes files, and returns what the label got.
     */
    static File[] drop( Transferable offered ) throws Exception{
        // Filled by the FileDrop listener once the drop lands; it stays null until then, which is
        // what waitFor polls on.
        AtomicReference<File[]> got = new AtomicReference<>();
        JLabel target = edt( () -> {
            JLabel label = new JLabel( "target");
            new FileDrop( null, label, got::set);
            JFrame frame = new JFrame( "drop");
            frame.setContentPane( label);
            frame.setBounds( 0, 0, 200, 200);
            frame.setVisible( true);
            return label;
        });
        // A mouse drag done by a Robot sends the data through the platform's drag and drop, not
        // through a direct call to the handler.
        drag( offered, target);
        return waitFor( got::get);
    }

    @Test @Timeout( 60)
    void dropFiles() throws Exception{
        files();
        List<File> dragged = Arrays.asList( new File( dir, "a.txt"), new File( dir, "c.dat"));
        // The dropped files must come back in the order they were offered.
        assertEquals( dragged, Arrays.asList( drop( offering( DataFlavor.javaFileListFlavor, dragged))));
    }

    /**
     * Linux desktops send a text/uri-list with a comment line and CRLF endings.
     */
    @Test @Timeout( 60)
    void dropUriList() throws Exception{
        files();
        // Three lines are offered, but only the two URIs are expected back, so the comment line is
        // skipped and the CR before each line break must not end up in a path.
        String uris = "# from a desktop\r\n" + new File( dir, "a.txt").toURI() + "\r\n" + new File( dir, "sub").toURI() + "\r\n";
        File[] got = drop( offering( new DataFlavor( "text/uri-list;class=java.lang.String"), uris));
        assertEquals( Arrays.asList( new File( dir, "a.txt"), new File( dir, "sub")), Arrays.asList( got));
    }
}
