/*
 * Fetches one bug report's archive from the components server. The report comes as the first
 * argument of Do.
 */
package zalleRex.Passes.All;

import zalleRex.Passes.Server.ComponentsRepositoryPass;
import zalleRex.Repository.BugReport.BugReport;
import zalleRex.Repository.Server.ServerCode;
import zalleRex.Repository.Server.ServerExchangeUnit_2021;

/**
 * Downloads the zipped project of a bug report, Do(report), into its archive file.
 */
public class DownloadBugReport extends ComponentsRepositoryPass<BugReport> {
    @Override
    protected boolean needsAnimation() {
        return true;
    }

    @Override
    protected boolean canStart(Object... args) throws Exception {
        // The first argument must be a BugReport, or the cast throws.
        target = (BugReport) args[0];
        return true;
    }

    @Override
    protected void ServerAction() throws Exception {
        Command(new ServerExchangeUnit_2021(ServerCode.ReceiveBugReport, target.id));
        // The answer is written straight to the report's archive file.
        response.Unpack(target.getArchiveFile());
    }
}
