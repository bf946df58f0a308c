/*
 * Adds no fields or methods to Configuration; the separate class gives SAPFOR configurations their
 * own table, form and passes.
 */
package zalleRex.TestingSystem.SAPFOR.SapforConfiguration;

import zalleRex.TestingSystem.Common.Configuration.Configuration;

/**
 * A saved choice of groups, tests and SAPFOR settings; ethalon_id names the package its results
 * are compared with.
 */
public class SapforConfiguration extends Configuration {
    public SapforConfiguration() {
    }
}
