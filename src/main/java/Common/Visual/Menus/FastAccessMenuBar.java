/*
 * Toolbar of buttons for the main module's first-access passes. Refresh empties it through Drop,
 * then adds buttons through showPass until the module's limit is reached.
 */
package Common.Visual.Menus;

import Common.MainModule_;
import Common.Passes.Pass;
import Common.Visual.UI;

import java.awt.Dimension;

import javax.swing.JButton;

public class FastAccessMenuBar extends VisualiserMenuBar {


    /**
     * Skips the base 30-pixel preferred height, so Swing works out this bar's size from its
     * buttons.
     */
    @Override
    public void setSizeLimits() {
        // nothing to do
    }



    public void showPass(Pass Pass_in) {

        JButton b = Pass_in.createButton();
        add(b);
        Dimension d = b.getPreferredSize();
        // Keeps the button's preferred width but fixes its height at 30 pixels.
        b.setPreferredSize(new Dimension(d.width, 30));
        revalidate();
        repaint();

    }

    public void Refresh() {

        int Limit = MainModule_.instance.getFirstAccessPassesCount();
        Drop();
        int Count = 1;

        for (Object pass : MainModule_.instance.getFirstAccessPasses()) {
            showPass((Pass) pass);
            // Count starts at 1 and is pre-incremented, so with Limit 3 the loop breaks after the
            // third button; because the check follows the add, Limit 0 still shows one button.
            if (++Count > Limit)
                break;
        }

    }

    public void Drop() {
        UI.Clear(this);
    }

}
