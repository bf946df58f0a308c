/*
 * A menu item UI whose click fires the item and then reselects the last recorded menu path, so the
 * open menu stays up.
 */
package Common.Visual.Controls;

import Common.MainModule_;

import javax.swing.MenuSelectionManager;
import javax.swing.plaf.basic.BasicMenuItemUI;

/**
 * Keeps the menu open after a click: fires the item, then restores the recorded menu path.
 */
public class StableItemUI extends BasicMenuItemUI {
    public StableItemUI() {
        super();
    }

    @Override
    protected void doClick(MenuSelectionManager msm) {
        // doClick(0) fires the item's listeners with no pressed-look delay.
        menuItem.doClick(0);
        if (MainModule_.instance.hasLastMenuPath())
            MenuSelectionManager.defaultManager().setSelectedPath(MainModule_.instance.getLastMenuPath());
    }
}
