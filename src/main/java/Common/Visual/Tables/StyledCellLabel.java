/*
 * Opaque, left-aligned and vertically centred table cell label that uses the plain tree font and
 * the current theme's table background and foreground colours.
 */
package Common.Visual.Tables;

import Common.MainModule_;
import Common.Visual.Fonts.VisualiserFonts;
import Common.Visual.Themes.ThemeElement;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class StyledCellLabel extends JLabel implements ThemeElement {

    public StyledCellLabel() {
        super();
        setFont(MainModule_.instance.getUI().getTheme().Fonts.get(VisualiserFonts.TreePlain));
        setHorizontalAlignment(SwingConstants.LEFT);
        setVerticalAlignment(SwingConstants.CENTER);
        // Without opacity a JLabel does not paint the background colour set by applyTheme.
        setOpaque(true);
        applyTheme();
    }

    @Override
    public void applyTheme() {
        // Colours are read from the theme at call time, so calling this again after a theme change
        // recolours the label.
        setBackground(MainModule_.instance.getUI().getTheme().table_background);
        setForeground(MainModule_.instance.getUI().getTheme().foreground);
    }
}
