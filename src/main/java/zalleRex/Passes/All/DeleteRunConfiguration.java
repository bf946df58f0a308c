/*
 * Binds the generic DeleteObjectPass, not the multi-object variant, to RunConfiguration by passing
 * its class.
 */
package zalleRex.Passes.All;

import Common.Passes.DeleteObjectPass;

import zalleRex.GlobalData.RunConfiguration.RunConfiguration;

public class DeleteRunConfiguration extends DeleteObjectPass<RunConfiguration> {

    public DeleteRunConfiguration() { super(RunConfiguration.class);}

}
