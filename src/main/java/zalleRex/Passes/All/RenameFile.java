/*
 * Moves the selected file to a new name in the same folder, then replaces its database record with
 * one at the new path. canStart checks the selection, asks for the name and refuses a name already
 * in use or a forbidden type. performPreparation closes the file if it is open, body moves it, and
 * performDone selects the new record and resets the analyses.
 */
package zalleRex.Passes.All;

import Common.Utils.Utils_;

import zalleRex.Current;
import zalleRex.Global;
import zalleRex.Passes.PassCode;
import zalleRex.Passes.Project.ChangeFilePass;
import zalleRex.ProjectData.Files.DBProjectFile;
import zalleRex.ProjectData.Files.FileType;
import zalleRex.Visual.Windows.FileNameForm;

import java.io.File;
import java.nio.file.Files;

/**
 * Renames the file selected in the files tree, on disk and in the project's database. The type
 * follows the new extension, which must be allowed.
 */
public class RenameFile extends ChangeFilePass<DBProjectFile> {
    @Override
    public String getIconPath() {
        return "/icons/Menu/Rename.png";
    }

    @Override
    protected boolean canStart(Object... args) throws Exception {
        resetArgs();
        if (!Global.mainModule.Check(Log, Current.SelectedFile))
            return false;
        target = Global.mainModule.getSelectedFile();
        nameForm = new FileNameForm();
        if (!nameForm.ShowDialog("Введите новое имя файла", target.file.getName()))
            return false;
        fileName = nameForm.Result;
        // Only the name changes; the parent folder is kept.
        dst = new File(target.file.getParentFile(), fileName);
        if (dst.exists()) {
            Log.Writeln_("Файл с именем " + Utils_.Brackets(fileName) + " уже существует");
            return false;
        }
        // A record is built for dst only to learn which type the new extension gives; it is not
        // stored.
        if (new DBProjectFile(dst, project).fileType.equals(FileType.forbidden)) {
            Log.Writeln_("Расширение " + Utils_.Brackets(Utils_.getExtension(dst)) + " недопустимо");
            return false;
        }
        return true;
    }

    @Override
    protected void performPreparation() throws Exception {
        // The open file is compared by path with the file being renamed and is closed first, so no
        // editor is left on the old path.
        if (Global.mainModule.HasFile() && Global.mainModule.getFile().file.equals(target.file))
            Global.mainModule.getPass(PassCode.CloseCurrentFile).Do();
    }

    @Override
    protected void body() throws Exception {
        Files.move(target.file.toPath(), dst.toPath());
        // moveRecord returns the record for the new path, and target is reassigned so that
        // performDone selects that record rather than the old one.
        target = moveRecord(target, dst);
    }

    @Override
    protected void performDone() throws Exception {
        Global.mainModule.set(Current.SelectedFile, target);
        Global.mainModule.getSapfor().ResetAllAnalyses();
    }

    @Override
    protected void showDone() throws Exception {
        Global.mainModule.getUI().getMainWindow().getProjectWindow().RefreshProjectFiles();
    }
}
