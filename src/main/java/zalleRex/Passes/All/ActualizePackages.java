/*
 * Refreshes all testing state in one pass without animation. It runs, in this order, the DVM
 * package, SAPFOR package and server SAPFOR actualisation passes from the main module.
 */
package zalleRex.Passes.All;

import Common.Passes.Pass;

import zalleRex.Global;
import zalleRex.Passes.PassCode;

public class ActualizePackages extends Pass {
    @Override
    protected boolean needsAnimation() {
        return false;
    }

    @Override
    protected void body() throws Exception {
        Global.mainModule.getPass(PassCode.ActualizeDVMPackages).Do();
        Global.mainModule.getPass(PassCode.ActualizeSapforPackages).Do();
        Global.mainModule.getPass(PassCode.ActualizeServerSapfors).Do();
    }
}
