/*
 * Publishes a Subscriber object to the components server through the generic server-object
 * publishing pass.
 */
package zalleRex.Passes.All;

import zalleRex.Global;
import zalleRex.Passes.Server.PublishServerObject;
import zalleRex.Repository.Server.ComponentsServer;
import zalleRex.Repository.Subscribes.Subscriber;

public class AddSubscriber extends PublishServerObject<ComponentsServer, Subscriber> {
    public AddSubscriber() {
        super(Global.componentsServer, Subscriber.class);
    }
}
