/*
 * Popup menu offering one item per LanguageStyle constant, labelled with the style's description.
 * Choosing an item asks the current file to take that style, and only on success resets the
 * analyses and refreshes the file form's style display.
 */
package zalleRex.Visual.Menus;

import Common.Visual.Menus.StyledPopupMenu;
import Common.Visual.Menus.VisualiserMenuItem;

import zalleRex.Global;
import zalleRex.ProjectData.Files.LanguageStyle;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;

//File language style change popup menu
public class FileStyleMenu extends StyledPopupMenu {
	//======================================================================================
	@SuppressWarnings("synthetic-access")
	public FileStyleMenu() {
		// Each listener captures its own loop constant s, so every item applies the style it
		// shows.
		for (LanguageStyle s:LanguageStyle.values()) {
			JMenuItem m = new VisualiserMenuItem(s.getDescription());
			m.addActionListener(new AbstractAction() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// UpdateStyle's result gates the rest: on false, neither the analyses reset
					// nor the form refresh happens.
					if (Global.mainModule.getFile().UpdateStyle(s)) {
						Global.mainModule.getSapfor().ResetAllAnalyses();
						Global.mainModule.getFile().form.ShowStyle();
					}
				}
			});
			add(m);
		}
	}
	//======================================================================================
}
