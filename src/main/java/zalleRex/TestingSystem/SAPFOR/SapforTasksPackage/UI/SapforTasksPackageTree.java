/*
 * Tree of a SAPFOR package that ties its selection to a current object and can drive a second,
 * slave tree. Expanding, collapsing or selecting here repeats the action at the same position in
 * the slave, found by child indices, so two trees of the same shape move together.
 */
package zalleRex.TestingSystem.SAPFOR.SapforTasksPackage.UI;

import Common.Visual.Trees.StyledTree;

import zalleRex.Current;
import zalleRex.Global;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Tree of the tasks and versions of a SAPFOR package. Selecting a version makes it the current
 * object named by current (the etalon or the compared version) and shows it.
 */
public class SapforTasksPackageTree extends StyledTree {
    private final Current current;
    /**
     * Null until setSlaveTree is called, and no mirroring happens until then. Only this tree
     * pushes actions to its slave; the slave passes them on only if it has been given a slave of
     * its own.
     */
    private SapforTasksPackageTree slaveTree = null;

    public SapforTasksPackageTree(DefaultMutableTreeNode root, Current current_in) {
        super(root);
        current = current_in;
        addTreeExpansionListener(new TreeExpansionListener() {
            @Override
            public void treeExpanded(TreeExpansionEvent event) {
                TreePath path = getSlavePath(event.getPath());
                if (path != null) slaveTree.expandPath(path);
            }

            @Override
            public void treeCollapsed(TreeExpansionEvent event) {
                TreePath path = getSlavePath(event.getPath());
                if (path != null) slaveTree.collapsePath(path);
            }
        });
    }

    @Override
    public Class getRendererClass() {
        return SapforPackageTreeRenderer.class;
    }

    public void setSlaveTree(SapforTasksPackageTree slaveTree_in) {
        slaveTree = slaveTree_in;
    }

    private boolean isEtalon() {
        // Any other current value is treated as the compared version.
        return Current.SapforEtalonVersion.equals(current);
    }

    @Override
    public void SelectionAction(TreePath p) {
        Object node = p.getLastPathComponent();
        if (node instanceof VersionNode) {
            Global.mainModule.set(current, ((VersionNode) node).getVersion());
            if (isEtalon())
                Global.mainModule.getUI().getMainWindow().getTestingWindow().ShowCurrentSapforPackageVersionEtalon();
            else
                Global.mainModule.getUI().getMainWindow().getTestingWindow().ShowCurrentSapforPackageVersion();
        } else {
            // Selecting a node that is not a version, such as a task or the summary, clears the
            // current object so that no stale version stays shown.
            Global.mainModule.set(current, null);
            if (isEtalon())
                Global.mainModule.getUI().getMainWindow().getTestingWindow().ShowNoSapforPackageVersionEtalon();
            else
                Global.mainModule.getUI().getMainWindow().getTestingWindow().ShowNoSapforPackageVersion();
        }
        // Runs after the window update, so the slave mirrors the selection even when the selected
        // node is not a version.
        TreePath path = getSlavePath(p);
        if (path != null) slaveTree.setSelectionPath(path);
    }

    /**
     * The path of the slave tree with the same child indices as path, or null when there is no
     * slave or it has no such path.
     */
    private TreePath getSlavePath(TreePath path) {
        if (slaveTree == null) return null;
        Object[] nodes = path.getPath();
        TreeNode slaveNode = (TreeNode) slaveTree.getModel().getRoot();
        if (slaveNode == null) return null;
        TreePath res = new TreePath(slaveNode);
        // The loop starts at 1 because index 0 is the root, already matched to the slave's root.
        // For example, a master path of root, child 2, then its child 0 gives the slave's root,
        // its child 2, then that node's child 0. If the slave root has only two children, index 2
        // is out of range and null is returned.
        for (int i = 1; i < nodes.length; i++) {
            TreeNode parent = (TreeNode) nodes[i - 1];
            int index = parent.getIndex((TreeNode) nodes[i]);
            if (index < 0 || index >= slaveNode.getChildCount()) return null;
            slaveNode = slaveNode.getChildAt(index);
            res = res.pathByAddingChild(slaveNode);
        }
        return res;
    }
}
