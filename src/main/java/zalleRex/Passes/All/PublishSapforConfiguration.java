/*
 * Binds the generic server-object publishing pass to the testing server and the
 * SapforConfiguration type, with all behaviour inherited.
 */
package zalleRex.Passes.All;

import zalleRex.Global;
import zalleRex.Passes.Server.PublishServerObject;
import zalleRex.TestingSystem.Common.TestingServer;
import zalleRex.TestingSystem.SAPFOR.SapforConfiguration.SapforConfiguration;

public class PublishSapforConfiguration extends PublishServerObject<TestingServer, SapforConfiguration> {
    public PublishSapforConfiguration() {
        super(Global.testingServer, SapforConfiguration.class);
    }
}
