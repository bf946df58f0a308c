/*
 * Installs a DropTarget on a component that accepts every drop as a copy, turns the transferable
 * into files and passes them to the listener on the event thread. getFiles prefers the Java
 * file-list flavour and otherwise parses a URI list, skipping blank and comment lines. Failures
 * end the drop as unsuccessful and are reported only through the optional debug stream.
 */
package Common.Visual.DragDrop;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.io.PrintStream;
import java.net.URI;
import java.util.List;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * Makes a component accept files dropped on it, as a file list or as the text/uri-list that Linux
 * desktops send, and hands them to the listener.
 */
public class FileDrop {

    public interface Listener {
        void filesDropped(File[] files);
    }

    PrintStream out;

    /**
     * out receives debug lines; null means silent.
     */
    public FileDrop(PrintStream out_in, Component c, Listener listener) {
        out = out_in;
        // The DropTarget registers itself with the component, so no reference to it is kept here.
        new DropTarget(c, new DropTargetAdapter() {
            @Override
            public void drop(DropTargetDropEvent e) {
                try {
                    // A drop must be accepted before its transfer data may be read.
                    e.acceptDrop(DnDConstants.ACTION_COPY);
                    File[] files = getFiles(e.getTransferable());
                    // The drop is reported complete before the listener runs, because the listener
                    // is deferred below.
                    e.dropComplete(true);
                    log(files.length + " file(s) dropped");
                    // Run after the drop ends, so dialogs opened by the listener do not block it.
                    SwingUtilities.invokeLater(() -> listener.filesDropped(files));
                } catch (Exception ex) {
                    log("drop failed: " + ex);
                    // Any exception from getFiles, such as a malformed URI line, lands here; the
                    // drop is reported as failed and the listener is not called.
                    e.dropComplete(false);
                }
            }
        });
    }

    static File[] getFiles(Transferable t) throws Exception {
        if (t.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
            return ((List<File>) t.getTransferData(DataFlavor.javaFileListFlavor)).toArray(new File[0]);
        Vector<File> res = new Vector<>();
        String uris = (String) t.getTransferData(new DataFlavor("text/uri-list;class=java.lang.String"));
        // Lines may end in CRLF, as the uri-list format uses, or in a plain LF.
        for (String line : uris.split("\r?\n")) {
            line = line.trim();
            if (!line.isEmpty() && !line.startsWith("#")) res.add(new File(new URI(line)));
        }
        return res.toArray(new File[0]);
    }

    void log(String message) {
        if (out != null) out.println("FileDrop: " + message);
    }
}
