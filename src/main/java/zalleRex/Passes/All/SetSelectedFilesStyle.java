/*
 * apply sets a file's style to target, the LanguageStyle this SelectedFilesPass holds.
 */
package zalleRex.Passes.All;

import zalleRex.Passes.Project.SelectedFilesPass;
import zalleRex.ProjectData.Files.DBProjectFile;
import zalleRex.ProjectData.Files.LanguageStyle;

public class SetSelectedFilesStyle extends SelectedFilesPass<LanguageStyle> {
    @Override
    protected void apply(DBProjectFile file) {
        file.style = target;
    }
}
