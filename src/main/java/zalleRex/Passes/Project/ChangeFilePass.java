/*
 * Holds the fields that the file-tree passes fill in canStart and use in their later steps, plus
 * moveRecord for a file already moved on disk. resetArgs nulls every field and takes the current
 * project, so a pass object that runs again keeps nothing from its last run. moveRecord relies on
 * project being set.
 */
package zalleRex.Passes.Project;

import Common.Passes.Pass;

import zalleRex.Global;
import zalleRex.ProjectData.Files.DBProjectFile;
import zalleRex.ProjectData.Project.db_project_info;
import zalleRex.Visual.Windows.FileNameForm;

import java.io.File;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Shared state of the passes that change the file tree of the current project (add, delete or
 * rename a file or folder). Subclasses call resetArgs first in canStart.
 */
public abstract class ChangeFilePass<T> extends Pass<T> {
    /**
     * The current project, taken by resetArgs.
     */
    protected db_project_info project = null;
    /**
     * Short name of the new file or folder.
     */
    protected String fileName = null;
    /**
     * Files tree node that the new node goes under; its user object is target_dir.
     */
    protected DefaultMutableTreeNode parent_node = null;
    protected File target_dir = null;
    /**
     * The file or folder that the pass creates.
     */
    protected File dst = null;
    /**
     * The tree node of dst, or of the deleted folder.
     */
    protected DefaultMutableTreeNode dst_node = null;
    /**
     * Name dialog, when the pass asks for a name.
     */
    protected FileNameForm nameForm = null;

    /**
     * The record of a file that moved to dst on disk: the old record goes with its messages, and a
     * new one, keyed by the new name, keeps its state, its line and its tree node.
     */
    protected DBProjectFile moveRecord(DBProjectFile file, File dst) throws Exception {
        // CleanAll runs on the old record and the record is deleted before the new one is
        // inserted, so the database never holds both at once.
        file.CleanAll();
        project.db.Delete(file);
        DBProjectFile res = new DBProjectFile(dst, project);
        res.state = file.state;
        res.lastLine = file.lastLine;
        res.node = file.node;
        // The tree node is reused and pointed at the new record, so the tree keeps the same node,
        // now holding the new record.
        res.node.setUserObject(res);
        project.db.Insert(res);
        return res;
    }

    /**
     * Clears what a previous run left and takes the current project.
     */
    protected void resetArgs() {
        target = null;
        project = Global.mainModule.getProject();
        fileName = null;
        parent_node = null;
        target_dir = null;
        dst = null;
        dst_node = null;
        nameForm = null;
    }
}
