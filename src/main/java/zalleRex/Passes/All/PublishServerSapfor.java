/*
 * Publishes a ServerSapfor object on the testing server; the object is passed in ready-made
 * instead of being built by the base class.
 */
package zalleRex.Passes.All;

import zalleRex.Global;
import zalleRex.Passes.Server.PublishServerObject;
import zalleRex.TestingSystem.Common.TestingServer;
import zalleRex.TestingSystem.SAPFOR.ServerSapfor.ServerSapfor;

public class PublishServerSapfor extends PublishServerObject<TestingServer, ServerSapfor> {
    public PublishServerSapfor() {
        super(Global.testingServer, ServerSapfor.class);
    }

    @Override
    protected boolean canStart(Object... args) throws Exception {
        // Skips the base checks entirely. args[0] must be a ServerSapfor; a missing argument
        // throws.
        target = (ServerSapfor) args[0];
        return true;
    }
}
