/*
 * Deletes one version's home directory from disk and then detaches the version from the versions
 * tree. canStart takes the version from its argument without asking, or uses the current version
 * after a confirmation when the UI is active. Preparation closes the current project if it lives
 * under the version. The body deletes the folder, and performDone unlinks the version from its
 * parent or clears the root.
 */
package zalleRex.Passes.All;

import Common.Passes.Pass;
import Common.Utils.Utils_;
import Common.Visual.UI;

import zalleRex.Current;
import zalleRex.Global;
import zalleRex.Passes.PassCode;
import zalleRex.ProjectData.Project.db_project_info;

public class DeleteVersion extends Pass<db_project_info> {
    /**
     * Captured in performDone from target.parent to update that parent's tree and version map.
     */
    db_project_info parent;
    /**
     * True when the deleted version is the current one, so performDone clears Current.Version.
     */
    boolean current;

    @Override
    public String getIconPath() {
        return "/Common/icons/Delete.png";
    }

    @Override
    protected boolean canStart(Object... args) {
        // An explicit argument, as DeleteSelectedVersions passes it, skips the dialog; current is
        // derived by comparing home directories.
        if (args.length > 0) {
            target = (db_project_info) args[0];
            current = Global.mainModule.getVersion() != null && Global.mainModule.getVersion().Home.equals(target.Home);
            return true;
        }
        else
        if ((target = Global.mainModule.getVersion()) == null)
            return false;
        else
        if (UI.isActive() && !UI.Warning("Удалить " + (Global.mainModule.HasProject() && target.Home.equals(Global.mainModule.getProject().Home) ? "текущий проект" : "версию ") + Utils_.Brackets(target.name)))
            return false;
        else {
            current = true;
            return true;
        }
    }

    @Override
    protected void performPreparation() throws Exception {
        // The parent gets a chance to update its last-modification state before the version is
        // removed.
        if (target.parent != null)
            target.parent.checkLastModification(target);
        if (Global.mainModule.HasProject())
        if (Global.mainModule.getProject().Home.getAbsolutePath().startsWith(target.Home.getAbsolutePath())) {
            Global.mainModule.getPass(PassCode.CloseCurrentProject).Do();
        }
        if (UI.isActive())
            Global.mainModule.getUI().getVersionsWindow().RemoveVersionFromComparison(target);
    }

    @Override
    protected void body() throws Exception {
        // Deletes the whole home directory; the tree and Current values are updated only
        // afterwards, in performDone.
        Utils_.forceDeleteWithCheck(target.Home);
    }

    @Override
    protected void performDone() throws Exception {
        parent = target.parent;
        if (current)
            Global.mainModule.set(Current.Version, null);
        // With a parent, the node leaves the tree and the entry keyed by target.name leaves
        // parent.versions; without one, Current.Root is cleared.
        if (parent != null) {
            Global.mainModule.getUI().getVersionsWindow().getVersionsForm().getTree().RemoveNode(target.node);
            parent.versions.remove(target.name);
        }
        else
            Global.mainModule.set(Current.Root, null);
    }
}
