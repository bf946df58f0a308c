/*
 * Adds a RunConfiguration record through the generic add-object pass, with Machine declared as the
 * owner class of the new configuration.
 */
package zalleRex.Passes.All;

import Common.Database.Objects.DBObject;
import Common.Passes.AddObjectPass;

import zalleRex.GlobalData.Machine.Machine;
import zalleRex.GlobalData.RunConfiguration.RunConfiguration;

public class AddRunConfiguration extends AddObjectPass<RunConfiguration> {

    public AddRunConfiguration() {
        super(RunConfiguration.class);
    }

    @Override
    protected Class<? extends DBObject> getOwnerClass() {
        return Machine.class;
    }
}
