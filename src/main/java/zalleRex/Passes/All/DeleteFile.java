/*
 * Deletes the selected project file once the user confirms. If that file is open in the editor, it
 * is closed first. body removes its tree node, deletes its database record and then deletes it
 * from disk. performDone clears the selected file and tree node.
 */
package zalleRex.Passes.All;

import Common.Utils.Utils_;
import Common.Visual.UI;

import zalleRex.Current;
import zalleRex.Global;
import zalleRex.Passes.PassCode;
import zalleRex.Passes.Project.ChangeFilePass;
import zalleRex.ProjectData.Files.DBProjectFile;

public class DeleteFile extends ChangeFilePass<DBProjectFile> {
    @Override
    public String getIconPath() {
        return "/Common/icons/Delete.png";
    }

    @Override
    protected boolean canStart(Object... args) {
        resetArgs();
        // Because of short-circuit evaluation, target is set and the warning shown only when the
        // SelectedFile check passes.
        return Global.mainModule.Check(Log, Current.SelectedFile) && UI.Warning("Удалить файл " + Utils_.Brackets((target = Global.mainModule.getSelectedFile()).name));
    }

    @Override
    protected void performPreparation() throws Exception {
        if (Global.mainModule.HasFile() && Global.mainModule.getFile().file.equals(target.file))
            Global.mainModule.getPass(PassCode.CloseCurrentFile).Do();
    }

    @Override
    protected void body() throws Exception {
        Global.mainModule.getUI().getMainWindow().getProjectWindow().getFilesTreeForm().getTree().RemoveNode(target.node);
        project.db.Delete(target);
        Utils_.forceDeleteWithCheck(target.file);
    }

    @Override
    protected void performDone() throws Exception {
        Global.mainModule.set(Current.SelectedFile, null);
        Global.mainModule.set(Current.ProjectNode, null);
    }
}
