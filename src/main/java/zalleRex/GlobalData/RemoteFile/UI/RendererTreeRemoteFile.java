/*
 * Draws the remote file tree. The base renderer sets the default look first, and then, for a
 * RemoteFile node, the text and icon are replaced. The root shows the full path and other nodes
 * show only their name. Other values show their text without an icon.
 */
package zalleRex.GlobalData.RemoteFile.UI;

import Common.Utils.Utils_;
import Common.Visual.Trees.StyledTreeCellRenderer;

import zalleRex.GlobalData.RemoteFile.RemoteFile;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Draws remote files and folders with their name and a folder or file icon. The root shows the
 * listed folder's full name.
 */
public class RendererTreeRemoteFile extends StyledTreeCellRenderer {
    public RendererTreeRemoteFile() {
        super();
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
                                                  boolean leaf, int row, boolean hasFocus) {
        super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        // Accepts both tree nodes and bare values.
        Object o = (value instanceof DefaultMutableTreeNode) ? ((DefaultMutableTreeNode) value).getUserObject() : value;
        if (o instanceof RemoteFile) {
            RemoteFile file = (RemoteFile) o;
            boolean isRoot = (value instanceof DefaultMutableTreeNode) && ((DefaultMutableTreeNode) value).isRoot();
            setText(isRoot ? file.full_name : file.name);
            setIcon(Utils_.getIcon(file.isDirectory() ? "/icons/Folder.png" : "/icons/File.png"));
        } else if (o != null) {
            setText(o.toString());
            setIcon(null);
        }
        return this;
    }
}
