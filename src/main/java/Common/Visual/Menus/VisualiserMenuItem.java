/*
 * Menu item that always uses the theme's Menu font, with an optional icon loaded from a resource
 * path.
 */
package Common.Visual.Menus;

import Common.MainModule_;
import Common.Utils.Utils_;
import Common.Visual.Fonts.VisualiserFonts;

import javax.swing.JMenuItem;

public class VisualiserMenuItem extends JMenuItem {



    public VisualiserMenuItem(String name_in) {
        super(name_in, null);
        this.setFont(MainModule_.instance.getUI().getTheme().Fonts.get(VisualiserFonts.Menu));
    }

    public VisualiserMenuItem(String name_in, String icon_path_in) {
        super(name_in);
        this.setFont(MainModule_.instance.getUI().getTheme().Fonts.get(VisualiserFonts.Menu));
        // A null path leaves the item without an icon.
        if (icon_path_in != null)
            this.setIcon(Utils_.getIcon(icon_path_in));
    }

    /**
     * Sets only the font; text and icon stay empty.
     */
    public VisualiserMenuItem() {
        this.setFont(MainModule_.instance.getUI().getTheme().Fonts.get(VisualiserFonts.Menu));
    }


}
