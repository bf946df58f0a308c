/*
 * File chooser limited to files, filtered either by a list of extensions or by a FileFilter the
 * caller passes in. With extensions, the constructor builds a description string and a filter.
 * That filter hides names that Utils_.ContainsCyrillic flags and accepts directories or files
 * whose extension matches one in the list, ignoring case.
 */
package Common.Visual.Windows.Dialog;

import Common.Utils.Utils_;

import java.io.File;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

public class VFileChooser extends VFileChooser_ {

    Vector<String> Extensions = new Vector<>();
    String extensionsLine ="";

    public VFileChooser(String title, String... extensions_in)
    {
        super(title,null);
        Extensions.addAll(Arrays.asList(extensions_in));

        if(Extensions.isEmpty()){
            extensionsLine = "*.*";
        }
        else{
            // Each entry adds one pattern, and an empty extension gets no dot. For example, the
            // extensions c and an empty one give the description *.c;*;
            for(String ext: Extensions){
                extensionsLine+="*"+(ext.isEmpty()?"":".")+ext+";";
            }
        }

        fileChooser.setFileFilter(new FileFilter() {
            @Override
            public boolean accept(File f) {
                return !Utils_.ContainsCyrillic(f.getName()) && (f.isDirectory() || acceptExtensions(f));
            }

            @Override
            public String getDescription() {
                return extensionsLine;
            }
        });

        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);


    }

    public VFileChooser(String title, FileFilter filter_in) {
        super(title,filter_in);
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    }

    public boolean acceptExtensions(File file){
        // An empty extension list lets every file through.
        if(Extensions.isEmpty()) return true;

        String file_ext = Utils_.getExtension(file);
        for(String ext: Extensions){
            if(ext.equalsIgnoreCase(file_ext)) return true;
        }
        return false;
    }


}
