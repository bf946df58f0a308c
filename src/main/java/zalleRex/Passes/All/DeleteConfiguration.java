/*
 * Deletes DVMConfiguration objects from the testing server by passing Global.testingServer and the
 * class to the shared server-object deletion pass.
 */
package zalleRex.Passes.All;

import zalleRex.Global;
import zalleRex.Passes.Server.DeleteServerObjects;
import zalleRex.TestingSystem.Common.TestingServer;
import zalleRex.TestingSystem.DVM.DVMConfiguration.DVMConfiguration;

public class DeleteConfiguration extends DeleteServerObjects<TestingServer, DVMConfiguration> {
    public DeleteConfiguration() {
        super(Global.testingServer, DVMConfiguration.class);
    }
}
