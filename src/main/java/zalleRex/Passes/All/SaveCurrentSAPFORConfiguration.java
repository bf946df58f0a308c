/*
 * Saves the current SAPFOR configuration by binding SaveCurrentConfiguration to the SAPFOR
 * configuration and settings classes.
 */
package zalleRex.Passes.All;

import zalleRex.Passes.Testing.SaveCurrentConfiguration;
import zalleRex.TestingSystem.SAPFOR.SapforConfiguration.SapforConfiguration;
import zalleRex.TestingSystem.SAPFOR.SapforSettings.SapforSettings;

public class SaveCurrentSAPFORConfiguration extends SaveCurrentConfiguration<SapforConfiguration, SapforSettings> {

	public SaveCurrentSAPFORConfiguration() {
		super(SapforConfiguration.class, SapforSettings.class);
	}

	@Override
	protected Class currentClass() {
		return SapforConfiguration.class;
	}

}
