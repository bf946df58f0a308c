/*
 * Makes sure the user account is registered on the server. When the email is still the placeholder
 * "?", the user is first asked for account details. The result is held in the Boolean target, and
 * validate returns it.
 */
package zalleRex.Passes.All;

import Common.Passes.Pass;

import zalleRex.Global;
import zalleRex.Passes.PassCode;

public class CheckAccount extends Pass<Boolean> {
	@Override
	protected boolean canStart(Object... args) throws Exception {
		// Starts as false, so the pass fails unless body sets it to true.
		target = false;
		return true;
	}

	@Override
	public String getIconPath() {
		return "/icons/Registry.png";
	}

	@Override
	public String getButtonText() {
		return "";
	}

	@Override
	protected void body() throws Exception {
		// && short-circuits: if EditAccount returns false, the server registration check is not
		// run.
		target =
				Global.mainModule.getAccount().email.equals("?") ?
					Global.mainModule.getPass(PassCode.EditAccount).Do() &&
					Global.mainModule.getPass(PassCode.CheckRegistrationOnServer).Do()
					:
					Global.mainModule.getPass(PassCode.CheckRegistrationOnServer).Do();
	}

	@Override
	protected boolean validate() {
		return target;
	}

	@Override
	protected void showDone() throws Exception {
		if (Global.mainModule.getUI().hasMainWindow()) {
			Global.mainModule.getUI().getMainWindow().getCallbackWindow().ShowAccount();
			if (Global.componentsServer.db.bugReports.getUI().getCurrent() != null) {
				Global.mainModule.getUI().getMainWindow().getCallbackWindow().ShowCurrentBugReport();
			}
		}
		// Hides this pass's controls after a successful check.
		setControlsVisible(false);
	}
}
