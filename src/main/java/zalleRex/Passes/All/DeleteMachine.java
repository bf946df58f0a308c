/*
 * Binds the generic multi-object delete pass to Machine objects by passing their class.
 */
package zalleRex.Passes.All;

import Common.Passes.DeleteObjectsPass;

import zalleRex.GlobalData.Machine.Machine;

public class DeleteMachine extends DeleteObjectsPass<Machine> {

    public DeleteMachine() { super(Machine.class);}

}
