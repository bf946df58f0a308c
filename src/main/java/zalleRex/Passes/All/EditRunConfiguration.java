/*
 * Opens the generic object editing pass on run configuration records by handing their class to the
 * base pass.
 */
package zalleRex.Passes.All;

import Common.Passes.EditObjectPass;

import zalleRex.GlobalData.RunConfiguration.RunConfiguration;

public class EditRunConfiguration extends EditObjectPass<RunConfiguration> {
    public EditRunConfiguration() {
        super(RunConfiguration.class);
    }
}
