/*
 * apply sets a file's fileType to target, the FileType this SelectedFilesPass holds.
 */
package zalleRex.Passes.All;

import zalleRex.Passes.Project.SelectedFilesPass;
import zalleRex.ProjectData.Files.DBProjectFile;
import zalleRex.ProjectData.Files.FileType;

public class SetSelectedFilesType extends SelectedFilesPass<FileType> {
    @Override
    protected void apply(DBProjectFile file) {
        file.fileType = target;
    }
}
