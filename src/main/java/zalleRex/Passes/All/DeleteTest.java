/*
 * Removes Test objects from the global testing server through the generic server-object delete
 * pass for that class.
 */
package zalleRex.Passes.All;

import zalleRex.Global;
import zalleRex.Passes.Server.DeleteServerObjects;
import zalleRex.TestingSystem.Common.Test.Test;
import zalleRex.TestingSystem.Common.TestingServer;

public class DeleteTest extends DeleteServerObjects<TestingServer, Test> {
    
    public DeleteTest(){
        super(Global.testingServer, Test.class);
    }
    
}
