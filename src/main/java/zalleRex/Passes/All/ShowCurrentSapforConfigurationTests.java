/*
 * Makes ShowCurrentConfigurationTests work on SAPFOR configurations by returning
 * SapforConfiguration.class from currentClass.
 */
package zalleRex.Passes.All;

import zalleRex.Passes.Testing.ShowCurrentConfigurationTests;
import zalleRex.TestingSystem.SAPFOR.SapforConfiguration.SapforConfiguration;

public class ShowCurrentSapforConfigurationTests extends ShowCurrentConfigurationTests<SapforConfiguration> {
    @Override
    public Class currentClass() {
        return SapforConfiguration.class;
    }
}
