/*
 * Holds a file and a line, the base for objects that are shown by opening a file at a line.
 */
package zalleRex.ProjectData.SapforData;

/**
 * An object SAPFOR found at a line of a project file.
 */
public class FileObject {
    public String file = "";
    public int line = 1;

    public FileObject() {
    }

    public FileObject(String file_in, int line_in) {
        file = file_in;
        line = line_in;
    }
}
