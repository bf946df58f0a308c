/*
 * A JList styled from the current UI theme. The constructor sets the tree font, then applyTheme
 * sets the table background and foreground colors.
 */
package Common.Visual.Controls;

import Common.MainModule_;
import Common.Visual.Fonts.VisualiserFonts;
import Common.Visual.Themes.ThemeElement;

import javax.swing.JList;

public class StyledList extends JList implements ThemeElement {

    public StyledList() {
        super();

        setFont(MainModule_.instance.getUI().getTheme().Fonts.get(VisualiserFonts.TreePlain));

        // Because applyTheme is called from this constructor, a subclass override runs before that
        // subclass's own fields are initialised.
        applyTheme();
    }

    public void applyTheme(){
        setBackground(MainModule_.instance.getUI().getTheme().table_background);

        setForeground(MainModule_.instance.getUI().getTheme().foreground);
    }
}
