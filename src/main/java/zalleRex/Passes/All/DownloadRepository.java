package zalleRex.Passes.All;

import zalleRex.Passes.ProcessPass;

/**
 * Checks out or updates the dvm and sapfor sources into Global.RepoDirectory. Works without a UI.
 */
public class DownloadRepository extends ProcessPass<Object> {
    @Override
    protected void body() throws Exception {
        throw new UnsupportedOperationException();
    }
}
