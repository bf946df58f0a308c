/*
 * Adds a new machine row through the generic add-object pass.
 */
package zalleRex.Passes.All;

import Common.Passes.AddObjectPass;

import zalleRex.GlobalData.Machine.Machine;

public class AddMachine extends AddObjectPass<Machine> {
    public AddMachine() {
        super(Machine.class);
    }
}
