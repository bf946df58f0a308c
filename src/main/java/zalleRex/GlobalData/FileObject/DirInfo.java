/*
 * A folder record holding the File itself, its name as primary key, and a newest-file date that
 * the caller supplies rather than computes.
 */
package zalleRex.GlobalData.FileObject;

import Common.Database.Objects.DBObject;

import java.io.File;

/**
 * A folder with the date of its newest file, keyed by the folder's name.
 */
public class DirInfo extends DBObject {
    public String name = "";
    /**
     * Epoch milliseconds.
     */
    public long newestFileDate = 0;
    /**
     * The File is kept because the name alone does not locate the folder.
     */
    private final File file;

    public DirInfo(File dir, long newestFileDate_in) {
        file = dir;
        name = dir.getName();
        newestFileDate = newestFileDate_in;
    }

    @Override
    public Object getPK() {
        // Only the last path element is the key, so two folders with the same name in different
        // parents collide.
        return name;
    }

    public File getFile() {
        return file;
    }
}
