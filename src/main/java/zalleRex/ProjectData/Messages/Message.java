/*
 * The base of the error, warning and note messages, each tied to a file by the file's key.
 */
package zalleRex.ProjectData.Messages;

import Common.Database.Objects.iDBObject;

import com.sun.org.glassfish.gmbal.Description;

/**
 * A message of a project file: an error, a warning or a note at a line.
 */
public abstract class Message extends iDBObject {
    /**
     * Name of the file, relative to the project's home (the key of the files table).
     */
    public String file = "";
    public int line = -1;
    public String value = "";
    /**
     * The producer of the message: the parser gives the number after the # of its log line, and
     * CleanMessages deletes by it.
     */
    public int group = 0;
    @Description("IGNORE")
    public String group_s = "";

    public Message() {
    }

    public Message(String file_in, String value_in, int line_in, int group_in) {
        file = file_in;
        value = value_in;
        line = line_in;
        group = group_in;
        group_s = String.valueOf(group_in);
    }
}
