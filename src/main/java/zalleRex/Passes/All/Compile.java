/*
 * Compiles the current project on the current machine with the current user and makefile. canStart
 * checks and stores these selections; performPreparation records a new inactive CompilationTask in
 * the database and clears its local workspace; body hands that task to a compilation pass chosen
 * by machine type. validate treats the run as successful only if that subpass is done.
 */
package zalleRex.Passes.All;

import Common.Passes.Pass;
import Common.Passes.PassException;
import Common.Utils.Utils_;

import zalleRex.Current;
import zalleRex.Global;
import zalleRex.GlobalData.Machine.Machine;
import zalleRex.GlobalData.Makefile.Makefile;
import zalleRex.GlobalData.Tasks.CompilationTask.CompilationTask;
import zalleRex.GlobalData.Tasks.TaskState;
import zalleRex.GlobalData.User.User;
import zalleRex.GlobalData.User.UserState;
import zalleRex.Passes.PassCode;
import zalleRex.ProjectData.LanguageName;
import zalleRex.ProjectData.Project.db_project_info;

public class Compile extends Pass<db_project_info> {

    Pass subpass = null;
    CompilationTask compilationTask = null;
    Machine machine = null;
    User user = null;
    Makefile makefile = null;

    @Override
    protected PassCode necessary() {
        // Fortran projects need SPF_ParseFilesWithOrder done first; other languages need no
        // earlier pass.
        if(Global.mainModule.getProject().languageName.equals(LanguageName.fortran)){
            return PassCode.SPF_ParseFilesWithOrder;
        } else {
            return null;
        }
    }

    @Override
    public String getIconPath() {
        return "/Common/icons/BlueStart.png";
    }

    @Override
    public String getButtonText() {
        return "";
    }

    @Override
    protected boolean canStart(Object... args) {
        // The reads of the current Machine, User and Makefile below rely on CheckCurrent having
        // confirmed that each has a current selection.
        if(Global.mainModule.Check(Log, Current.Project) && Global.mainModule.getDb().CheckCurrent(Log, Machine.class, User.class, Makefile.class)){
            target = Global.mainModule.getProject();
            machine = Global.mainModule.getDb()
                    .getTable(Machine.class)
                    .getUI()
                    .getCurrent();
            user = Global.mainModule.getDb()
                    .getTable(User.class)
                    .getUI()
                    .getCurrent();
            makefile = Global.mainModule.getDb()
                    .getTable(Makefile.class)
                    .getUI()
                    .getCurrent();
            // Cleared so that a subpass or task from an earlier run is not seen by validate or
            // showFinish.
            subpass = null;
            compilationTask = null;

            // An unready user only writes to Log, but that leaves Log non-empty and so blocks the
            // start at the return below.
            if (user.state != UserState.ready_to_work) {
                Log.Writeln_("Пользователь " + Utils_.Brackets(user.login) +
                                " не проинициализирован\n" +
                                "Перейдите на вкладку 'Настройки компиляции и запуска',\n" +
                                " и выполните команду 'Инициализация пользователя'\n");
            }

            // Validate reports makefile problems into Log; the pass starts only if no check logged
            // anything.
            makefile.Validate(Log);
            return Log.isEmpty();
        }
        return false;
    }

    @Override
    protected void performPreparation() throws Exception {
        // The task keeps the ids of the machine, user and makefile plus the project's path and
        // description.
        compilationTask = new CompilationTask();
        compilationTask.machine_id = machine.id;
        compilationTask.user_id =   user.id;
        compilationTask.makefile_id = makefile.id;
        compilationTask.project_path = target.Home.getAbsolutePath();
        compilationTask.project_description = target.description;

        // CompleteSummary receives the project's compilation_maxtime before the task is inserted.
        compilationTask.CompleteSummary(target.compilation_maxtime);
        compilationTask.state = TaskState.Inactive;
        Global.mainModule.getDb().Insert(compilationTask);

        // Any local workspace already present for this task is deleted before compilation begins.
        Utils_.forceDeleteWithCheck(compilationTask.getLocalWorkspace());
    }

    @Override
    protected void showPreparation() throws Exception {
       Global.mainModule.getDb().compilationTasks.ShowUI(compilationTask.getPK());
    }

    @Override
    protected void body() throws Exception {

        // Local machines use the Windows or Linux local pass by host OS; Undefined and MVS_cluster
        // throw, leaving subpass null; every other type compiles remotely.
        switch (machine.type){
            case Local:
                if(Utils_.isWindows()){
                    subpass = Global.mainModule.getPass(PassCode.WindowsLocalCompilation);
                } else
                {
                    subpass = Global.mainModule.getPass(PassCode.LinuxLocalCompilation);
                }
                break;
            case Undefined:
            case MVS_cluster:{
                throw new PassException("Компиляция не реализована " +
                        "для типа машины " + Utils_.DQuotes(machine.type));

            }
            default:{
                subpass = Global.mainModule.getPass(PassCode.RemoteCompilation);
                break;
            }
        }
        // The chosen subpass receives the stored task and the current project.
        subpass.Do(compilationTask, Global.mainModule.getProject());
    }

    @Override
    protected boolean validate() {
        // Fails when body threw before a subpass was chosen, or when the subpass did not finish.
        return subpass != null && subpass.isDone();
    }

    @Override
    protected void showFinish() throws Exception {
        // Both the task table and the debug window are refreshed to show this compilation's
        // result.
        Global.mainModule.getDb().compilationTasks.ShowUI(compilationTask.getPK());
        Global.mainModule.getUI().getDebugWindow().ShowLastCompilationTask();
    }

}
