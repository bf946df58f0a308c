/*
 * Deletes every file marked in the current project's file list once the user confirms the count.
 * Preparation closes the open file and clears the selected file and project node when any of them
 * is among the marked files, so the UI stops referring to them. Then, for each marked file, the
 * body removes its tree node, deletes its database record and force-deletes it on disk.
 */
package zalleRex.Passes.All;

import Common.Passes.Pass;
import Common.Utils.Utils_;
import Common.Visual.UI;

import zalleRex.Current;
import zalleRex.Global;
import zalleRex.Passes.PassCode;
import zalleRex.ProjectData.Files.DBProjectFile;

public class DeleteSelectedFiles extends Pass {
    @Override
    public String getIconPath() {
        return "/Common/icons/Delete.png";
    }
    
    @Override
    protected boolean canStart(Object... args) throws Exception {
        // With nothing marked, the pass logs a message and does not start; otherwise the answer to
        // the warning dialog decides.
        if (Global.mainModule.getProject().db.files.getSelectedCount() == 0) {
            Log.Writeln_("Не отмечено ни одного файла.");
            return false;
        } else
            return UI.Warning("Удалить " + Global.mainModule.getProject().db.files.getSelectedCount() + " файлов.");
    }
    
    @Override
    protected void performPreparation() throws Exception {
        boolean current = false, selected = false;
        // Marked files are compared with the open and selected files only when HasFile() is true;
        // otherwise both flags stay false.
        if (Global.mainModule.HasFile()) {
        for (DBProjectFile f : Global.mainModule.getProject().db.files.getSelectedItems()) {
            if (Global.mainModule.getFile().file.equals(f.file))
                current = true;
            if (f.equals(Global.mainModule.getSelectedFile()))
                selected = true;
        }}
        // The current file is closed before its record and disk file disappear in the body.
        if (current) {
            Global.mainModule.getPass(PassCode.CloseCurrentFile).Do();
        }
        if (selected) {
            Global.mainModule.set(Current.SelectedFile, null);
            Global.mainModule.set(Current.ProjectNode, null);
        }
    }
    
    @Override
    protected boolean needsAnimation() {
        return true;
    }
    
    @Override
    protected void body() throws Exception {
        for (DBProjectFile f : Global.mainModule.getProject().db.files.getSelectedItems()) {
            ShowMessage1(f.name);
            Global.mainModule.getUI().getMainWindow().getProjectWindow().getFilesTreeForm().getTree().RemoveNode(f.node);
            // The database record is deleted before the file on disk, after the tree node is gone.
            Global.mainModule.getProject().db.Delete(f);
            Utils_.forceDeleteWithCheck(f.file);
        }
    }
}
