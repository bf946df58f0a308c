/*
 * Pass binding identical to PassMenuItem's, but built on StableMenuItem, so the item also records
 * the menu selection path when armed.
 */
package Common.Visual.Controls;

import Common.Passes.Pass;
import Common.Utils.Utils_;

public class StablePassMenuItem extends StableMenuItem implements PassControl {
    public StablePassMenuItem(Pass pass) {
        super();

        setText(pass.getDescription());
        setToolTipText(pass.getDescription());

        if (pass.getIconPath() != null) {
            setIcon(pass.getIconPath());
        }

        addActionListener(pass.getControlAction());

        pass.controls.add(this);
    }

    /**
     * Maps the PassControl path form of setIcon onto the Swing Icon overload.
     */
    public void setIcon(String icon_path) {
        setIcon(Utils_.getIcon(icon_path));
    }

}
