/*
 * Local implementation of the supervisor steps, working in one folder per project under the user's
 * local projects directory. That folder is shared by builds and runs, which is how a run finds the
 * binary a build kept. StartTask launches the starter in the background and records its PID.
 * CheckTask then polls for the DONE and TIMEOUT files it leaves. Afterwards the output, error and
 * time files are copied back to the task's own files.
 */
package zalleRex.GlobalData.Tasks.Supervisor.Local;

import Common.MainModule_;
import Common.Passes.Pass;
import Common.Utils.Utils_;

import zalleRex.GlobalData.Tasks.Supervisor.TaskSupervisor;
import zalleRex.GlobalData.Tasks.Task;
import zalleRex.GlobalData.Tasks.TaskState;
import zalleRex.GlobalData.User.User;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;

/**
 * Runs a task of a project on this machine, in the project's folder of the user's workspace,
 * with the starter and launcher built there; the steps of the remote tasks, on local files.
 */
public abstract class LocalTaskSupervisor<T extends Task> extends TaskSupervisor<T, Pass> {
    User getUser() {
        // The user is looked up by the task's user_id on each call.
        return MainModule_.instance.getDb().getTable(User.class).get(task.user_id);
    }

    protected File getProject() {
        // The same project always maps to the same folder, through its unique key.
        return new File(getUser().getLocalProjectsDir(), project.getUniqKey());
    }

    @Override
    protected void PrepareWorkspace() throws Exception {
        super.PrepareWorkspace();
        FileUtils.forceMkdir(getProject());
        // Marker files of an earlier task are removed so that CheckTask cannot see a stale DONE or
        // TIMEOUT and old times are not reported.
        for (String name : new String[]{"PID", "DONE", "TIMEOUT", "out.txt", "err.txt", "total_time"})
            FileUtils.deleteQuietly(new File(getProject(), name));
    }

    @Override
    protected void StartTask() throws Exception {
        File modules = getUser().getLocalModulesDir();
        // The starter gets, in order: the launcher path, the time limit, the path to kill, and the
        // task's command unquoted. A 40-second build reads: starter, launcher, 40, empty quotes,
        // make -j and the Kernels value.
        String command = String.join(" ", Utils_.DQuotes(new File(modules, "starter").getAbsolutePath()),
                Utils_.DQuotes(new File(modules, "launcher").getAbsolutePath()), String.valueOf(task.maxtime),
                Utils_.DQuotes(getCoupDeGrace()), task.getFullCommand());
        // waitFor waits only for the starter command to return. Its standard output goes to the
        // relative PID file, which resolves against the project folder.
        new ProcessBuilder("bash", "-c", command + " 1>PID").directory(getProject()).start().waitFor();
        // Trimmed so the PID has no trailing newline when passed to kill.
        task.PID = FileUtils.readFileToString(new File(getProject(), "PID"), StandardCharsets.UTF_8).trim();
        task.state = TaskState.Running;
    }

    @Override
    protected void CheckTask() throws Exception {
        // DONE is checked first, so if both files exist the task counts as Finished.
        if (new File(getProject(), "DONE").exists()) task.state = TaskState.Finished;
        else if (new File(getProject(), "TIMEOUT").exists()) task.state = TaskState.AbortedByTimeout;
    }

    @Override
    protected void AchieveResults() throws Exception {
        // Results are copied back under the same file names. Missing ones are skipped.
        for (File file : new File[]{task.getOutputFile(), task.getErrorsFile()}) {
            File result = new File(getProject(), file.getName());
            if (result.exists()) FileUtils.copyFile(result, file);
        }
    }

    @Override
    protected void AbortTask() throws Exception {
        // Sends SIGINT (signal 2) to the recorded PID.
        new ProcessBuilder("kill", "-2", task.PID).start().waitFor();
    }

    @Override
    protected void CalculatePerformanceTime() throws Exception {
        File time = new File(getProject(), "total_time");
        // Without a total_time file the task's time is left unchanged.
        if (time.exists()) {
            FileUtils.copyFile(time, task.getTimeFile());
            task.RefreshTime();
        }
    }
}
