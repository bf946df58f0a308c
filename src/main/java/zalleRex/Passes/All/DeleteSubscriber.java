/*
 * Removes Subscriber objects from the global components server through the generic single
 * server-object delete pass.
 */
package zalleRex.Passes.All;

import zalleRex.Global;
import zalleRex.Passes.Server.DeleteServerObject;
import zalleRex.Repository.Server.ComponentsServer;
import zalleRex.Repository.Subscribes.Subscriber;

public class DeleteSubscriber extends DeleteServerObject<ComponentsServer, Subscriber> {

    public DeleteSubscriber() {
        super(Global.componentsServer, Subscriber.class);
    }

}
