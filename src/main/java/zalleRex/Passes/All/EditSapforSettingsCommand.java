/*
 * Binds the shared server-object editing pass to the testing server held in Global and to the
 * SapforSettingsCommand class, so all of the editing work is done by the base pass.
 */
package zalleRex.Passes.All;

import zalleRex.Global;
import zalleRex.Passes.Server.EditServerObject;
import zalleRex.TestingSystem.Common.TestingServer;
import zalleRex.TestingSystem.SAPFOR.SapforSettingsCommand.SapforSettingsCommand;

/**
 * Edits the current pass command of SAPFOR settings on the testing server.
 */
public class EditSapforSettingsCommand extends EditServerObject<TestingServer, SapforSettingsCommand> {
    public EditSapforSettingsCommand() {
        super(Global.testingServer, SapforSettingsCommand.class);
    }
}
