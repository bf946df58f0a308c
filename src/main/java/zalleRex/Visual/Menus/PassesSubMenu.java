/*
 * Submenu that takes a title, an icon path and any number of pass codes, and adds each pass's own
 * menu item in the order given.
 */
package zalleRex.Visual.Menus;

import Common.MainModule_;
import Common.Utils.Utils_;
import Common.Visual.Fonts.VisualiserFonts;

import zalleRex.Global;
import zalleRex.Passes.PassCode;

import javax.swing.JMenu;

//Simple submenu that groups the menu items of the given passes
public class PassesSubMenu extends JMenu {
	//======================================================================================
	@SuppressWarnings("synthetic-access")
	public PassesSubMenu(String title, String icon, PassCode...passes) {
		super(title);
		setIcon(Utils_.getIcon(icon));
		// Uses the theme's menu font so the submenu matches the other menus.
		setFont(MainModule_.instance.getUI().getTheme().Fonts.get(VisualiserFonts.Menu));
		for (PassCode code:passes) {
			// Passing no codes gives an empty submenu; the same code listed twice adds two
			// separate items.
			add(Global.mainModule.getPass(code).createMenuItem());
		}			
	}
	//======================================================================================
}
