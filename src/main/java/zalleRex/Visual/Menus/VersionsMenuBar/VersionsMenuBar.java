/*
 * Builds the versions toolbar: a multiselection toggle, then buttons for deleting versions and for
 * making a tests group from the selected ones. The toggle flips the global versions_multiselection
 * flag and redraws its own icon. It also repaints the versions tree when the versions window
 * exists, since the tree's renderer reads the same flag.
 */
package zalleRex.Visual.Menus.VersionsMenuBar;

import Common.Utils.Utils_;
import Common.Visual.Menus.VisualiserMenuBar;

import zalleRex.Global;
import zalleRex.Passes.PassCode;

import javax.swing.JButton;

/**
 * Toolbar of the versions tree: deleting versions, making a tests group from the selected ones,
 * and the switch of the versions multiselection mode.
 */
public class VersionsMenuBar extends VisualiserMenuBar {
	//======================================================================================
	JButton bMultiselection;
	//----------------------------------------------------------------------
	public VersionsMenuBar() {
		bMultiselection = new JButton();
		bMultiselection.setToolTipText("Массовый режим работы с версиями");
		bMultiselection.setFocusPainted(false);
		bMultiselection.setBorderPainted(false);
		bMultiselection.addActionListener(e -> {
			// The flag is only flipped in Global; unlike the collapse switches, it is not written
			// to the properties here.
			Global.versions_multiselection = !Global.versions_multiselection;
			ShowMultiselection();
			// The selection marks of the tree nodes appear and disappear with the mode.
			if (Global.mainModule.getUI().getVersionsWindow() != null)
				Global.mainModule.getUI().getVersionsWindow().getVersionsForm().getTree().updateUI();
		});
		add(bMultiselection);
		addPasses(PassCode.DeleteVersion, PassCode.DeleteSelectedVersions, PassCode.DeleteLonelyM, PassCode.CreateTestsGroupFromSelectedVersions);
		// The first icon matches the flag's value when the bar is built.
		ShowMultiselection();
	}
	//----------------------------------------------------------------------
	private void ShowMultiselection() {
		// Pick is shown while multiselection is on, NotPick while it is off.
		bMultiselection.setIcon(Utils_.getIcon(Global.versions_multiselection ? "/Common/icons/Pick.png" : "/Common/icons/NotPick.png"));
	}
	//======================================================================================
}
