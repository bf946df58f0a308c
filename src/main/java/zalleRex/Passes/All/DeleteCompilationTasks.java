package zalleRex.Passes.All;

import Common.Passes.DeleteObjectsPass;
import Common.Utils.Utils_;

import zalleRex.GlobalData.Tasks.CompilationTask.CompilationTask;
import zalleRex.GlobalData.Tasks.RunTask.RunTask;

public class DeleteCompilationTasks extends DeleteObjectsPass<CompilationTask> {
    public DeleteCompilationTasks() {
        super(CompilationTask.class);
    }

    @Override
    protected void body() throws Exception {
        // Each task's run-task folders are removed from disk, followed by the task's own folder;
        // then the base body deletes the records, the run tasks with them.
        for (CompilationTask task : target) {
            for (RunTask runTask : task.getRunTasks().values()) {
                Utils_.forceDeleteWithCheck(runTask.getLocalWorkspace());
            }
            Utils_.forceDeleteWithCheck(task.getLocalWorkspace());
        }
        super.body();
    }
}
