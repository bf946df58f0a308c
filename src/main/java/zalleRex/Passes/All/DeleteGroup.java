/*
 * Deletes test Group objects on the testing server through the shared server-object deletion pass,
 * which is given Global.testingServer.
 */
package zalleRex.Passes.All;

import zalleRex.Global;
import zalleRex.Passes.Server.DeleteServerObjects;
import zalleRex.TestingSystem.Common.Group.Group;
import zalleRex.TestingSystem.Common.TestingServer;

public class DeleteGroup extends DeleteServerObjects<TestingServer, Group> {
    public DeleteGroup() {
        super(Global.testingServer, Group.class);
    }
}
