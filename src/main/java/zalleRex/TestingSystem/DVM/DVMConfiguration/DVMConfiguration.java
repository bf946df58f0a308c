/*
 * A separate type over Configuration, used by DVMConfigurationDBTable as its row class.
 */
package zalleRex.TestingSystem.DVM.DVMConfiguration;

import zalleRex.TestingSystem.Common.Configuration.Configuration;

/**
 * A saved choice of groups, tests and DVM settings.
 */
public class DVMConfiguration extends Configuration {
    public DVMConfiguration() {
    }
}
