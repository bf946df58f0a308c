/*
 * Removes SapforConfiguration objects from the global testing server by binding the generic
 * server-object delete pass to that server and class.
 */
package zalleRex.Passes.All;

import zalleRex.Global;
import zalleRex.Passes.Server.DeleteServerObjects;
import zalleRex.TestingSystem.Common.TestingServer;
import zalleRex.TestingSystem.SAPFOR.SapforConfiguration.SapforConfiguration;

public class DeleteSapforConfiguration extends DeleteServerObjects<TestingServer, SapforConfiguration> {

    public DeleteSapforConfiguration(){
        super(Global.testingServer, SapforConfiguration.class);
    }

}
