/*
 * Adds a DVMParameter record through the generic add-object pass, with RunConfiguration declared
 * as the owner class of the new parameter.
 */
package zalleRex.Passes.All;

import Common.Database.Objects.DBObject;
import Common.Passes.AddObjectPass;

import zalleRex.GlobalData.DVMParameter.DVMParameter;
import zalleRex.GlobalData.RunConfiguration.RunConfiguration;

public class AddDVMParameter extends AddObjectPass<DVMParameter> {

    public AddDVMParameter() {
        super(DVMParameter.class);
    }

    @Override
    protected Class<? extends DBObject> getOwnerClass() {
        return RunConfiguration.class;
    }
}
