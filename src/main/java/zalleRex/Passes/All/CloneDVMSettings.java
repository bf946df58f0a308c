/*
 * Specialises CloneServerObject to clone DVMSettings on the testing server; both the constructor
 * and currentClass give the DVMSettings class.
 */
package zalleRex.Passes.All;

import zalleRex.Global;
import zalleRex.Passes.Server.CloneServerObject;
import zalleRex.TestingSystem.Common.TestingServer;
import zalleRex.TestingSystem.DVM.DVMSettings.DVMSettings;

public class CloneDVMSettings extends CloneServerObject<TestingServer, DVMSettings> {
	public CloneDVMSettings() {
		super(Global.testingServer, DVMSettings.class);
	}

	@Override
	protected Class currentClass() {
		return DVMSettings.class;
	}
}
