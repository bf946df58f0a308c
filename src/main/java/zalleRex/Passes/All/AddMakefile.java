/*
 * Adds a makefile, then one module for it in every language.
 */
package zalleRex.Passes.All;

import Common.Passes.AddObjectPass;

import zalleRex.GlobalData.Makefile.Makefile;
import zalleRex.GlobalData.Module.Module;
import zalleRex.ProjectData.LanguageName;

public class AddMakefile extends AddObjectPass<Makefile> {
    public AddMakefile() {
        super(Makefile.class);
    }

    /**
     * The makefile comes with a module for each language.
     */
    @Override
    protected void body() throws Exception {
        super.body();
        // The language n is skipped, so the makefile gets one module per real language, each
        // linked to the new target.
        for (LanguageName language : LanguageName.values())
            if (!language.equals(LanguageName.n))
                getDb().Insert(new Module(language, target));
    }
}
