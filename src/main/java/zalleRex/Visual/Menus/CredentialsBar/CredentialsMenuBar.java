/*
 * Builds a bar with an expand button and one label; the label names the current machine and user,
 * read from the global database's tables. The button clears the saved collapse flag and asks the
 * testing window to expand the credentials again.
 */
package zalleRex.Visual.Menus.CredentialsBar;

import Common.Utils.Utils_;
import Common.Visual.Menus.VisualiserMenuBar;

import zalleRex.Global;
import zalleRex.GlobalData.GlobalDatabase;
import zalleRex.GlobalData.Machine.Machine;
import zalleRex.GlobalData.User.User;

import javax.swing.JButton;
import javax.swing.JLabel;

/**
 * One-line stand-in for the machines, users and compilers tables while they are collapsed: it
 * names the current machine and user, and its button expands the tables again.
 */
public class CredentialsMenuBar extends VisualiserMenuBar {
	//======================================================================================
	JLabel lUser;
	//----------------------------------------------------------------------
	public CredentialsMenuBar() {
		JButton bExpand = new JButton(Utils_.getIcon("/Common/icons/ExpandDown.png"));
		bExpand.setToolTipText("Развернуть машины, пользователей и компиляторы");
		bExpand.setFocusPainted(false);
		bExpand.setBorderPainted(false);
		bExpand.addActionListener(e -> {
			// The flag is saved as false before the expansion, so the stored setting matches the
			// expanded tables.
			Global.properties.updateField("collapseCredentials", false);
			Global.mainModule.getUI().getMainWindow().getTestingWindow().ExpandCredentials();
		});
		add(bExpand);
		// lUser is the bar's only label; ShowUser and ShowNoUser rewrite its text.
		lUser = addLabel("", "/icons/User.png");
		// Until ShowUser is called, the bar reads as if no user were chosen.
		ShowNoUser();
	}
	//----------------------------------------------------------------------
	/**
	 * The user is the current row of the users table; the machine is the current one of the
	 * machines table, or "?" when none is current.
	 */
	public void ShowUser() {
		GlobalDatabase db = Global.mainModule.getDb();
		User user = db.users.getUI().getCurrent();
		Machine machine = db.machines.getUI().getCurrent();
		// A missing user wins over a present machine: with no user the machine is not shown at
		// all.
		if (user == null) {
			ShowNoUser();
			return;
		}
		// With no current machine the text starts with "Машина: ?", then three spaces, then the
		// user label and the user's login.
		lUser.setText("Машина: " + ((machine == null) ? "?" : machine.getURL()) + "   Пользователь: " + user.login);
	}
	//----------------------------------------------------------------------
	public void ShowNoUser() {
		lUser.setText("Пользователь не выбран");
	}
	//======================================================================================
}
