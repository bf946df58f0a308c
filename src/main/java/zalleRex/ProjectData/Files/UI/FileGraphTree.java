/*
 * Tree of FileObject nodes for the current file, drawn by GraphTreeCellRenderer. Showing the
 * current node moves the file's editor to that object's line and refreshes its messages. Nodes are
 * found by line number.
 */
package zalleRex.ProjectData.Files.UI;

import Common.Visual.Trees.DataTree;

import zalleRex.Current;
import zalleRex.Global;
import zalleRex.ProjectData.SapforData.FileObject;
import zalleRex.ProjectData.SapforData.FileObjectWithMessages;
import zalleRex.Visual.Trees.GraphTreeCellRenderer;

import javax.swing.tree.DefaultMutableTreeNode;

public class FileGraphTree extends DataTree {

    public FileGraphTree(DefaultMutableTreeNode root) {
        super(root);
    }

    @Override
    public Class getRendererClass() {
        return GraphTreeCellRenderer.class;
    }

    @Override
    public Current currentName() {
        return Current.FileGraphElement;
    }

    @Override
    public void ShowCurrentObject() throws Exception {
        // Form events are switched off while the editor jumps and messages refresh, and switched
        // back on at the end.
        Global.mainModule.getFile().form.EventsOff();
        Object object = Global.mainModule.get(currentName());
        Global.mainModule.getFile().form.getEditor().gotoLine(object instanceof FileObjectWithMessages ? ((FileObjectWithMessages) object).line : 1);
        Global.mainModule.getFile().form.ShowMessages();
        Global.mainModule.getFile().form.EventsOn();
    }

    @Override
    protected boolean findNode(Object userObject, Object criteria) {
        // Only FileObject nodes can match, and only when their line equals the criteria unboxed as
        // an Integer.
        return (userObject instanceof FileObject) && ((FileObject) userObject).line == (Integer) criteria;
    }

    protected int getStartLine() {
        return 1;
    }

}
