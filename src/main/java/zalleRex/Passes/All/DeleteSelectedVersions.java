/*
 * Deletes the versions marked in the versions tree, but only when multi-selection mode is on, a
 * root exists and the user confirms. canStart fills target with the versions to delete and gets
 * the count for the warning. The body then runs the DeleteVersion pass on each version, passing it
 * as the argument, so DeleteVersion starts without its own confirmation.
 */
package zalleRex.Passes.All;

import Common.Passes.Pass;
import Common.Visual.UI;

import zalleRex.Current;
import zalleRex.Global;
import zalleRex.Passes.PassCode;
import zalleRex.ProjectData.Project.db_project_info;

import java.util.Vector;

public class DeleteSelectedVersions extends Pass<Vector<db_project_info>> {
    /**
     * Set in canStart when the open project's home path starts with the home path of one of the
     * versions to delete.
     */
    boolean has_current_project;

    @Override
    public String getButtonText() {
		return "";
	}

    @Override
    public String getIconPath() {
        return "/Common/icons/Delete.png";
    }

    @Override
    protected boolean canStart(Object... args) throws Exception {
        // Both fields are reset on every start so nothing carries over from a previous run.
        has_current_project = false;
        target = new Vector<>();
        if (!Global.versions_multiselection) {
            Log.Writeln_("Нажмите правую клавишу мыши, и перейдите в режим выбора версий.");
            return false;
        } else {
            if (!Global.mainModule.Check(Log, Current.Root))
                return false;
            Vector<db_project_info> allVersions = new Vector<>();
            // allVersions only tests whether anything is marked; the list to delete and its count
            // come from getSelectedVersionsForDeletion.
            Global.mainModule.getRoot().getSelectedVersions(allVersions);
            if (allVersions.size() == 0) {
                Log.Writeln_("Не отмечено ни одной версии.");
                return false;
            } else {
                // The count returned here, not target.size(), is the number shown in the warning.
                int count = Global.mainModule.getRoot().getSelectedVersionsForDeletion(target);
                if (Global.mainModule.HasProject())
                for (db_project_info i : target)
                    if (Global.mainModule.getProject().Home.getAbsolutePath().startsWith(i.Home.getAbsolutePath())) {
                        has_current_project = true;
                        break;
                    }
                return UI.Warning("Удалить " + count + " версий.");
            }
        }
    }

    @Override
    protected void body() throws Exception {
        // Each deletion is a separate DeleteVersion run, which handles closing the project and
        // updating the tree.
        for (db_project_info i : target)
            Global.mainModule.getPass(PassCode.DeleteVersion).Do(i);
    }
}
