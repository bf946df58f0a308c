/*
 * Uses the generic configuration-cloning pass for SAPFOR configurations.
 */
package zalleRex.Passes.All;

import zalleRex.Passes.Testing.CloneConfiguration;
import zalleRex.TestingSystem.SAPFOR.SapforConfiguration.SapforConfiguration;

/**
 * Publishes a copy of the current SAPFOR configuration, under the name the user gives it.
 */
public class CloneCurrentSapforConfiguration extends CloneConfiguration<SapforConfiguration> {
    public CloneCurrentSapforConfiguration() {
        super(SapforConfiguration.class);
    }
}
