package zalleRex.Passes.All;

import zalleRex.Passes.Testing.CloneConfiguration;
import zalleRex.TestingSystem.DVM.DVMConfiguration.DVMConfiguration;

/**
 * Publishes a copy of the current DVM configuration, under the name the user gives it.
 */
public class CloneCurrentDVMConfiguration extends CloneConfiguration<DVMConfiguration> {
    public CloneCurrentDVMConfiguration() {
        super(DVMConfiguration.class);
    }
}
