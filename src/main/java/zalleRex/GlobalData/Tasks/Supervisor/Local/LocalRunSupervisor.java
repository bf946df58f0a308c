/*
 * Runs a built binary locally, extending the shared workspace preparation by writing the
 * configuration's DVM parameters to usr.par. It names the binary as the target to kill after a
 * timeout, and judges success from the DONE file that the launcher leaves.
 */
package zalleRex.GlobalData.Tasks.Supervisor.Local;

import zalleRex.GlobalData.Tasks.RunTask.RunTask;
import zalleRex.GlobalData.Tasks.TaskState;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;

/**
 * Runs the binary of a build on this machine, with the DVM parameters of its configuration in
 * usr.par; the run is done when its exit code is 0.
 */
public class LocalRunSupervisor extends LocalTaskSupervisor<RunTask> {
    @Override
    protected String getCoupDeGrace() {
        // Absolute path of the build's kept binary in the shared project folder.
        return new File(getProject(), task.getBinaryName()).getAbsolutePath();
    }

    @Override
    protected void PrepareWorkspace() throws Exception {
        super.PrepareWorkspace();
        // Rewritten before every run. It is empty when the configuration has no parameters.
        FileUtils.writeStringToFile(new File(getProject(), "usr.par"), task.getUsrPar(), StandardCharsets.UTF_8);
    }

    @Override
    protected void ValidateTaskResults() throws Exception {
        // Called only after CheckTask saw DONE, so the file exists. Trimming removes the newline:
        // "0\n" gives Done and "1" gives DoneWithErrors.
        task.state = FileUtils.readFileToString(new File(getProject(), "DONE"), StandardCharsets.UTF_8).trim().equals("0") ?
                TaskState.Done : TaskState.DoneWithErrors;
    }
}
