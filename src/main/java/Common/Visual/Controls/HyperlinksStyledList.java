/*
 * A StyledList drawn with the theme's hyperlink font instead of the tree font.
 */
package Common.Visual.Controls;

import Common.MainModule_;
import Common.Visual.Fonts.VisualiserFonts;

public class HyperlinksStyledList extends StyledList{
    public HyperlinksStyledList() {
        super();
    }

    @Override
    public void applyTheme() {
        super.applyTheme();

        // StyledList's constructor calls applyTheme, so this override also runs during
        // construction and replaces the TreePlain font set there.
        setFont(MainModule_.instance.getUI().getTheme().Fonts.get(VisualiserFonts.Hyperlink));
    }
}
