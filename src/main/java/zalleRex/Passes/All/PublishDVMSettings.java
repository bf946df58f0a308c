/*
 * Binds the generic server-object publishing pass to the testing server and the DVMSettings type;
 * all behaviour is inherited.
 */
package zalleRex.Passes.All;

import zalleRex.Global;
import zalleRex.Passes.Server.PublishServerObject;
import zalleRex.TestingSystem.Common.TestingServer;
import zalleRex.TestingSystem.DVM.DVMSettings.DVMSettings;

public class PublishDVMSettings extends PublishServerObject<TestingServer, DVMSettings> {
    public PublishDVMSettings() {
        super(Global.testingServer, DVMSettings.class);
    }
}
