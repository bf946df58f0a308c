/*
 * Deletes RunTask objects through the generic multi-object delete pass, then force-deletes each
 * deleted task's local workspace directory from disk.
 */
package zalleRex.Passes.All;

import Common.Passes.DeleteObjectsPass;
import Common.Utils.Utils_;

import zalleRex.GlobalData.Tasks.RunTask.RunTask;

public class DeleteRunTasks extends DeleteObjectsPass<RunTask> {

    public DeleteRunTasks() { super(RunTask.class);}

    @Override
    protected void body() throws Exception {
        // The base deletion runs first, and target then drives the workspace cleanup.
        super.body();
        for (RunTask task : target)
            Utils_.forceDeleteWithCheck(task.getLocalWorkspace());
    }
}
