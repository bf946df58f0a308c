/*
 * Sets the current subscriber as a bug report's executor, passing its name and address to the
 * field update in UpdateBugReportField.
 */
package zalleRex.Passes.All;

import zalleRex.Global;

public class SaveBugReportExecutor extends UpdateBugReportField {

	@Override
	public String getIconPath() {
		return "/Common/icons/Apply.png";
	}

	@Override
	public String getButtonText() {
		return "";
	}

	@Override
	protected boolean canStart(Object ... args) throws Exception {
		// The pass fails when no subscriber is current; otherwise it sends field-name and value
		// pairs.
		return Global.componentsServer.db.subscribers.getUI().CheckCurrent(Log) && 
				super.canStart("executor", Global.componentsServer.db.subscribers.getUI().getCurrent().name, "executor_address", Global.componentsServer.db.subscribers.getUI().getCurrent().address);
	}

}
