/*
 * Abstract menu that lists every LanguageStyle value by its description and passes the chosen
 * value to action, which each subclass supplies.
 */
package zalleRex.Visual.Menus;

import Common.MainModule_;
import Common.Visual.Fonts.VisualiserFonts;
import Common.Visual.Menus.VisualiserMenuItem;

import zalleRex.ProjectData.Files.LanguageStyle;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

//Submenu with one item per LanguageStyle value; choosing an item calls action with that value
public abstract class StylesSubmenu extends JMenu {
	//======================================================================================
	public StylesSubmenu(String title) {
		super(title);
		// The font comes from the current theme of the main module, so this submenu matches the
		// other menus.
		setFont(MainModule_.instance.getUI().getTheme().Fonts.get(VisualiserFonts.Menu));
		// Items follow the declaration order of the enum.
		for (LanguageStyle value : LanguageStyle.values()) {
			JMenuItem m = new VisualiserMenuItem(value.getDescription());
			// Each listener captures its own loop value, so an item always reports the style it
			// was built for.
			m.addActionListener(e -> action(value));
			add(m);
		}
	}
	//----------------------------------------------------------------------
	public abstract void action(LanguageStyle value);
	//======================================================================================
}
