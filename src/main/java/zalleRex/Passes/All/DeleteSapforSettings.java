/*
 * Removes SapforSettings objects from the global testing server using the generic server-object
 * delete pass for that class.
 */
package zalleRex.Passes.All;

import zalleRex.Global;
import zalleRex.Passes.Server.DeleteServerObjects;
import zalleRex.TestingSystem.Common.TestingServer;
import zalleRex.TestingSystem.SAPFOR.SapforSettings.SapforSettings;

public class DeleteSapforSettings extends DeleteServerObjects<TestingServer, SapforSettings> {

    public DeleteSapforSettings(){
        super(Global.testingServer, SapforSettings.class);
    }

}
