package zalleRex.Passes.All;

import Common.Passes.EditObjectPass;

import zalleRex.GlobalData.DVMParameter.DVMParameter;

/**
 * Edits a DVM parameter row through the generic edit pass.
 */
public class EditDVMParameter extends EditObjectPass<DVMParameter> {
    public EditDVMParameter() {
        super(DVMParameter.class);
    }
}
