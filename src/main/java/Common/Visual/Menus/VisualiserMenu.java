/*
 * Menu with a tooltip, optional visible text, the theme's TreeItalic font and an optional icon;
 * addPasses fills it with menu items built from passes looked up by code.
 */
package Common.Visual.Menus;

import Common.MainModule_;
import Common.Passes.PassCode_;
import Common.Utils.Utils_;
import Common.Visual.Fonts.VisualiserFonts;

import java.awt.Dimension;

import javax.swing.JMenu;

public class VisualiserMenu extends JMenu {

    public VisualiserMenu(String text_in, String path_in, boolean useText) {
        setMinimumSize(new Dimension(38, 30));
        setToolTipText(text_in);
        if (useText) setText(text_in);
        setFont(MainModule_.instance.getUI().getTheme().Fonts.get(VisualiserFonts.TreeItalic));
        // An empty path leaves the menu without an icon.
        if (!path_in.isEmpty())
            setIcon(Utils_.getIcon(path_in));
    }

    public VisualiserMenu(String text_in, String path_in) {
        this(text_in, path_in, false);
    }


    /**
     * Items are appended in argument order, one per code.
     */
    public void addPasses(PassCode_ ... Passes_in) {
        for (PassCode_ p : Passes_in)
            this.add(MainModule_.instance.getPass(p).createMenuItem());
    }


}
