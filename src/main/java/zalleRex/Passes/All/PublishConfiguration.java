/*
 * Binds the generic server-object publishing pass to the testing server and the DVMConfiguration
 * type; all behaviour is inherited.
 */
package zalleRex.Passes.All;

import zalleRex.Global;
import zalleRex.Passes.Server.PublishServerObject;
import zalleRex.TestingSystem.Common.TestingServer;
import zalleRex.TestingSystem.DVM.DVMConfiguration.DVMConfiguration;

public class PublishConfiguration extends PublishServerObject<TestingServer, DVMConfiguration> {
    public PublishConfiguration() {
        super(Global.testingServer, DVMConfiguration.class);
    }
}
