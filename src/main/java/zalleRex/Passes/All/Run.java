/*
 * Prepares and performs runs of the current project. canStart gathers the project, machine, user
 * and run configuration and finds a finished compilation for them. performPreparation creates and
 * stores one RunTask per processor grid, and ServerAction hands each task to a local or remote run
 * supervisor. Connect is skipped for local machines, so both kinds of machine use the same steps,
 * and every later step reads the fields that canStart fills.
 */
package zalleRex.Passes.All;

import Common.Utils.Utils_;

import zalleRex.Current;
import zalleRex.Global;
import zalleRex.GlobalData.GlobalDatabase;
import zalleRex.GlobalData.Machine.Machine;
import zalleRex.GlobalData.Machine.MachineType;
import zalleRex.GlobalData.RunConfiguration.RunConfiguration;
import zalleRex.GlobalData.Tasks.CompilationTask.CompilationTask;
import zalleRex.GlobalData.Tasks.RunTask.RunTask;
import zalleRex.GlobalData.Tasks.Supervisor.Local.LocalRunSupervisor;
import zalleRex.GlobalData.Tasks.Supervisor.Remote.RemoteRunSupervisor;
import zalleRex.GlobalData.Tasks.TaskState;
import zalleRex.GlobalData.User.User;
import zalleRex.GlobalData.User.UserState;
import zalleRex.Passes.SSH.ConnectionPass;
import zalleRex.ProjectData.Project.db_project_info;

import java.util.Vector;

/**
 * Runs the last successful build of the current project on the current machine with the current
 * run configuration: a run for each grid of processors that the configuration gives, each within
 * the project's run time limit.
 */
public class Run extends ConnectionPass<Vector<RunTask>> {
    db_project_info project;
    RunConfiguration configuration;
    CompilationTask compilation;

    GlobalDatabase db() {
        return Global.mainModule.getDb();
    }

    @Override
    protected boolean needsAnimation() {
        return true;
    }

    @Override
    protected boolean canStart(Object... args) throws Exception {
        if (!Global.mainModule.Check(Log, Current.Project) || !db().CheckCurrent(Log, Machine.class, User.class, RunConfiguration.class))
            return false;
        project = Global.mainModule.getProject();
        machine = db().machines.getUI().getCurrent();
        user = db().users.getUI().getCurrent();
        configuration = db().runConfigurations.getUI().getCurrent();
        // An uninitialized user only adds a message; whether the pass starts is decided at the end
        // from Log.
        if (user.state != UserState.ready_to_work)
            Log.Writeln_("Пользователь " + Utils_.Brackets(user.login) + " не проинициализирован");
        compilation = null;
        // The last matching task in the table's iteration order is kept, and it must be Done and
        // belong to the same project, machine and user.
        for (CompilationTask task : db().compilationTasks.Data.values())
            if (task.belongsToProject(project) && (task.machine_id == machine.id) && (task.user_id == user.id) && task.state.equals(TaskState.Done))
                compilation = task;
        if (compilation == null)
            Log.Writeln_("Проект не был успешно скомпилирован на этой машине");
        // All problems are gathered before this return, so the user sees all of them together; any
        // message in Log stops the pass.
        return Log.isEmpty();
    }

    @Override
    protected void performPreparation() throws Exception {
        Vector<Vector<Integer>> grids = new Vector<>();
        // grids starts with one empty grid for gen_rec to build on, and each vector left in grids
        // afterwards becomes one run.
        grids.add(new Vector<>());
        RunConfiguration.gen_rec(RunConfiguration.getBounds(configuration.minMatrix), RunConfiguration.getBounds(configuration.maxMatrix),
                grids, 0, configuration.dim, configuration.cube);
        target = new Vector<>();
        for (Vector<Integer> grid : grids) {
            RunTask task = new RunTask();
            task.machine_id = machine.id;
            task.user_id = user.id;
            task.compilationtask_id = compilation.id;
            task.run_configuration_id = configuration.id;
            task.project_path = project.Home.getAbsolutePath();
            task.project_description = project.description;
            // Each size after the first gets a space before it, so from an empty matrix a grid of
            // 2 and 4 gives "2 4".
            for (Integer size : grid) task.matrix += (task.matrix.isEmpty() ? "" : " ") + size;
            task.CompleteSummary(project.run_maxtime);
            // Every task is inserted into the database before any run starts, so all of them exist
            // even if a later run fails.
            db().Insert(task);
            target.add(task);
        }
    }

    /**
     * This machine is not connected to.
     */
    @Override
    protected void Connect() throws Exception {
        if (!machine.type.equals(MachineType.Local)) super.Connect();
    }

    @Override
    protected void ServerAction() throws Exception {
        // Tasks run one after another in grid order, and each gets a new supervisor chosen by the
        // machine type.
        for (RunTask task : target)
            if (machine.type.equals(MachineType.Local)) new LocalRunSupervisor().Perform(task, this, project);
            else new RemoteRunSupervisor().Perform(task, this, project);
    }

    @Override
    protected void showFinish() throws Exception {
        // The run tasks table is shown at the last task's key only when at least one task was
        // made.
        if (!target.isEmpty()) db().runTasks.ShowUI(target.lastElement().getPK());
        Global.mainModule.getUI().getDebugWindow().ShowLastRunTask();
    }
}
