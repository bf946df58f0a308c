/*
 * Compiles the project by running make directly as a local process, tracked by an anonymous
 * LocalCompilationSupervisor that Perform drives with the task, this pass and the project.
 * StartTask launches make and records the start time and PID. CheckTask ends the run on timeout
 * and, once the process has exited, writes the elapsed seconds and the final state. AbortTask
 * kills the process. The process and start fields are shared by the three methods, so StartTask
 * has to come first.
 */
package zalleRex.Passes.All;

import zalleRex.Global;
import zalleRex.GlobalData.GlobalDatabase;
import zalleRex.GlobalData.Settings.SettingName;
import zalleRex.GlobalData.Tasks.Supervisor.Local.LocalCompilationSupervisor;
import zalleRex.GlobalData.Tasks.TaskState;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;

/**
 * Compiles the project on this machine under Windows: Do(task, project). The user's workspace has
 * no starter and launcher there, so make.exe of the global settings runs in the project's folder
 * itself, and is stopped when the task's time is out.
 */
public class WindowsLocalCompilation extends LinuxLocalCompilation {
    @Override
    protected void body() throws Exception {
        GlobalDatabase db = Global.mainModule.getDb();
        new LocalCompilationSupervisor() {
            Process process;
            long start;

            @Override
            protected void StartTask() throws Exception {
                start = System.currentTimeMillis();
                // With Kernels set to 4 this runs "<make> -j 4" in the project folder, and its
                // output and errors go to out.txt and err.txt there.
                process = new ProcessBuilder(db.settings.get(SettingName.LocalMakePathWindows).toString(), "-j",
                        db.settings.get(SettingName.Kernels).toString()).directory(getProject())
                        .redirectOutput(new File(getProject(), "out.txt")).redirectError(new File(getProject(), "err.txt")).start();
                task.PID = String.valueOf(process.pid());
                task.state = TaskState.Running;
            }

            @Override
            protected void CheckTask() throws Exception {
                boolean timeout = process.isAlive() && (System.currentTimeMillis() - start > task.maxtime * 1000L);
                // Waiting for the kill makes isAlive false below, so a timed-out run is closed in
                // this same check.
                if (timeout) process.destroyForcibly().waitFor();
                if (!process.isAlive()) {
                    FileUtils.writeStringToFile(new File(getProject(), "total_time"),
                            String.valueOf((System.currentTimeMillis() - start) / 1000.0), StandardCharsets.UTF_8);
                    task.state = timeout ? TaskState.AbortedByTimeout : TaskState.Finished;
                }
            }

            @Override
            protected void AbortTask() throws Exception {
                process.destroyForcibly().waitFor();
            }
        }.Perform(target, this, project);
    }
}
