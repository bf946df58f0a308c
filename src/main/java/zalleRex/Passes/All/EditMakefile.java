package zalleRex.Passes.All;

import Common.Passes.EditObjectPass;

import zalleRex.GlobalData.Makefile.Makefile;

/**
 * Edits a makefile row through the generic edit pass.
 */
public class EditMakefile extends EditObjectPass<Makefile> {
    public EditMakefile() {
        super(Makefile.class);
    }
}
