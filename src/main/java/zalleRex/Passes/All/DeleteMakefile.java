/*
 * Binds the generic multi-object delete pass to Makefile objects by passing their class.
 */
package zalleRex.Passes.All;

import Common.Passes.DeleteObjectsPass;

import zalleRex.GlobalData.Makefile.Makefile;

public class DeleteMakefile extends DeleteObjectsPass<Makefile> {

    public DeleteMakefile() { super(Makefile.class);}

}
