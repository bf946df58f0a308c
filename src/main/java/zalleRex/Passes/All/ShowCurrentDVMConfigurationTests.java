/*
 * Makes ShowCurrentConfigurationTests work on DVM configurations by returning
 * DVMConfiguration.class from currentClass.
 */
package zalleRex.Passes.All;

import zalleRex.Passes.Testing.ShowCurrentConfigurationTests;
import zalleRex.TestingSystem.DVM.DVMConfiguration.DVMConfiguration;

public class ShowCurrentDVMConfigurationTests extends ShowCurrentConfigurationTests<DVMConfiguration> {
    @Override
    public Class currentClass() {
        return DVMConfiguration.class;
    }
}
