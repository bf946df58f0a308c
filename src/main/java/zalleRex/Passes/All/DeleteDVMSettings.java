/*
 * Deletes DVMSettings objects on the testing server through the shared server-object deletion
 * pass, which is bound to Global.testingServer.
 */
package zalleRex.Passes.All;

import zalleRex.Global;
import zalleRex.Passes.Server.DeleteServerObjects;
import zalleRex.TestingSystem.Common.TestingServer;
import zalleRex.TestingSystem.DVM.DVMSettings.DVMSettings;

public class DeleteDVMSettings extends DeleteServerObjects<TestingServer, DVMSettings> {
    public DeleteDVMSettings() {
        super(Global.testingServer, DVMSettings.class);
    }
}
