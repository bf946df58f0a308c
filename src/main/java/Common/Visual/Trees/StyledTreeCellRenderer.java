/*
 * Tree cell renderer that takes its selected and unselected backgrounds from the current UI theme;
 * the constructor applies them once, and applyTheme can apply them again after a theme change.
 */
package Common.Visual.Trees;

import Common.MainModule_;
import Common.Visual.Themes.ThemeElement;

import javax.swing.tree.DefaultTreeCellRenderer;

public class StyledTreeCellRenderer extends DefaultTreeCellRenderer implements ThemeElement {

    public StyledTreeCellRenderer(){
        super();
        applyTheme();
    }

    @Override
    public void applyTheme() {
       this.setBackgroundNonSelectionColor(MainModule_.instance.getUI().getTheme().trees_background);
       this.setBackgroundSelectionColor(MainModule_.instance.getUI().getTheme().selection_background);
    }
}
