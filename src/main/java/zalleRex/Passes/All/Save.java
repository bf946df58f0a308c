/*
 * Saves the open file. canStart takes the current file from the main module and refuses when there
 * is none or it has no form. body writes the editor's whole text over the file on disk through
 * Utils.WriteToFile.
 */
package zalleRex.Passes.All;

import Common.Passes.Pass;

import zalleRex.Global;
import zalleRex.ProjectData.Files.DBProjectFile;
import zalleRex.Utils;

/**
 * Writes the text of the open file's editor to the file. With no file open it does not start.
 */
public class Save extends Pass<DBProjectFile> {
    @Override
    public String getIconPath() {
        return "/Common/icons/Save.png";
    }

    @Override
    protected boolean canStart(Object... args) throws Exception {
        target = Global.mainModule.getFile();
        return (target != null) && (target.form != null);
    }

    @Override
    protected void body() throws Exception {
        Utils.WriteToFile(target.file, target.form.getEditor().getText());
    }
}
