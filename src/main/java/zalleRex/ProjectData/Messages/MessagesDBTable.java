/*
 * A table of one message class whose singular and plural descriptions are given at construction,
 * so one class serves errors, warnings and notes.
 */
package zalleRex.ProjectData.Messages;

import Common.Database.Tables.iDBTable;

/**
 * The messages of one kind of every file of the project.
 */
public class MessagesDBTable<M extends Message> extends iDBTable<M> {
    private final String single;
    private final String plural;

    public MessagesDBTable(Class<M> class_in, String single_in, String plural_in) {
        super(class_in);
        single = single_in;
        plural = plural_in;
    }

    @Override
    public String getSingleDescription() {
        return single;
    }

    @Override
    public String getPluralDescription() {
        return plural;
    }
}
