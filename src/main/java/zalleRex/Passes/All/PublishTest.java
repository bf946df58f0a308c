/*
 * Publishes a Test object on the testing server; the test is passed in ready-made rather than
 * built by the base class.
 */
package zalleRex.Passes.All;

import zalleRex.Global;
import zalleRex.Passes.Server.PublishServerObject;
import zalleRex.TestingSystem.Common.Test.Test;
import zalleRex.TestingSystem.Common.TestingServer;

public class PublishTest extends PublishServerObject<TestingServer, Test> {
    public PublishTest() {
        super(Global.testingServer, Test.class);
    }

    @Override
    protected boolean canStart(Object... args) throws Exception {
        // No base checks run; args[0] must be a Test, or the cast throws.
        target = (Test) args[0];
        return true;
    }
}
