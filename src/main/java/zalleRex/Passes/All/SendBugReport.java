/*
 * Sends the current bug report to the components server. The archive is uploaded only when
 * project_version is non-empty; the report object is always published. On failure the report's
 * state reverts to draft.
 */
package zalleRex.Passes.All;

import Common.Utils.Utils_;

import zalleRex.Global;
import zalleRex.Passes.Server.ComponentsRepositoryPass;
import zalleRex.Repository.BugReport.BugReport;
import zalleRex.Repository.BugReport.BugReportState;
import zalleRex.Repository.Server.ServerCode;
import zalleRex.Repository.Server.ServerExchangeUnit_2021;

public class SendBugReport extends ComponentsRepositoryPass<BugReport> {

	@Override
	protected void ServerAction() throws Exception {
		target = Global.componentsServer.db.bugReports.getUI().getCurrent();
		if(!target.project_version.isEmpty())
			Command( new ServerExchangeUnit_2021( ServerCode.SendBugReport, target.id, Utils_.fileToBytes(target.getArchiveFile()) ) );
		Command( new ServerExchangeUnit_2021( ServerCode.PublishObject, "", target ) );
	}

	@Override
	protected void performFail() throws Exception {
		target.state = BugReportState.draft;
	}

}
