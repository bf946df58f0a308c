/*
 * Wraps a JFileChooser that opens as an "open" dialog over the top window of the UI stack.
 * ShowDialog gives one file or null. ShowMultiDialog gives all chosen files or an empty Vector.
 * Each call sets multi-selection before showing. The same chooser serves every call, so its
 * current directory carries over from one call to the next.
 */
package Common.Visual.Windows.Dialog;

import java.io.File;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * A titled open-file chooser parented to the front window; subclasses set the selection mode.
 */
public class VFileChooser_ {
    /**
     * One chooser per instance, which is how the current directory is remembered between calls.
     */
    protected JFileChooser fileChooser = new JFileChooser();

    public VFileChooser_(String title, FileFilter filter) {
        fileChooser.setDialogTitle(title);
        // A null filter leaves the chooser's own "all files" filter.
        if (filter != null) fileChooser.setFileFilter(filter);
    }

    /**
     * Returns the chosen file, or null on cancel.
     */
    public File ShowDialog() {
        // Multi-selection is set on every call, because ShowMultiDialog turns it on for the shared
        // chooser.
        fileChooser.setMultiSelectionEnabled(false);
        return show() ? fileChooser.getSelectedFile() : null;
    }

    /**
     * Returns the chosen files, empty on cancel.
     */
    public Vector<File> ShowMultiDialog() {
        fileChooser.setMultiSelectionEnabled(true);
        Vector<File> res = new Vector<>();
        // On cancel nothing is added, so the caller gets an empty Vector and never null.
        if (show()) res.addAll(Arrays.asList(fileChooser.getSelectedFiles()));
        return res;
    }

    private boolean show() {
        // Uses Dialog.getFrontWindow, so it needs the main module and its UI to exist.
        return fileChooser.showOpenDialog(Dialog.getFrontWindow()) == JFileChooser.APPROVE_OPTION;
    }

    public File getCurrentDirectory() {
        return fileChooser.getCurrentDirectory();
    }

    public void SetCurrentDirectory(File dir) {
        fileChooser.setCurrentDirectory(dir);
    }
}
