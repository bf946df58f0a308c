/*
 * Adds a flags string to riDBObject and copies it during synchronization, so subclasses inherit
 * both the field and the step that copies it.
 */
package zalleRex.TestingSystem.Common.Settings;

import Common.Database.Objects.DBObject;
import Common.Database.Objects.riDBObject;

import com.sun.org.glassfish.gmbal.Description;

/**
 * A named set of flags that configurations refer to by id. Common base of the DVM and SAPFOR
 * settings; not a table itself.
 */
public class Settings extends riDBObject {
    @Description("DEFAULT ''")
    public String flags = "";

    /**
     * src must be a Settings, or the cast throws ClassCastException.
     */
    @Override
    public void SynchronizeFields(DBObject src) {
        // The base call copies the inherited fields first, and then only flags is added here.
        super.SynchronizeFields(src);
        flags = ((Settings) src).flags;
    }
}
