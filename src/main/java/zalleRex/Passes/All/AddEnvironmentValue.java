/*
 * Adds an EnvironmentValue record through the generic add-object pass, without overriding the
 * owner.
 */
package zalleRex.Passes.All;

import Common.Passes.AddObjectPass;

import zalleRex.GlobalData.EnvironmentValue.EnvironmentValue;

public class AddEnvironmentValue extends AddObjectPass<EnvironmentValue> {

    public AddEnvironmentValue() {
        super(EnvironmentValue.class);
    }
}
