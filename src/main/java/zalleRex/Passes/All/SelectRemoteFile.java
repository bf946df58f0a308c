/*
 * Opens the remote file chooser on the current connection to pick a file or a folder. canStart
 * requires a current machine and user, reads the folder flag and clears the current remote file.
 * validate succeeds only when the dialog was confirmed.
 */
package zalleRex.Passes.All;

import zalleRex.Current;
import zalleRex.Global;
import zalleRex.GlobalData.Machine.Machine;
import zalleRex.GlobalData.User.User;
import zalleRex.Passes.SSH.CurrentConnectionPass;

public class SelectRemoteFile extends CurrentConnectionPass {

	boolean dialogOK;
	boolean needs_directory = false;

	@Override
	protected boolean canStart(Object ... args) {
		if (Global.mainModule.getDb().CheckCurrent(Log, Machine.class, User.class)) {
			// args[0] must be a Boolean; true asks for a folder.
			needs_directory = (boolean) args[0];
			Global.mainModule.set(Current.RemoteFile, null);
			return true;
		}
		return false;
	}

	@Override
	protected void ServerAction() throws Exception {
		dialogOK = Global.mainModule.getUI().getRemoteFileChooser().ShowDialog(
				"Выбор " + (needs_directory ? "папки" : "файла"), 
				this,
				needs_directory
			);
	}
	
	@Override
	protected boolean validate() {
		return dialogOK;
	}

}
