/*
 * Uses the generic server edit pass, bound to the global testing server, to edit a group stored on
 * that server.
 */
package zalleRex.Passes.All;

import zalleRex.Global;
import zalleRex.Passes.Server.EditServerObject;
import zalleRex.TestingSystem.Common.Group.Group;
import zalleRex.TestingSystem.Common.TestingServer;

/**
 * Edits the current group on the testing server; the server then rewrites the group entries of
 * the configurations.
 */
public class EditGroup extends EditServerObject<TestingServer, Group> {
    public EditGroup() {
        super(Global.testingServer, Group.class);
    }
}
