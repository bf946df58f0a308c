/*
 * Binds RepositoryPass to Global.componentsServer as it is when the pass is constructed, so
 * exchanges use that server's port and database.
 */
package zalleRex.Passes.Server;

import zalleRex.Global;
import zalleRex.Repository.Server.ComponentsServer;

/**
 * A pass that talks to the components server.
 */
public abstract class ComponentsRepositoryPass<T> extends RepositoryPass<ComponentsServer, T> {
    public ComponentsRepositoryPass() {
        super(Global.componentsServer);
    }
}
