/*
 * Table of window geometry records, keyed by their type string.
 */
package Common.Database.Objects.DBForm;

import Common.Database.Tables.DBTable;

public class FormsDBTable extends DBTable<String, DBForm> {
    public FormsDBTable(){
        super( String.class, DBForm.class);
    }
}
