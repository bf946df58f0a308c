/*
 * Publishes a Group on the testing server. The group's description arrives as the pass argument
 * and is copied onto the new object before the base class fills its other fields.
 */
package zalleRex.Passes.All;

import zalleRex.Global;
import zalleRex.Passes.Server.PublishServerObject;
import zalleRex.TestingSystem.Common.Group.Group;
import zalleRex.TestingSystem.Common.TestingServer;

public class PublishGroup extends PublishServerObject<TestingServer, Group> {
    public PublishGroup() {
        super(Global.testingServer, Group.class);
    }

    String group_description;

    @Override
    protected boolean canStart(Object... args) throws Exception {
        // The optional first argument is the description; if it is absent an empty string is used,
        // and a non-String argument fails the cast.
        group_description = args.length > 0 ? (String) args[0] : "";
        return super.canStart(args);
    }

    @Override
    public boolean fillObjectFields() throws Exception {
        target.description = group_description;
        return super.fillObjectFields();
    }
}
