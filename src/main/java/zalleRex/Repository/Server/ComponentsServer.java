package zalleRex.Repository.Server;

import zalleRex.Global;
import zalleRex.Repository.BugReportsDatabase;
import zalleRex.Repository.RepositoryServer;

/**
 * The components and bug reports server: bug reports with their archives, subscribers and their
 * workspaces, published components.
 */
public class ComponentsServer extends RepositoryServer<BugReportsDatabase> {
    public ComponentsServer() {
        super(BugReportsDatabase.class);
    }

    @Override
    public int getPort() {
        return Global.properties.ComponentsServerPort;
    }

    @Override
    protected void Session() throws Exception {
        throw new UnsupportedOperationException();
    }
}
