/*
 * Binds the generic server-object publishing pass to the testing server and the SapforSettings
 * type; all behaviour is inherited.
 */
package zalleRex.Passes.All;

import zalleRex.Global;
import zalleRex.Passes.Server.PublishServerObject;
import zalleRex.TestingSystem.Common.TestingServer;
import zalleRex.TestingSystem.SAPFOR.SapforSettings.SapforSettings;

public class PublishSapforSettings extends PublishServerObject<TestingServer, SapforSettings> {
    public PublishSapforSettings() {
        super(Global.testingServer, SapforSettings.class);
    }
}
