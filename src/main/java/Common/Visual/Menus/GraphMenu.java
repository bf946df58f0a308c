/*
 * Adds two items to a tree's popup: one expands every row from the top down, the other collapses
 * rows from the bottom up.
 */
package Common.Visual.Menus;

import Common.Visual.Trees.StyledTree;

/**
 * The popup menu of a tree: expand and collapse all of its nodes. subject names the nodes, e.g.
 * "подпапки"; an empty subject means the whole tree.
 */
public class GraphMenu<T extends StyledTree> extends StyledPopupMenu {

    protected T tree;

    public GraphMenu(T tree_in, String subject) {
        tree = tree_in;

        // With an empty subject the label is generic; otherwise subject is appended to the item
        // text.
        VisualiserMenuItem m_expand = new VisualiserMenuItem(
                subject.isEmpty() ? "Развернуть всё" : "Развернуть все " + subject, "/Common/icons/ExpandDown.png");
        m_expand.addActionListener(e -> {
            // The row count grows while rows expand, so every new row is reached too.
            for (int i = 0; i < tree.getRowCount(); i++) tree.expandRow(i);
        });
        add(m_expand);

        VisualiserMenuItem m_collapse = new VisualiserMenuItem(
                subject.isEmpty() ? "Свернуть всё" : "Свернуть все " + subject, "/Common/icons/CollapseUp.png");
        // Collapsing row i only hides rows below it, which the loop has already visited, so the
        // indices still to come stay valid.
        m_collapse.addActionListener(e -> {
            // Bottom up, leaving the root (row 0) expanded.
            for (int i = tree.getRowCount() - 1; i > 0; i--) tree.collapseRow(i);
        });
        add(m_collapse);
    }
}
