/*
 * Configures the inherited testing-package abort for DVMPackage objects with abort type 0; the
 * SAPFOR counterpart uses 1.
 */
package zalleRex.Passes.All;

import zalleRex.Passes.Testing.AbortTestingPackage;
import zalleRex.TestingSystem.DVM.DVMPackage.DVMPackage;

/**
 * Прервать прогон DVM пакета
 */
public class AbortDVMPackage extends AbortTestingPackage {
    @Override
    public Class currentClass() {
        return DVMPackage.class;
    }

    @Override
    public int getAbortType() {
        return 0;
    }
}
