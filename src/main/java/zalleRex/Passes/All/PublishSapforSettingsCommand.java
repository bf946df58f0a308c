/*
 * Publishes a Sapfor settings command on the testing server, linked to whichever Sapfor settings
 * row is currently selected in its table.
 */
package zalleRex.Passes.All;

import zalleRex.Global;
import zalleRex.Passes.Server.PublishServerObject;
import zalleRex.TestingSystem.Common.TestingServer;
import zalleRex.TestingSystem.SAPFOR.SapforSettings.SapforSettings;
import zalleRex.TestingSystem.SAPFOR.SapforSettingsCommand.SapforSettingsCommand;

public class PublishSapforSettingsCommand extends PublishServerObject<TestingServer, SapforSettingsCommand> {
    public PublishSapforSettingsCommand() {
        super(Global.testingServer, SapforSettingsCommand.class);
    }

    @Override
    public boolean fillObjectFields() throws Exception {
        // Depends on canStart having confirmed that a current settings row exists.
        target.sapforsettings_id = Global.testingServer.db.getTable(SapforSettings.class).getUI().getCurrent().id;
        return super.fillObjectFields();
    }

    @Override
    protected boolean canStart(Object... args) throws Exception {
        // The selection check comes first, and the && short-circuits, so the base canStart never
        // runs without a selected settings row.
        return Global.testingServer.db.getTable(SapforSettings.class).getUI().CheckCurrent(Log) && super.canStart(args);
    }
}
