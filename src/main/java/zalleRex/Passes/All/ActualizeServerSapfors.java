/*
 * Runs the SynchronizeTests pass, but only when the testing server database reports active SAPFOR
 * instances; otherwise the pass does not start.
 */
package zalleRex.Passes.All;

import Common.Passes.Pass;

import zalleRex.Global;
import zalleRex.Passes.PassCode;

public class ActualizeServerSapfors extends Pass {
    @Override
    protected boolean canStart(Object... args) throws Exception {
        return Global.testingServer.db.hasActiveSapfors();
    }

    @Override
    protected void body() throws Exception {
        Global.mainModule.getPass(PassCode.SynchronizeTests).Do();
    }
}
