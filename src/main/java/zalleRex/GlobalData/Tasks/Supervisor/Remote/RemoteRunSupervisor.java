/*
 * Remote counterpart of LocalRunSupervisor, working through the user's connection on the remote
 * project folder that RemoteTaskSupervisor provides. It writes usr.par there, names the remote
 * binary to kill after a timeout, and reads the DONE file for the exit code.
 */
package zalleRex.GlobalData.Tasks.Supervisor.Remote;

import zalleRex.GlobalData.RemoteFile.RemoteFile;
import zalleRex.GlobalData.Tasks.RunTask.RunTask;
import zalleRex.GlobalData.Tasks.TaskState;

/**
 * Runs the binary of a build on a remote machine, with the DVM parameters of its configuration in
 * usr.par; the run is done when its exit code is 0.
 */
public class RemoteRunSupervisor extends RemoteTaskSupervisor<RunTask> {
    @Override
    protected String getCoupDeGrace() {
        // Full remote path of the build's kept binary inside the remote project folder.
        return new RemoteFile(getRemoteProject().full_name, task.getBinaryName()).full_name;
    }

    @Override
    protected void PrepareWorkspace() throws Exception {
        super.PrepareWorkspace();
        // Rewritten remotely before every run.
        pass.user.connection.writeToFile(task.getUsrPar(), new RemoteFile(getRemoteProject().full_name, "usr.par"));
    }

    @Override
    protected void ValidateTaskResults() throws Exception {
        // Same rule as the local check: only a trimmed "0" counts as Done.
        task.state = pass.user.connection.readFromFile(getDONE_file()).trim().equals("0") ? TaskState.Done : TaskState.DoneWithErrors;
    }
}
