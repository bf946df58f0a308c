/*
 * Gives the folder a new name inside the same parent and updates everything that refers to it.
 * canStart takes the folder from the selected tree node and checks the new name.
 * performPreparation closes the open file if it lies inside the folder, body moves the folder on
 * disk and walks the node's subtree to update paths, and performDone selects the renamed folder
 * and resets the analyses. The fields dst_node, dst, fileName and nameForm come from
 * ChangeFilePass and carry state from canStart to body.
 */
package zalleRex.Passes.All;

import Common.Utils.Utils_;

import zalleRex.Current;
import zalleRex.Global;
import zalleRex.Passes.PassCode;
import zalleRex.Passes.Project.ChangeFilePass;
import zalleRex.ProjectData.Files.DBProjectFile;
import zalleRex.ProjectData.Project.db_project_info;
import zalleRex.Utils;
import zalleRex.Visual.Windows.FileNameForm;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Renames the folder selected in the files tree (not the project's home), on disk, in the tree
 * and in the records of the files inside it.
 */
public class RenameDirectory extends ChangeFilePass<File> {
    @Override
    public String getIconPath() {
        return "/icons/Menu/Rename.png";
    }

    @Override
    protected boolean canStart(Object... args) throws Exception {
        resetArgs();
        dst_node = Global.mainModule.getProjectNode();
        if ((dst_node == null) || !(dst_node.getUserObject() instanceof File)) {
            Log.Writeln_("Папка не выделена.");
            return false;
        }
        target = (File) dst_node.getUserObject();
        if (target.equals(project.Home)) {
            Log.Writeln_("Нельзя переименовать домашнюю папку проекта.");
            return false;
        }
        nameForm = new FileNameForm();
        if (!nameForm.ShowDialog("Введите новое имя папки", target.getName()))
            return false;
        fileName = nameForm.Result;
        // The comparison ignores case, so every spelling of the data folder's name is refused.
        if (fileName.equalsIgnoreCase(db_project_info.data_folder)) {
            Log.Writeln_(Utils_.Brackets(db_project_info.data_folder) + " является зарезервированным именем!");
            return false;
        }
        // The new folder stays in the same parent; only its last name changes.
        dst = new File(target.getParentFile(), fileName);
        // Any existing file or folder with the new name blocks the rename.
        if (dst.exists()) {
            Log.Writeln_("Файл с именем " + Utils_.Brackets(fileName) + " уже существует");
            return false;
        }
        return true;
    }

    @Override
    protected void performPreparation() throws Exception {
        // When isAnchestor reports that the open file is under the folder, that file is closed
        // before the move, so no editor is left on a path that the move removes.
        if (Global.mainModule.HasFile() && Utils.isAnchestor(Global.mainModule.getFile().file, target))
            Global.mainModule.getPass(PassCode.CloseCurrentFile).Do();
    }

    /**
     * Every node under the folder's node moves with it: a folder node gets its new path, a file
     * node the new record of its file.
     */
    @Override
    protected void body() throws Exception {
        // Files.move renames the whole folder at once and throws if dst already exists; canStart
        // has already checked that it does not.
        Files.move(target.toPath(), dst.toPath());
        // Collections.list copies the enumeration before any node changes. The enumeration starts
        // with dst_node itself. For example, with target /p/src and dst /p/lib, a node for
        // /p/src/sub/x.f relativizes to sub/x.f and becomes /p/lib/sub/x.f, while the folder's own
        // node relativizes to an empty path and becomes /p/lib.
        for (TreeNode treeNode : Collections.list(dst_node.breadthFirstEnumeration())) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) treeNode;
            Object object = node.getUserObject();
            // A node holds either a file record or a plain File for a folder, and either one gives
            // the old path.
            File old = (object instanceof DBProjectFile) ? ((DBProjectFile) object).file : (File) object;
            File moved = new File(dst, target.toPath().relativize(old.toPath()).toString());
            if (object instanceof DBProjectFile)
                moveRecord((DBProjectFile) object, moved);
            else
                node.setUserObject(moved);
        }
    }

    @Override
    protected void performDone() throws Exception {
        // The renamed folder becomes the selection and the selected file is cleared, because the
        // old selection may point under the old path.
        Global.mainModule.set(Current.SelectedDirectory, dst);
        Global.mainModule.set(Current.SelectedFile, null);
        Global.mainModule.getSapfor().ResetAllAnalyses();
    }

    @Override
    protected void showDone() throws Exception {
        Global.mainModule.getUI().getMainWindow().getProjectWindow().RefreshProjectFiles();
    }
}
