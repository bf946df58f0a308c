/*
 * A JPopupMenu base that refreshes its items through CheckElementsVisibility on each
 * will-become-visible event, so item state matches the moment of showing.
 */
package Common.Visual.Menus;

import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * A popup menu that calls CheckElementsVisibility every time before it shows.
 */
public class StyledPopupMenu extends JPopupMenu {

    public StyledPopupMenu() {
        // Only the will-become-visible event is used; the other two callbacks exist because the
        // listener interface requires them.
        addPopupMenuListener(new PopupMenuListener() {
            @Override
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                CheckElementsVisibility();
            }

            @Override
            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
            }

            @Override
            public void popupMenuCanceled(PopupMenuEvent e) {
            }
        });
    }

    /**
     * Subclasses show, hide or enable their items here and call super.
     */
    public void CheckElementsVisibility() {
    }
}
