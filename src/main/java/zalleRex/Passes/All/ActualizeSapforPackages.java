/*
 * Specialises the generic package actualisation for SapforPackage records by passing that class to
 * the base constructor and supplying the server code UpdateActiveSapforPackages.
 */
package zalleRex.Passes.All;

import zalleRex.Passes.Testing.ActualizeTestingPackages;
import zalleRex.Repository.Server.ServerCode;
import zalleRex.TestingSystem.SAPFOR.SapforPackage.SapforPackage;

public class ActualizeSapforPackages extends ActualizeTestingPackages<SapforPackage> {
    public ActualizeSapforPackages() {
        super(SapforPackage.class);
    }

    @Override
    protected ServerCode getCheckCode() {
        return ServerCode.UpdateActiveSapforPackages;
    }
}
