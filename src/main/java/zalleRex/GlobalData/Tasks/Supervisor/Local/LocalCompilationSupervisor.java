package zalleRex.GlobalData.Tasks.Supervisor.Local;

import Common.MainModule_;
import Common.Passes.Pass;
import Common.Utils.Utils_;

import zalleRex.GlobalData.Tasks.CompilationTask.CompilationTask;
import zalleRex.GlobalData.Tasks.Supervisor.TaskSupervisor;
import zalleRex.GlobalData.Tasks.TaskState;
import zalleRex.GlobalData.User.User;
import zalleRex.ProjectData.Project.db_project_info;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;

/**
 * Compiles a project on this machine, in the user's workspace, with the starter and launcher
 * built there; the steps of the remote compilation, on local files.
 */
public class LocalCompilationSupervisor extends TaskSupervisor<CompilationTask, Pass> {
    User getUser() {
        return MainModule_.instance.getDb().getTable(User.class).get(task.user_id);
    }

    File getProject() {
        return new File(getUser().getLocalProjectsDir(), project.getUniqKey());
    }

    File getBinary() {
        return new File(getProject(), "0");
    }

    /**
     * The project's active files, its folders kept; newer files replace older ones.
     */
    void Synchronize(File local_dir, File dst) throws Exception {
        FileUtils.forceMkdir(dst);
        for (File dir : project.getSubdirectoriesSimple(local_dir))
            Synchronize(dir, new File(dst, dir.getName()));
        for (File file : project.getActiveFilesForSynchronization(local_dir, false)) {
            File copy = new File(dst, file.getName());
            if (!copy.exists() || file.lastModified() > copy.lastModified()) FileUtils.copyFile(file, copy);
        }
    }

    @Override
    protected void PrepareWorkspace() throws Exception {
        super.PrepareWorkspace();
        Synchronize(project.Home, getProject());
        if (!task.binary_name.isEmpty()) FileUtils.deleteQuietly(new File(getProject(), task.binary_name));
        for (String name : new String[]{"0", "PID", "DONE", "TIMEOUT", "out.txt", "err.txt", "total_time"})
            FileUtils.deleteQuietly(new File(getProject(), name));
        FileUtils.writeStringToFile(new File(getProject(), "Makefile"), task.getMakefile().Generate(project), StandardCharsets.UTF_8);
    }

    @Override
    protected void StartTask() throws Exception {
        File modules = getUser().getLocalModulesDir();
        String command = String.join(" ", Utils_.DQuotes(new File(modules, "starter").getAbsolutePath()),
                Utils_.DQuotes(new File(modules, "launcher").getAbsolutePath()), String.valueOf(task.maxtime),
                Utils_.DQuotes(getCoupDeGrace()), task.getFullCommand());
        new ProcessBuilder("bash", "-c", command + " 1>PID").directory(getProject()).start().waitFor();
        task.PID = FileUtils.readFileToString(new File(getProject(), "PID"), StandardCharsets.UTF_8).trim();
        task.state = TaskState.Running;
    }

    @Override
    protected void CheckTask() throws Exception {
        if (new File(getProject(), "DONE").exists()) task.state = TaskState.Finished;
        else if (new File(getProject(), "TIMEOUT").exists()) task.state = TaskState.AbortedByTimeout;
    }

    @Override
    protected void AchieveResults() throws Exception {
        for (File file : new File[]{task.getOutputFile(), task.getErrorsFile()}) {
            File result = new File(getProject(), file.getName());
            if (result.exists()) FileUtils.copyFile(result, file);
        }
    }

    @Override
    protected void AbortTask() throws Exception {
        new ProcessBuilder("kill", "-2", task.PID).start().waitFor();
    }

    @Override
    protected void CalculatePerformanceTime() throws Exception {
        File time = new File(getProject(), "total_time");
        if (time.exists()) {
            FileUtils.copyFile(time, task.getTimeFile());
            task.RefreshTime();
        }
    }

    @Override
    protected void ValidateTaskResults() throws Exception {
        if (getBinary().exists()) {
            File renamed = new File(getProject(), Utils_.getDateName("spf_0"));
            FileUtils.moveFile(getBinary(), renamed);
            task.binary_name = renamed.getName();
            task.state = TaskState.Done;
        } else task.state = TaskState.DoneWithErrors;
        task.AnalyzeResultsTexts(project);
    }
}
