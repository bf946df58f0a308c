/*
 * Deletes one EnvironmentValue object by handing its class to the generic single-object deletion
 * pass.
 */
package zalleRex.Passes.All;

import Common.Passes.DeleteObjectPass;

import zalleRex.GlobalData.EnvironmentValue.EnvironmentValue;

public class DeleteEnvironmentValue extends DeleteObjectPass<EnvironmentValue> {
    public DeleteEnvironmentValue() {
        super(EnvironmentValue.class);
    }
}
