/*
 * Menu items that install StableItemUI and, whenever one becomes armed while on screen, store the
 * current menu selection path in MainModule_.instance. All three constructors attach the same
 * change listener before setting the UI.
 */
package Common.Visual.Controls;

import Common.MainModule_;
import Common.Utils.Utils_;
import Common.Visual.Menus.VisualiserMenuItem;

import javax.swing.MenuSelectionManager;

public class StableMenuItem extends VisualiserMenuItem {
	public StableMenuItem(String text) {
		super(text);

		// The model fires change events for many state changes. Only an armed item that is showing
		// stores the path, so changes on a hidden item never overwrite it.
		getModel().addChangeListener(e ->{
			if (getModel().isArmed() && isShowing()) {
				MainModule_.instance.setLastMenuPath(MenuSelectionManager.defaultManager().getSelectedPath());
			}
		});

		setUI(new StableItemUI());
	}

	public StableMenuItem(String text, String icon_path) {
		super(text);

		getModel().addChangeListener(e ->{
			if (getModel().isArmed() && isShowing()) {
				MainModule_.instance.setLastMenuPath(MenuSelectionManager.defaultManager().getSelectedPath());
			}
		});

		// The icon is loaded from the resource path through Utils_.getIcon.
		setIcon(Utils_.getIcon(icon_path));

		setUI(new StableItemUI());
	}

	public StableMenuItem() {
		super();

		getModel().addChangeListener(e ->{
			if (getModel().isArmed() && isShowing()) {
				MainModule_.instance.setLastMenuPath(MenuSelectionManager.defaultManager().getSelectedPath());
			}
		});

		setUI(new StableItemUI());
	}

}
