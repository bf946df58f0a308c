/*
 * Specialises the generic package actualisation for DVMPackage records by passing that class to
 * the base constructor and supplying the server code UpdateActiveDVMPackages.
 */
package zalleRex.Passes.All;

import zalleRex.Passes.Testing.ActualizeTestingPackages;
import zalleRex.Repository.Server.ServerCode;
import zalleRex.TestingSystem.DVM.DVMPackage.DVMPackage;

public class ActualizeDVMPackages extends ActualizeTestingPackages<DVMPackage> {
    public ActualizeDVMPackages() {
        super(DVMPackage.class);
    }

    @Override
    protected ServerCode getCheckCode() {
        return ServerCode.UpdateActiveDVMPackages;
    }
}
