/*
 * Asks the components server whether the current machine and user login are registered for the
 * account's email, and stores the reply as target.
 */
package zalleRex.Passes.All;

import Common.MainModule_;

import zalleRex.Global;
import zalleRex.GlobalData.Machine.Machine;
import zalleRex.GlobalData.User.User;
import zalleRex.Passes.Server.ComponentsRepositoryPass;
import zalleRex.Repository.Server.ServerCode;
import zalleRex.Repository.Server.ServerExchangeUnit_2021;
import zalleRex.Repository.SubscriberWorkspace.SubscriberWorkspace;

public class CheckRemoteWorkspace extends ComponentsRepositoryPass<SubscriberWorkspace> {
	@Override
	protected boolean canStart(Object... args) throws Exception {
		// Cleared so that a failed run does not leave an earlier reply in target.
		target = null;
		return Global.mainModule.getAccount().CheckRegistered(Log);
	}

	@Override
	protected void ServerAction() throws Exception {
		String email = Global.mainModule.getAccount().email;
		String machineURL = MainModule_.instance.getDb().getTable(Machine.class).getUI().getCurrent().getURL();
		String login = MainModule_.instance.getDb().getTable(User.class).getUI().getCurrent().login;
		// The payload is three lines joined by "\n", in this order: email, machine URL, user
		// login.
		Command(new ServerExchangeUnit_2021(
				ServerCode.CheckURLRegistered,
				email + "\n" + machineURL + "\n" + login));
		target = (SubscriberWorkspace)response.object;
	}
}
