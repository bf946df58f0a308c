/*
 * Hands a compilation task and its project to a new LocalCompilationSupervisor together with this
 * pass, and asks for the animation while it works.
 */
package zalleRex.Passes.All;

import Common.Passes.Pass;

import zalleRex.GlobalData.Tasks.CompilationTask.CompilationTask;
import zalleRex.GlobalData.Tasks.Supervisor.Local.LocalCompilationSupervisor;
import zalleRex.ProjectData.Project.db_project_info;

/**
 * Compiles the project on this machine: Do(task, project).
 */
public class LinuxLocalCompilation extends Pass<CompilationTask> {
    db_project_info project;

    @Override
    protected boolean needsAnimation() {
        return true;
    }

    @Override
    protected boolean canStart(Object... args) throws Exception {
        // Both arguments are required and are cast without checks; with fewer than two arguments
        // the array access throws.
        target = (CompilationTask) args[0];
        project = (db_project_info) args[1];
        return true;
    }

    @Override
    protected void body() throws Exception {
        new LocalCompilationSupervisor().Perform(target, this, project);
    }
}
