/*
 * Adds nothing to FileObject but its own type, and passes both constructors through.
 */
package zalleRex.ProjectData.SapforData;

/**
 * A file object that messages of the file may point at.
 */
public class FileObjectWithMessages extends FileObject {

    public FileObjectWithMessages() {
    }

    public FileObjectWithMessages(String file_in, int line_in) {
        super(file_in, line_in);
    }
}
