/*
 * A toolbar for a tab that cannot float and is transparent. It holds a title label, a separator,
 * then one tab button per pass code, each created by its pass. Mouse clicks on the bar or its
 * title call leftMouseAction, which does nothing here so that subclasses can override it.
 */
package Common.Visual.Controls;

import Common.MainModule_;
import Common.Passes.PassCode_;
import Common.Visual.Menus.VisualiserMenuBar;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

public class TabToolBar extends VisualiserMenuBar {
	public TabToolBar(String titleText, PassCode_ ... passes) {
		super();

		setFloatable(false);
		setOpaque(false);

		JLabel title = new JLabel(titleText);

		title.setOpaque(false);

		add(title);

		addSeparator();

		// With no pass codes, only the title and the separator appear.
		for(PassCode_ code:passes){
			add(MainModule_.instance.getPass(code).createTabButton());
		}

		// The same adapter goes on both the bar and the title, so a click on either one calls
		// leftMouseAction.
		MouseAdapter adapter = new MouseAdapter(){
			public void mouseClicked(MouseEvent e){
				leftMouseAction();
			}
		};

		addMouseListener(adapter);

		title.addMouseListener(adapter);
	}

	public void leftMouseAction(){
	}

	public void setSizeLimits() {
	}
}
