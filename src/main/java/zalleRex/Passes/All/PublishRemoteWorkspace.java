/*
 * Sends a SubscriberWorkspace to the components server through the shared publish pass; canStart
 * only takes the workspace from the first argument.
 */
package zalleRex.Passes.All;

import zalleRex.Global;
import zalleRex.Passes.Server.PublishServerObject;
import zalleRex.Repository.Server.ComponentsServer;
import zalleRex.Repository.SubscriberWorkspace.SubscriberWorkspace;

/**
 * Publishes the workspace made on a machine for the account: Do(workspace).
 */
public class PublishRemoteWorkspace extends PublishServerObject<ComponentsServer, SubscriberWorkspace> {
    public PublishRemoteWorkspace() {
        super(Global.componentsServer, SubscriberWorkspace.class);
    }

    @Override
    protected boolean canStart(Object... args) throws Exception {
        // There is no check here: a missing argument throws, and an argument of another type fails
        // the cast.
        target = (SubscriberWorkspace) args[0];
        return true;
    }
}
