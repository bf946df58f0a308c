package zalleRex.GlobalData.Tasks.Supervisor.Remote;

import Common.Utils.Utils_;

import zalleRex.GlobalData.RemoteFile.RemoteFile;
import zalleRex.GlobalData.Tasks.Supervisor.TaskSupervisor;
import zalleRex.GlobalData.Tasks.Task;
import zalleRex.GlobalData.Tasks.TaskState;
import zalleRex.Passes.SSH.ConnectionPass;

//Задача на вычисление/генерацию что-то на удалённой системе
public abstract class RemoteTaskSupervisor<T extends Task> extends TaskSupervisor<T,ConnectionPass>
{
    //корневая папка проектов на целевой системе
    protected RemoteFile getRemoteProjectsPath() { return new RemoteFile(pass.user.getRemoteProjectsPath(),true); }

    //папка проекта на целевой системе
    protected RemoteFile getRemoteProject() { return new RemoteFile(getRemoteProjectsPath().full_name,project.getUniqKey(),true); }

    //файл результирующего исполняемого файла на целевой системе
    protected RemoteFile getBinary() { return new RemoteFile(getRemoteProject().full_name,"0"); }

    //файл для хранения идентификатора запущенного процесса на целевой системе
    protected RemoteFile getPID() { return new RemoteFile(getRemoteProject().full_name,"PID"); }

    //файл для хранения времени исполнения задачи на целевой системе
    protected RemoteFile getRemoteTime() { return new RemoteFile(getRemoteProject().full_name,"total_time");}

    //файл для выходного потока на целевой системе
    protected RemoteFile getRemoteOutput() { return new RemoteFile(getRemoteProject().full_name,"out.txt");}

    //файл для потока ошибок на целевой системе
    protected RemoteFile getRemoteErrors() { return new RemoteFile(getRemoteProject().full_name,"err.txt");}

    //файл, сигнализирующий о нормальном завершении задачи на целевой системе
    public RemoteFile getDONE_file() { return new RemoteFile(getRemoteProject().full_name, "DONE");}

    //файл, сигнализирующий о преждевременном завершении задачи на целевой системе
    public RemoteFile getTIMEOUT_file() { return new RemoteFile(getRemoteProject().full_name, "TIMEOUT");}

    /**
     * Stale markers from a previous run would make CheckTask report the new task as finished or
     * timed out at once. They must go before the task starts.
     */
    protected void PrepareWorkspace() throws Exception
    {
        super.PrepareWorkspace();
        pass.user.connection.tryRM(getDONE_file());
        pass.user.connection.tryRM(getPID());
        pass.user.connection.tryRM(getTIMEOUT_file());

        // Cleared so that AchieveResults cannot fetch output left by an earlier run.
        pass.user.connection.tryRM(getRemoteOutput());
        pass.user.connection.tryRM(getRemoteErrors());
        pass.user.connection.tryRM(getRemoteTime());
    }

    /**
     * DONE is checked first, so if both markers exist the task counts as Finished. With neither,
     * the state is left unchanged.
     */
    protected void CheckTask() throws Exception
    {
        RemoteFile DONE = new RemoteFile(getRemoteProject(),"DONE");
        RemoteFile TIMEOUT = new RemoteFile(getRemoteProject(),"TIMEOUT");
        if(pass.user.connection.Exists(DONE)) task.state = TaskState.Finished;
        else if ((pass.user.connection.Exists(TIMEOUT))) task.state = TaskState.AbortedByTimeout;
    }



    protected void StartTask() throws Exception
    {
        // The started process writes its id to the "PID" file, the same name getPID() clears. The
        // returned id is what AbortTask kills.
        task.PID = pass.user.connection.startShellProcess(getRemoteProject(), "PID", getStartCommand());
        task.state = TaskState.Running;
    }

    protected void AchieveResults() throws Exception
    {
        // Both streams are fetched with the same limit of 10240.
        pass.user.connection.tryGetSingleFileWithMaxSize(getRemoteOutput(), task.getOutputFile(),10240);
        pass.user.connection.tryGetSingleFileWithMaxSize(getRemoteErrors(), task.getErrorsFile(),10240);
    }

    /**
     * kill -2 sends SIGINT to the id stored by StartTask.
     */
    protected void AbortTask() throws Exception { pass.user.connection.Command("kill -2 " + task.PID); }

    /**
     * Time is refreshed only when the file was actually fetched.
     */
    protected void CalculatePerformanceTime() throws Exception { if (pass.user.connection.tryGetSingleFileWithMaxSize(getRemoteTime(), task.getTimeFile(),0)) task.RefreshTime(); }

    //пути к launcher и starter
    public String getStarter() { return String.join("/",pass.user.workspace,"modules","starter"); }
    /**
     * Joined with "/" rather than the local separator, since these paths are on the target system.
     */
    public String getLauncher() { return String.join("/", pass.user.workspace, "modules", "launcher"); }

    //комманда для запуска процесса задачи
    protected String getStartCommand()
    {
        // Layout: starter, launcher, time limit, coup de grace file, then the task command. For
        // example: "ws/modules/starter" "ws/modules/launcher" 40 "…" <command>. The paths are
        // quoted to survive spaces. The task command is not quoted, so its own arguments stay
        // separate.
        String res = String.join (" ",
                Utils_.DQuotes(getStarter()),
                Utils_.DQuotes(getLauncher()),
                String.valueOf(task.maxtime),
                Utils_.DQuotes(getCoupDeGrace()),
                task.getFullCommand()
        );
        return res;
    }
}
