/*
 * A SAPFOR settings record whose commands are not fields but rows of the testing server database,
 * fetched through getCodes on every call.
 */
package zalleRex.TestingSystem.SAPFOR.SapforSettings;

import zalleRex.Global;
import zalleRex.Passes.PassCode;
import zalleRex.TestingSystem.Common.Settings.Settings;

import java.util.List;
import java.util.Vector;

/**
 * A named SAPFOR scenario: flags and the ordered transformation passes kept as its commands.
 */
public class SapforSettings extends Settings {

    public SapforSettings() {
    }

    /**
     * The pass codes of this settings' commands, in table order.
     */
    public Vector<PassCode> getCodes() {
        // Requires Global.testingServer and its db to be set up; each call goes to the commands
        // table again.
        return Global.testingServer.db.sapforSettingsCommands.getCodes(this);
    }

    /**
     * The codes a package runs. Every command of the settings takes part, so these are all of
     * its codes.
     */
    public List<PassCode> getCheckedCodes() {
        return getCodes();
    }
}
