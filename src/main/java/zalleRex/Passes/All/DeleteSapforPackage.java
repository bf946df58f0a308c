/*
 * Deletes SapforPackage testing packages through the shared testing-package delete pass. It points
 * that pass at the global Sapfor packages directory and clears the testing window's Sapfor
 * comparison when preparation is shown.
 */
package zalleRex.Passes.All;

import zalleRex.Global;
import zalleRex.Passes.Testing.DeleteTestingPackages;
import zalleRex.TestingSystem.SAPFOR.SapforPackage.SapforPackage;

import java.io.File;

public class DeleteSapforPackage extends DeleteTestingPackages<SapforPackage> {

    public DeleteSapforPackage(){
        super(SapforPackage.class);
    }

    @Override
    protected void showPreparation() throws Exception {
        super.showPreparation();
        // Runs after the base preparation display.
        Global.mainModule.getUI().getMainWindow().getTestingWindow().DropSapforComparison();
    }

    @Override
    protected File getPackagesHome() {
        return Global.SapforPackagesDirectory;
    }

}
