/*
 * Every pass built on this one needs a current project: canStart checks for it and, when there is
 * one, makes it the target, so subclasses can use target from body on.
 */
package zalleRex.Passes.Project;

import Common.Passes.Pass;

import zalleRex.Current;
import zalleRex.Global;
import zalleRex.ProjectData.Project.db_project_info;

/**
 * A pass over the current project: it does not start without one, and its target is that project.
 */
public abstract class CurrentProjectPass extends Pass<db_project_info> {
    @Override
    protected boolean canStart(Object... args) throws Exception {
        // Check writes to Log when there is no current project, and the pass refuses.
        if (Global.mainModule.Check(Log, Current.Project)) {
            target = Global.mainModule.getProject();
            return true;
        }
        return false;
    }
}
