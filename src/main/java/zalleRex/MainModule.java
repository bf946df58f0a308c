/*
 * Gives the desktop client its global database, its main UI, and the passes named by PassCode.
 * Each getter reads the shared current-object store through get and casts the result to its own
 * type; a Has method is only that getter compared to null. DropCurrentProject clears the project
 * together with every selection that belongs to it. getProjectCurrentParentNode picks the folder
 * node that new files go under, and it needs a current project.
 */
package zalleRex;

import Common.MainModule_;

import zalleRex.GlobalData.Account.Account;
import zalleRex.GlobalData.GlobalDatabase;
import zalleRex.GlobalData.RemoteFile.RemoteFile;
import zalleRex.Passes.PassCode;
import zalleRex.ProjectData.Files.DBProjectFile;
import zalleRex.ProjectData.Project.db_project_info;
import zalleRex.ProjectData.ProjectView;
import zalleRex.ProjectData.SapforData.Functions.FuncInfo;
import zalleRex.Repository.Component.Sapfor.Sapfor;
import zalleRex.Visual.MainUI;

import java.io.File;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The desktop client's module: the global database, the main UI, the passes named by PassCode,
 * and typed access to the current objects.
 */
public class MainModule extends MainModule_<GlobalDatabase, MainUI> {

    public MainModule() throws Exception {
        // The base class is given the database and UI classes to create.
        super(GlobalDatabase.class, MainUI.class);
    }

    @Override
    public Class getPassCodesEnum() {
        // Names the enum whose constants identify the passes.
        return PassCode.class;
    }

    @Override
    public String getAllPassesClassPrefix() {
        // The package of the pass classes such as AddMachine; the trailing dot lets a simple class
        // name be appended.
        return "zalleRex.Passes.All.";
    }

    //--- project ---------------------------------------------------------------------------------
    public db_project_info getProject() {
        return (db_project_info) get(Current.Project);
    }

    public boolean HasProject() {
        return getProject() != null;
    }

    public db_project_info getRoot() {
        return (db_project_info) get(Current.Root);
    }

    public boolean HasRoot() {
        return getRoot() != null;
    }

    public db_project_info getVersion() {
        return (db_project_info) get(Current.Version);
    }

    public ProjectView getProjectView() {
        return (ProjectView) get(Current.ProjectView);
    }

    public FuncInfo getFunction() {
        return (FuncInfo) get(Current.Function);
    }

    /**
     * Sets the current project to null, and the objects that belong to it.
     */
    public void DropCurrentProject() {
        set(Current.Project, null);
        set(Current.File, null);
        set(Current.SelectedFile, null);
        set(Current.SelectedDirectory, null);
        set(Current.ProjectNode, null);
        set(Current.Function, null);
        set(Current.SelectedFunction, null);
        set(Current.ProjectView, null);
        set(Current.FileGraphElement, null);
        set(Current.InlineGraphElement, null);
        set(Current.InlineGraphElement2, null);
        set(Current.IncludeGraphElement, null);
    }

    //--- files -----------------------------------------------------------------------------------
    public DBProjectFile getFile() {
        return (DBProjectFile) get(Current.File);
    }

    public boolean HasFile() {
        return getFile() != null;
    }

    /**
     * Only the file is cleared; the selected file and the tree node stay as they are.
     */
    public void DropCurrentFile() {
        set(Current.File, null);
    }

    public DBProjectFile getSelectedFile() {
        return (DBProjectFile) get(Current.SelectedFile);
    }

    public File getSelectedDirectory() {
        return (File) get(Current.SelectedDirectory);
    }

    public DefaultMutableTreeNode getProjectNode() {
        return (DefaultMutableTreeNode) get(Current.ProjectNode);
    }

    /**
     * The files tree node that new files and folders go under; its user object is a folder: the
     * current node if it is a folder, the folder of the current file, or else the project's root.
     */
    public DefaultMutableTreeNode getProjectCurrentParentNode() {
        // For example, with a file node selected the node's parent is returned; with nothing
        // selected the project's root is returned.
        DefaultMutableTreeNode node = getProjectNode();
        if (node != null) {
            if (node.getUserObject() instanceof File)
                return node;
            // A file node with no parent falls through to the root.
            if ((node.getUserObject() instanceof DBProjectFile) && (node.getParent() != null))
                return (DefaultMutableTreeNode) node.getParent();
        }
        // Reached without a current project, getProject() is null and this throws.
        return getProject().filesTreeRoot;
    }

    //--- others ----------------------------------------------------------------------------------
    public RemoteFile getRemoteFile() {
        return (RemoteFile) get(Current.RemoteFile);
    }

    public boolean HasRemoteFile() {
        return getRemoteFile() != null;
    }

    public Account getAccount() {
        return (Account) get(Current.Account);
    }

    public boolean HasAccount() {
        return getAccount() != null;
    }

    public Sapfor getSapfor() {
        return (Sapfor) get(Current.Sapfor);
    }
}
