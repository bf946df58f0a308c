/*
 * Tree cell renderer for SAPFOR package trees that keeps the styled renderer's look but swaps the
 * font for each node.
 */
package zalleRex.TestingSystem.SAPFOR.SapforTasksPackage.UI;

import Common.MainModule_;
import Common.Visual.Fonts.VisualiserFonts;
import Common.Visual.Trees.StyledTreeCellRenderer;

import java.awt.Component;

import javax.swing.JTree;

/**
 * Draws package tree nodes in the font their state gives; other nodes in the plain tree font.
 */
public class SapforPackageTreeRenderer extends StyledTreeCellRenderer {

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        // The base call runs first and the font is set after it, so the node's own font is the one
        // that stays.
        super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        VisualiserFonts font = (value instanceof SapforPackageTreeNode) ? ((SapforPackageTreeNode) value).getFont() : VisualiserFonts.TreePlain;
        // The font is looked up in the current UI theme on every draw.
        setFont(MainModule_.instance.getUI().getTheme().Fonts.get(font));
        return this;
    }
}
