/*
 * Ties a repository pass to Global.testingServer, which is read at construction, so it must be set
 * before any pass is created.
 */
package zalleRex.Passes.Server;

import zalleRex.Global;
import zalleRex.TestingSystem.Common.TestingServer;

/**
 * A pass that talks to the testing server.
 */
public abstract class TestingSystemPass<T> extends RepositoryPass<TestingServer, T> {
    public TestingSystemPass() {
        super(Global.testingServer);
    }
}
