/*
 * Publishes a ServerSapfor to the testing server through PublishServerObject; fillObjectFields
 * marks the object Queued and returns true.
 */
package zalleRex.Passes.All;

import zalleRex.Global;
import zalleRex.Passes.Server.PublishServerObject;
import zalleRex.TestingSystem.Common.TestingServer;
import zalleRex.TestingSystem.SAPFOR.ServerSapfor.ServerSapfor;
import zalleRex.TestingSystem.SAPFOR.ServerSapfor.ServerSapforState;

public class CompileServerSapfor extends PublishServerObject<TestingServer, ServerSapfor> {
    public CompileServerSapfor() {
        super(Global.testingServer, ServerSapfor.class);
    }

    @Override
    public boolean fillObjectFields() throws Exception {
        target.state = ServerSapforState.Queued;
        return true;
    }
}
