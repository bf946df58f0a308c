/*
 * Removes SapforSettingsCommand objects from the global testing server using the generic
 * server-object delete pass for that class.
 */
package zalleRex.Passes.All;

import zalleRex.Global;
import zalleRex.Passes.Server.DeleteServerObjects;
import zalleRex.TestingSystem.Common.TestingServer;
import zalleRex.TestingSystem.SAPFOR.SapforSettingsCommand.SapforSettingsCommand;

public class DeleteSapforSettingsCommand extends DeleteServerObjects<TestingServer, SapforSettingsCommand> {

    public DeleteSapforSettingsCommand(){
        super(Global.testingServer, SapforSettingsCommand.class);
    }

}
