/*
 * Configures the inherited testing-package abort for SapforPackage objects with abort type 1; the
 * DVM counterpart uses 0.
 */
package zalleRex.Passes.All;

import zalleRex.Passes.Testing.AbortTestingPackage;
import zalleRex.TestingSystem.SAPFOR.SapforPackage.SapforPackage;

public class AbortSapforPackage extends AbortTestingPackage {
    @Override
    public Class currentClass() {
        return SapforPackage.class;
    }

    @Override
    public int getAbortType() {
        return 1;
    }
}
