/*
 * Adds a Compiler record through the generic add-object pass and declares Machine as the owner
 * class.
 */
package zalleRex.Passes.All;

import Common.Database.Objects.DBObject;
import Common.Passes.AddObjectPass;

import zalleRex.GlobalData.Compiler.Compiler;
import zalleRex.GlobalData.Machine.Machine;

public class AddCompiler extends AddObjectPass<Compiler> {
    public AddCompiler() {
        super(Compiler.class);
    }

    @Override
    protected Class<? extends DBObject> getOwnerClass() {
        return Machine.class;
    }
}
