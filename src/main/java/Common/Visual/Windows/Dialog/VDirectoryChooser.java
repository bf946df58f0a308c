/*
 * Chooses a single folder or several folders. Folders whose names contain Cyrillic are filtered
 * out of the view.
 */
package Common.Visual.Windows.Dialog;

import Common.Utils.Utils_;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

public class VDirectoryChooser extends VFileChooser_ {
    public VDirectoryChooser(String title) {
        super(title, new FileFilter() {
            @Override
            public boolean accept(File f) {
                // Like VFileChooser, names containing Cyrillic are hidden.
                return f.isDirectory() && !Utils_.ContainsCyrillic(f.getName());
            }

            @Override
            public String getDescription() {
                return "Папки";
            }
        });
        // The filter only decides what is listed; this mode is what makes folders, and not files,
        // the thing that gets selected.
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    }
}
