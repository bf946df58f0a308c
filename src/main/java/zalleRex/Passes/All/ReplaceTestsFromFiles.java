package zalleRex.Passes.All;

import zalleRex.Passes.Server.TestingSystemPass;
import zalleRex.TestingSystem.Common.Test.Test;

import java.util.Vector;

/**
 * Replaces the code of the current group's tests with chosen files, matched by name.
 */
public class ReplaceTestsFromFiles extends TestingSystemPass<Vector<Test>> {
    @Override
    protected void ServerAction() throws Exception {
        throw new UnsupportedOperationException();
    }
}
