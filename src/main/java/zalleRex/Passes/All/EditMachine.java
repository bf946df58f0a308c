package zalleRex.Passes.All;

import Common.Passes.EditObjectPass;

import zalleRex.GlobalData.Machine.Machine;

/**
 * Edits a machine row through the generic edit pass.
 */
public class EditMachine extends EditObjectPass<Machine> {
    public EditMachine() {
        super(Machine.class);
    }
}
