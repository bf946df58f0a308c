package zalleRex.Passes.All;

import Common.Passes.Pass;

import zalleRex.TestingSystem.DVM.DVMConfiguration.DVMConfiguration;

/**
 * Overrides nothing, so every step uses the Pass defaults.
 */
public class CloneCurrentDVMConfiguration extends Pass<DVMConfiguration> {
}
