/*
 * A JTree base that themes itself, installs the renderer class a subclass names and an optional
 * popup menu, and turns selection and left clicks into overridable hooks. A left press on a row
 * selects it, which fires SelectionAction through the selection listener, then runs the click hook
 * matching the click count. Popup triggers are checked on both press and release. AddNode,
 * RemoveNode and SelectNode edit the DefaultTreeModel and move the selection along with it.
 */
package Common.Visual.Trees;

import Common.MainModule_;
import Common.Utils.Utils_;
import Common.Visual.Fonts.VisualiserFonts;
import Common.Visual.Menus.GraphMenu;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * A themed tree with a cell renderer of the subclass's choice, a popup menu, and hooks for
 * selection and left clicks.
 */
public class StyledTree extends JTree {

    private GraphMenu menu;

    public StyledTree(DefaultMutableTreeNode root) {
        super(root);
        setFont(MainModule_.instance.getUI().getTheme().Fonts.get(VisualiserFonts.TreePlain));
        setBackground(MainModule_.instance.getUI().getTheme().trees_background);
        try {
            // Runs in the constructor, so an override of getRendererClass must not depend on
            // subclass fields; the class needs a public no-argument constructor, and on failure
            // the default renderer stays and the error is logged.
            setCellRenderer((TreeCellRenderer) getRendererClass().newInstance());
        } catch (Exception ex) {
            Utils_.MainLog.PrintException(ex);
        }
        // createMenu also runs in the constructor; a null menu turns ShowMenu into a no-op.
        menu = createMenu();
        addTreeSelectionListener(e -> {
            // Null lead paths, e.g. when the selection is cleared, are ignored.
            if (e.getNewLeadSelectionPath() != null) SelectionAction(e.getNewLeadSelectionPath());
        });
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // This listener may run before the tree UI's own (updateUI() registers that one
                // again after it), so the clicked row is selected here first.
                if (SwingUtilities.isLeftMouseButton(e) && getRowForLocation(e.getX(), e.getY()) >= 0) {
                    setSelectionPath(getPathForLocation(e.getX(), e.getY()));
                    // A double click delivers two presses with counts 1 and 2, so LeftMouseAction1
                    // runs before LeftMouseAction2.
                    if (e.getClickCount() == 1) LeftMouseAction1();
                    else if (e.getClickCount() == 2) LeftMouseAction2();
                }
                // The popup trigger comes on press on some platforms and on release on others, so
                // both events check it.
                ShowMenu(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                ShowMenu(e);
            }
        });
    }

    /**
     * The node under the mouse is selected first, so the menu sees it as current.
     */
    private void ShowMenu(MouseEvent e) {
        if (menu != null && e.isPopupTrigger()) {
            TreePath path = getPathForLocation(e.getX(), e.getY());
            // A right click on empty space keeps the old selection but still shows the menu.
            if (path != null) setSelectionPath(path);
            menu.show(this, e.getX(), e.getY());
        }
    }

    public Class getRendererClass() {
        return StyledTreeCellRenderer.class;
    }

    protected GraphMenu createMenu() {
        return null;
    }

    public void SelectionAction(TreePath p) {
    }

    public void LeftMouseAction1() {
    }

    public void LeftMouseAction2() {
    }

    /**
     * Appends node as the last child through the model, which notifies the tree, then selects it;
     * the model must be a DefaultTreeModel.
     */
    public void AddNode(DefaultMutableTreeNode parent, DefaultMutableTreeNode node) {
        ((DefaultTreeModel) getModel()).insertNodeInto(node, parent, parent.getChildCount());
        SelectNode(node);
    }

    /**
     * The removed node's parent becomes the selected node.
     */
    public void RemoveNode(DefaultMutableTreeNode node) {
        // The parent is read before removal, because removeNodeFromParent detaches the node from
        // it.
        DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node.getParent();
        ((DefaultTreeModel) getModel()).removeNodeFromParent(node);
        SelectNode(parent);
    }

    public void SelectNode(DefaultMutableTreeNode node) {
        TreePath path = new TreePath(node.getPath());
        setSelectionPath(path);
        // scrollPathToVisible also expands the ancestors, so a newly added node becomes visible.
        scrollPathToVisible(path);
    }
}
