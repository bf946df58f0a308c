/*
 * apply sets a file's languageName to target, the LanguageName this SelectedFilesPass holds.
 */
package zalleRex.Passes.All;

import zalleRex.Passes.Project.SelectedFilesPass;
import zalleRex.ProjectData.Files.DBProjectFile;
import zalleRex.ProjectData.LanguageName;

public class SetSelectedFilesLanguage extends SelectedFilesPass<LanguageName> {
    @Override
    protected void apply(DBProjectFile file) {
        file.languageName = target;
    }
}
