/*
 * A stored record that ties one pass code to a settings entry through sapforsettings_id; the copy
 * constructor and SynchronizeFields copy the base fields first, then both of the record's own
 * fields.
 */
package zalleRex.TestingSystem.SAPFOR.SapforSettingsCommand;

import Common.Database.Objects.DBObject;
import Common.Database.Objects.riDBObject;

import zalleRex.Passes.PassCode;

import com.sun.org.glassfish.gmbal.Description;

public class SapforSettingsCommand extends riDBObject {
    @Description("DEFAULT -1") public int sapforsettings_id = -1;

    public PassCode passCode = PassCode.SPF_RemoveDvmDirectives;

    public SapforSettingsCommand() {
    }

    public SapforSettingsCommand(SapforSettingsCommand sapforSettingsCommand) {
        SynchronizeFields(sapforSettingsCommand);
    }

    @Override
    public void SynchronizeFields(DBObject src) {
        super.SynchronizeFields(src);
        // The cast throws ClassCastException if src is any other DBObject type.
        SapforSettingsCommand c = (SapforSettingsCommand) src;
        this.sapforsettings_id = c.sapforsettings_id;
        this.passCode = c.passCode;
    }


}
