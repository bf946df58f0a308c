package zalleRex.Passes.All;

import Common.Passes.EditObjectPass;

import zalleRex.GlobalData.Compiler.Compiler;

/**
 * Edits a compiler row through the generic edit pass.
 */
public class EditCompiler extends EditObjectPass<Compiler> {
    public EditCompiler() {
        super(Compiler.class);
    }
}
