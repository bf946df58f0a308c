/*
 * Saves the current DVM configuration by binding SaveCurrentConfiguration to the DVM configuration
 * and settings classes.
 */
package zalleRex.Passes.All;

import zalleRex.Passes.Testing.SaveCurrentConfiguration;
import zalleRex.TestingSystem.DVM.DVMConfiguration.DVMConfiguration;
import zalleRex.TestingSystem.DVM.DVMSettings.DVMSettings;

public class SaveCurrentDVMConfiguration extends SaveCurrentConfiguration<DVMConfiguration, DVMSettings> {

	public SaveCurrentDVMConfiguration() {
		super(DVMConfiguration.class, DVMSettings.class);
	}

	@Override
	protected Class currentClass() {
		return DVMConfiguration.class;
	}

}
