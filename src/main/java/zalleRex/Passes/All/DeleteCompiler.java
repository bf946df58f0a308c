/*
 * Deletes Compiler objects through the generic deletion pass set up for that class.
 */
package zalleRex.Passes.All;

import Common.Passes.DeleteObjectsPass;

public class DeleteCompiler extends DeleteObjectsPass<zalleRex.GlobalData.Compiler.Compiler> {
    public DeleteCompiler() {
        super(zalleRex.GlobalData.Compiler.Compiler.class);
    }
}
