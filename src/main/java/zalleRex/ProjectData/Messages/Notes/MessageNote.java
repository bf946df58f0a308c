/*
 * A note message of a file; migrateFilesSettings calls its four-argument constructor by
 * reflection.
 */
package zalleRex.ProjectData.Messages.Notes;

import zalleRex.ProjectData.Messages.Message;

public class MessageNote extends Message {

    public MessageNote() {
    }

    public MessageNote(String file_in, String value_in, int line_in, int group_in) {
        super(file_in, value_in, line_in, group_in);
    }
}
