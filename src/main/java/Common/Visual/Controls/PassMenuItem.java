/*
 * A menu item bound to a Pass. It copies the pass description into its text and tooltip, and takes
 * the pass icon when one is set. It runs the pass control action on click and adds itself to the
 * pass's controls.
 */
package Common.Visual.Controls;

import Common.Passes.Pass;
import Common.Utils.Utils_;
import Common.Visual.Menus.VisualiserMenuItem;

public class PassMenuItem extends VisualiserMenuItem implements PassControl {
    public PassMenuItem(Pass pass) {
        super();

        setText(pass.getDescription());
        setToolTipText(pass.getDescription());

        if (pass.getIconPath() != null) {
            setIcon(pass.getIconPath());
        }

        addActionListener(pass.getControlAction());

        // Registering lets the pass change this item later through PassControl.
        pass.controls.add(this);
    }

    /**
     * Maps PassControl's path-based setIcon onto the Swing Icon overload through Utils_.getIcon.
     */
    public void setIcon(String icon_path) {
        setIcon(Utils_.getIcon(icon_path));
    }

}
