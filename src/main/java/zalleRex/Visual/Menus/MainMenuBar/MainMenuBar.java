/*
 * Assembles the main toolbar from pass buttons, a last-projects menu, an attachments popup, a
 * settings menu and a components button. Pass buttons are looked up by code in the main module.
 * Those that need an open project, and the attachments button, are kept in projectControls, and
 * ShowProject enables or disables that whole group. The last-projects menu is rebuilt from the
 * last-projects table each time it opens. ShowUpdatesIcon sets the components icon, which the
 * constructor leaves empty.
 */
package zalleRex.Visual.Menus.MainMenuBar;

import Common.Passes.Pass;
import Common.Utils.Utils_;
import Common.Visual.Menus.VisualiserMenu;
import Common.Visual.Menus.VisualiserMenuBar;
import Common.Visual.Menus.VisualiserMenuItem;

import zalleRex.Global;
import zalleRex.GlobalData.DBLastProject.DBLastProject;
import zalleRex.GlobalData.Settings.SettingName;
import zalleRex.Passes.PassCode;
import zalleRex.Visual.Menus.AttachementsMenu;
import zalleRex.Visual.Menus.SettingsSubmenu;

import java.io.File;
import java.util.Comparator;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * Main toolbar of the application: projects, account, settings, SAPFOR profiles and components.
 */
public class MainMenuBar extends VisualiserMenuBar {
	//======================================================================================
	JButton bComponents;
	/**
	 * Emptied and refilled by FillLastProjects each time the menu is selected.
	 */
	VisualiserMenu mLastProjects;
	/**
	 * Controls that make sense only while a project is open; ShowProject enables them.
	 */
	Vector<JComponent> projectControls = new Vector<>();
	//----------------------------------------------------------------------
	public MainMenuBar() {
		// These passes need no open project, so their buttons are not added to projectControls.
		addPasses(PassCode.CreateEmptyProject, PassCode.OpenCurrentProject);
		mLastProjects = new VisualiserMenu("Последние проекты", "/icons/LastOpened.png");
		// The list is rebuilt each time the menu opens, so it always follows the table.
		mLastProjects.addMenuListener(new MenuListener() {
			@Override
			public void menuSelected(MenuEvent e) {
				FillLastProjects();
			}
			@Override
			public void menuDeselected(MenuEvent e) {
			}
			@Override
			public void menuCanceled(MenuEvent e) {
			}
		});
		addMenus(mLastProjects);
		addPasses(PassCode.DownloadProject);
		// Copying and closing need a project, so these buttons are disabled while none is open.
		addProjectPasses(PassCode.CopyProject, PassCode.CloseCurrentProject);
		JButton bAttachments = new JButton(Utils_.getIcon("/icons/ScreenShot.png"));
		bAttachments.setToolTipText("Вложения");
		bAttachments.setFocusPainted(false);
		bAttachments.setBorderPainted(false);
		AttachementsMenu attachments = new AttachementsMenu();
		// The popup opens at x 0 and y equal to the button's height, which puts it just below the
		// button's lower left corner.
		bAttachments.addActionListener(e -> attachments.show(bAttachments, 0, bAttachments.getHeight()));
		projectControls.add(bAttachments);
		add(bAttachments);
		addSeparator();
		addPasses(PassCode.CheckAccount);
		// The settings menu is filled in an instance initializer of an anonymous subclass, so the
		// add calls inside run on the new menu.
		addMenus(new VisualiserMenu("Настройки", "/Common/icons/Settings.png") {{
			// Each submenu gathers the settings named by the SettingName values passed to it.
			add(new SettingsSubmenu("Отображение", null,
					SettingName.ShowFullTabsNames,
					SettingName.SmallScreen,
					SettingName.ExtensionsOn,
					SettingName.FortranWrapsOn,
					SettingName.ComparsionDiffMergeOn));
			add(new SettingsSubmenu("Сборка", null,
					SettingName.Kernels,
					SettingName.LocalMakePathWindows,
					SettingName.DVMConvertationOptions,
					SettingName.Precompilation));
			add(new SettingsSubmenu("Журнал ошибок", null,
					SettingName.BugReportsAgeLimit));
			addSeparator();
			JMenuItem mProfiles = new VisualiserMenuItem("Профили настроек SAPFOR...");
			mProfiles.addActionListener(e -> Global.mainModule.getUI().getProfilesWindow().ShowDialog("Профили настроек SAPFOR"));
			add(mProfiles);
		}});
		addSeparator();
		// No icon is set here; ShowUpdatesIcon sets it later from the components state.
		bComponents = new JButton();
		bComponents.setToolTipText("Компоненты");
		bComponents.setFocusPainted(false);
		bComponents.setBorderPainted(false);
		bComponents.addActionListener(e -> Global.mainModule.getUI().getComponentsWindow().ShowDialog("Компоненты"));
		add(bComponents);
		// Runs last, after every project control is in the vector, so the bar starts with all of
		// them disabled.
		ShowProject(false);
	}
	//----------------------------------------------------------------------
	/**
	 * Like addPasses, but the buttons are also remembered as project controls. Codes with no
	 * registered pass are skipped.
	 */
	private void addProjectPasses(PassCode... codes) {
		for (PassCode code : codes) {
			// A code with no registered pass gives null and adds nothing.
			Pass pass = Global.mainModule.getPass(code);
			if (pass != null) {
				JButton button = pass.createButton();
				projectControls.add(button);
				add(button);
			}
		}
	}
	//----------------------------------------------------------------------
	/**
	 * Newest first; each item opens the project from its home folder, which is the key of the
	 * row.
	 */
	private void FillLastProjects() {
		mLastProjects.removeAll();
		// The entries are copied into a new vector, so sorting them does not reorder the table's
		// own map.
		Vector<Map.Entry<String, DBLastProject>> entries = new Vector<>(Global.mainModule.getDb().lastProjects.Data.entrySet());
		// Sorted by lastOpened, descending: a row with 200 comes before a row with 100.
		entries.sort(Comparator.comparingLong((Map.Entry<String, DBLastProject> entry) -> entry.getValue().lastOpened).reversed());
		for (Map.Entry<String, DBLastProject> entry : entries) {
			// The row key is the project's home path, and the item shows it as an absolute path.
			File home = new File(entry.getKey());
			JMenuItem m = new VisualiserMenuItem(home.getAbsolutePath());
			// The listener keeps this item's own home and opens it through the same
			// OpenCurrentProject pass as the toolbar button.
			m.addActionListener(e -> Global.mainModule.getPass(PassCode.OpenCurrentProject).Do(home));
			mLastProjects.add(m);
		}
		// With an empty table the menu still shows one disabled item, so it never opens blank.
		if (entries.isEmpty()) {
			JMenuItem m = new VisualiserMenuItem("нет");
			m.setEnabled(false);
			mLastProjects.add(m);
		}
	}
	//----------------------------------------------------------------------
	public void ShowUpdatesIcon() {
		// Global.components supplies the icon path, so the icon follows the components state on
		// each call.
		bComponents.setIcon(Utils_.getIcon(Global.components.getButtonIconPath()));
	}
	//----------------------------------------------------------------------
	public void ShowProject(boolean opened) {
		// Only the remembered controls change; every other button on the bar stays enabled.
		for (JComponent control : projectControls)
			control.setEnabled(opened);
	}
	//======================================================================================
}
