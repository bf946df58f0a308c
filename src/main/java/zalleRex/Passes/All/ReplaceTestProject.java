package zalleRex.Passes.All;

import zalleRex.Passes.Server.TestingSystemPass;
import zalleRex.TestingSystem.Common.Test.Test;

/**
 * Replaces the code of the current test with the contents of a chosen folder.
 */
public class ReplaceTestProject extends TestingSystemPass<Test> {
    @Override
    protected void ServerAction() throws Exception {
        throw new UnsupportedOperationException();
    }
}
