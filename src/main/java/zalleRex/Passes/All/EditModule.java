package zalleRex.Passes.All;

import Common.Passes.EditObjectPass;

import zalleRex.GlobalData.Module.Module;

/**
 * Edits a module row through the generic edit pass.
 */
public class EditModule extends EditObjectPass<Module> {
    public EditModule() {
        super(Module.class);
    }
}
