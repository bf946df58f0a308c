/*
 * Wraps the tree's installed renderer so Selectable user objects show their check icon, and
 * toggles the current object's selection on a single left click.
 */
package Common.Visual.Trees;

import Common.MainModule_;
import Common.Visual.Selectable;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

/**
 * A DataTree whose Selectable nodes show their selection mark, which a click toggles.
 */
public abstract class SelectableTree extends DataTree {

    public SelectableTree(DefaultMutableTreeNode root) {
        super(root);
        // This is the renderer StyledTree's constructor installed; wrapping it keeps its text and
        // fonts.
        TreeCellRenderer base = getCellRenderer();
        setCellRenderer((tree, value, selected, expanded, leaf, row, hasFocus) -> {
            Component c = base.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
            Object object = ((DefaultMutableTreeNode) value).getUserObject();
            // Other objects, or a renderer that is not a JLabel, keep the base renderer's icon.
            if (object instanceof Selectable && c instanceof JLabel)
                ((JLabel) c).setIcon(((Selectable) object).GetSelectionIcon());
            return c;
        });
    }

    @Override
    public void LeftMouseAction1() {
        // The current object was set by SelectionAction when the same press selected the row.
        Object object = MainModule_.instance.get(currentName());
        if (object instanceof Selectable) {
            ((Selectable) object).SwitchSelection();
            // updateUI reinstalls the tree UI so the changed icon is redrawn.
            updateUI();
        }
    }
}
