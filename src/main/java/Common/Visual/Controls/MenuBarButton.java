/*
 * A JButton styled for toolbars with the theme's Menu font, which also fulfils PassControl by
 * loading its icon from a resource path.
 */
package Common.Visual.Controls;

import Common.MainModule_;
import Common.Utils.Utils_;
import Common.Visual.Fonts.VisualiserFonts;

import javax.swing.JButton;

/**
 * Flat toolbar button; passes create it for their controls.
 */
public class MenuBarButton extends JButton implements PassControl {
    public MenuBarButton() {
        super();
        setFocusPainted(false);
        setBorderPainted(false);
        setFont(MainModule_.instance.getUI().getTheme().Fonts.get(VisualiserFonts.Menu));
    }

    @Override
    public void setIcon(String icon_path) {
        // Resolves the path through Utils_.getIcon and hands the resulting Icon to JButton's own
        // overload.
        setIcon(Utils_.getIcon(icon_path));
    }
}
