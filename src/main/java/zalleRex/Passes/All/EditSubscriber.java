/*
 * Edits a Subscriber record kept on the components server by binding the shared server-object
 * editing pass to that server and class.
 */
package zalleRex.Passes.All;

import zalleRex.Global;
import zalleRex.Passes.Server.EditServerObject;
import zalleRex.Repository.Server.ComponentsServer;
import zalleRex.Repository.Subscribes.Subscriber;

public class EditSubscriber extends EditServerObject<ComponentsServer, Subscriber> {
    public EditSubscriber() {
        super(Global.componentsServer, Subscriber.class);
    }
}
