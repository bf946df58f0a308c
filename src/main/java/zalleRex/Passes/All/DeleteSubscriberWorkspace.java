/*
 * Removes SubscriberWorkspace objects from the global components server through the generic single
 * server-object delete pass for that class.
 */
package zalleRex.Passes.All;

import zalleRex.Global;
import zalleRex.Passes.Server.DeleteServerObject;
import zalleRex.Repository.Server.ComponentsServer;
import zalleRex.Repository.SubscriberWorkspace.SubscriberWorkspace;

public class DeleteSubscriberWorkspace extends DeleteServerObject<ComponentsServer, SubscriberWorkspace> {

    public DeleteSubscriberWorkspace() {
        super(Global.componentsServer, SubscriberWorkspace.class);
    }

}
