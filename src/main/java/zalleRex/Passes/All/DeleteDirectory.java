/*
 * Deletes the folder selected in the project tree together with all its contents. canStart refuses
 * the project home, then asks the user to confirm. If the file open in the editor lies inside the
 * folder, it is closed first. body removes the folder from disk, drops its tree node, and cleans
 * and deletes every project file record under it. The selection is cleared at the end.
 */
package zalleRex.Passes.All;

import Common.Passes.PassException;
import Common.Utils.Utils_;
import Common.Visual.UI;

import zalleRex.Current;
import zalleRex.Global;
import zalleRex.Passes.PassCode;
import zalleRex.Passes.Project.ChangeFilePass;
import zalleRex.ProjectData.Files.DBProjectFile;
import zalleRex.Utils;

import java.io.File;
import java.util.Vector;

import org.apache.commons.io.FileUtils;

public class DeleteDirectory extends ChangeFilePass {
    @Override
    public String getIconPath() {
        return "/Common/icons/Delete.png";
    }

    @Override
    protected boolean canStart(Object... args) {
        resetArgs();
        dst_node = Global.mainModule.getProjectNode();
        if (dst_node != null && dst_node.getUserObject() instanceof File) {
            target_dir = Global.mainModule.getSelectedDirectory();
            // Only the home folder itself is refused here; any of its subfolders can be deleted.
            if (target_dir.equals(project.Home)) {
                Log.Writeln("Нельзя удалять домашнюю папку проекта.");
                return false;
            }
            return UI.Warning("Удалить папку\n" + Utils_.Brackets(target_dir.getAbsolutePath()) + "\n и всё её содержимое.");
        } else {
            Log.Writeln_("Папка не выделена.");
            return false;
        }
    }

    @Override
    protected void performPreparation() throws Exception {
        if (Global.mainModule.HasFile() && Utils.isAnchestor(Global.mainModule.getFile().file, target_dir))
            Global.mainModule.getPass(PassCode.CloseCurrentFile).Do();
    }

    @Override
    protected void body() throws Exception {
        FileUtils.deleteDirectory(target_dir);
        // The pass stops with an exception if the folder still exists, so the tree and database
        // are left untouched.
        if (target_dir.exists())
            throw new PassException("Не удалось удалить папку");
        Global.mainModule.getUI().getMainWindow().getProjectWindow().getFilesTreeForm().getTree().RemoveNode(dst_node);
        Vector<DBProjectFile> to_delete = new Vector<>();
        // Matching records go into a separate list first; the database deletes then run over that
        // list and not over files.Data.
        for (DBProjectFile file : project.db.files.Data.values())
            if (Utils.isAnchestor(file.file, target_dir))
                to_delete.add(file);
        for (DBProjectFile file : to_delete) {
            file.CleanAll();
            file.father.db.Delete(file);
        }
    }

    @Override
    protected void performDone() throws Exception {
        Global.mainModule.set(Current.SelectedDirectory, null);
        Global.mainModule.set(Current.ProjectNode, null);
    }
}
