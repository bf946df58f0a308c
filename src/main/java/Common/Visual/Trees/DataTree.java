/*
 * A tree that publishes the selected node's user object to MainModule_ under the key from
 * currentName, then lets the subclass show it. Exceptions from ShowCurrentObject are logged and do
 * not reach the selection listener.
 */
package Common.Visual.Trees;

import Common.Current_;
import Common.MainModule_;
import Common.Utils.Utils_;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * A tree whose selected node's user object becomes the current object named by currentName().
 */
public abstract class DataTree extends StyledTree {

    public DataTree(DefaultMutableTreeNode root) {
        super(root);
    }

    public abstract Current_ currentName();

    public abstract void ShowCurrentObject() throws Exception;

    /**
     * Tells whether a node's user object matches a search criteria. Nothing searches yet.
     */
    protected boolean findNode(Object userObject, Object criteria) {
        return false;
    }

    @Override
    public void SelectionAction(TreePath p) {
        // The current object is set first, so ShowCurrentObject can read it back.
        MainModule_.instance.set(currentName(), ((DefaultMutableTreeNode) p.getLastPathComponent()).getUserObject());
        try {
            ShowCurrentObject();
        } catch (Exception ex) {
            Utils_.MainLog.PrintException(ex);
        }
    }
}
