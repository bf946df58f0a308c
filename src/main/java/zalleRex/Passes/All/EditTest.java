/*
 * Binds the shared server-object editing pass to the testing server from Global and to the Test
 * class, leaving all of the editing to the base pass.
 */
package zalleRex.Passes.All;

import zalleRex.Global;
import zalleRex.Passes.Server.EditServerObject;
import zalleRex.TestingSystem.Common.Test.Test;
import zalleRex.TestingSystem.Common.TestingServer;

/**
 * Edits the name and dimensions of the current test on the testing server.
 */
public class EditTest extends EditServerObject<TestingServer, Test> {
    public EditTest() {
        super(Global.testingServer, Test.class);
    }
}
