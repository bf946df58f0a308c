/*
 * Passes the single pair ("targets", BugReport.getPackedTargets()) to UpdateBugReportField, which
 * sets that field on the current report and stores it.
 */
package zalleRex.Passes.All;

import zalleRex.Repository.BugReport.BugReport;

/**
 * The subscribers checked in the table become the current bug report's recipients.
 */
public class SaveBugReportRecipients extends UpdateBugReportField {
	@Override
	public String getIconPath() {
		return "/Common/icons/Save.png";
	}

	@Override
	public String getButtonText() {
		return "";
	}

	/**
	 * Any arguments given are ignored and replaced by this one pair.
	 */
	@Override
	protected boolean canStart(Object ... args) throws Exception {
		return super.canStart("targets", BugReport.getPackedTargets());
	}
}
