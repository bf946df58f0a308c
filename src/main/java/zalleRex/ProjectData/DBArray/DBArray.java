/*
 * A row of the project database's saved array states, keyed by UniqKey through getPK;
 * migrateFilesSettings copies these rows into a version's database when asked to.
 */
package zalleRex.ProjectData.DBArray;

import Common.Database.Objects.DBObject;

import com.sun.org.glassfish.gmbal.Description;

/**
 * A saved distribution state of one array of the project, kept in the project database.
 */
public class DBArray extends DBObject {
    /**
     * The array's unique name, the key of the table.
     */
    @Description("PRIMARY KEY, UNIQUE")
    public String UniqKey = "";
    public String shortName = "";
    /**
     * The saved state, shown in the check-box column of the saved states table.
     */
    public String State = "";

    public DBArray() {
    }

    @Override
    public Object getPK() {
        return UniqKey;
    }
}
