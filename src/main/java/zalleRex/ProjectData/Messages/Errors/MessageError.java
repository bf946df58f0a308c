/*
 * An error message of a file; migrateFilesSettings calls its four-argument constructor by
 * reflection.
 */
package zalleRex.ProjectData.Messages.Errors;

import zalleRex.ProjectData.Messages.Message;

public class MessageError extends Message {

    public MessageError() {
    }

    public MessageError(String file_in, String value_in, int line_in, int group_in) {
        super(file_in, value_in, line_in, group_in);
    }
}
