/*
 * Submenu grouping settings by name. For each given SettingName it adds the menu item held by that
 * setting in the database's settings map, in the order the names are passed.
 */
package zalleRex.Visual.Menus;

import Common.MainModule_;
import Common.Utils.Utils_;
import Common.Visual.Fonts.VisualiserFonts;

import zalleRex.Global;
import zalleRex.GlobalData.Settings.SettingName;

import javax.swing.JMenu;

//This is really simple submenu which can be used to group settings together
public class SettingsSubmenu extends JMenu {
	//======================================================================================
	public SettingsSubmenu(String title, String icon, SettingName...settings) {
		super(title);
		// The icon is optional; a null path leaves the submenu without one.
		if (icon != null)
			setIcon(Utils_.getIcon(icon));
		setFont(MainModule_.instance.getUI().getTheme().Fonts.get(VisualiserFonts.Menu));
		// Each name must have an entry in the settings map; a missing one yields null here and the
		// getMenuItem call throws.
		for (SettingName c:settings)
			add(Global.mainModule.getDb().settings.get(c).getMenuItem());
	}
	//======================================================================================
}
