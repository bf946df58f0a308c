/*
 * Deletes one DVMParameter object through the generic single-object deletion pass.
 */
package zalleRex.Passes.All;

import Common.Passes.DeleteObjectPass;

import zalleRex.GlobalData.DVMParameter.DVMParameter;

public class DeleteDVMParameter extends DeleteObjectPass<DVMParameter> {
    public DeleteDVMParameter() {
        super(DVMParameter.class);
    }
}
