/*
 * A warning message of a file; migrateFilesSettings calls its four-argument constructor by
 * reflection.
 */
package zalleRex.ProjectData.Messages.Warnings;

import zalleRex.ProjectData.Messages.Message;

public class MessageWarning extends Message {

    public MessageWarning() {
    }

    public MessageWarning(String file_in, String value_in, int line_in, int group_in) {
        super(file_in, value_in, line_in, group_in);
    }
}
