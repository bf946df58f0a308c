/*
 * Deletes ServerSapfor objects on the global testing server like the generic server-object delete
 * pass, except that starting also requires the current account to pass the admin check.
 */
package zalleRex.Passes.All;

import zalleRex.Global;
import zalleRex.Passes.Server.DeleteServerObjects;
import zalleRex.TestingSystem.Common.TestingServer;
import zalleRex.TestingSystem.SAPFOR.ServerSapfor.ServerSapfor;

public class DeleteServerSapfor extends DeleteServerObjects<TestingServer, ServerSapfor> {
    
    public DeleteServerSapfor(){
        super(Global.testingServer, ServerSapfor.class);
    }

    @Override
    protected boolean canStart(Object... args) throws Exception {
        // The && short-circuits, so the admin check runs only after the base canStart succeeds.
        return super.canStart(args) && Global.mainModule.getAccount().CheckAdmin(Log);
    }
}
