/*
 * Builds a compilation task and its project over an SSH connection. canStart loads the task's
 * machine and user records by id from the main database, and ServerAction hands the task, this
 * pass and the project to a RemoteCompilationSupervisor.
 */
package zalleRex.Passes.All;

import Common.MainModule_;

import zalleRex.GlobalData.Machine.Machine;
import zalleRex.GlobalData.Tasks.CompilationTask.CompilationTask;
import zalleRex.GlobalData.Tasks.Supervisor.Remote.RemoteCompilationSupervisor;
import zalleRex.GlobalData.User.User;
import zalleRex.Passes.SSH.ConnectionPass;
import zalleRex.ProjectData.Project.db_project_info;

/**
 * Compiles the project on the task's machine over SSH: Do(task, project).
 */
public class RemoteCompilation extends ConnectionPass<CompilationTask> {
    db_project_info project;

    @Override
    protected boolean needsAnimation() {
        return true;
    }

    @Override
    protected boolean canStart(Object... args) throws Exception {
        target = (CompilationTask) args[0];
        project = (db_project_info) args[1];
        // machine and user come from the ids stored in the task, not from the current selection,
        // so the connection goes to the machine and account recorded in the task.
        machine = MainModule_.instance.getDb().getTable(Machine.class).get(target.machine_id);
        user = MainModule_.instance.getDb().getTable(User.class).get(target.user_id);
        return true;
    }

    @Override
    protected void ServerAction() throws Exception {
        new RemoteCompilationSupervisor().Perform(target, this, project);
    }
}
