/*
 * Deletes every compilation task and run task that belongs to the current project, removing each
 * task's local workspace from disk before deleting its database record. The UI of both task tables
 * is cleared before the pass and shown again once it finishes.
 */
package zalleRex.Passes.All;

import Common.Utils.Utils_;

import zalleRex.Global;
import zalleRex.GlobalData.Tasks.Task;
import zalleRex.Passes.Project.CurrentProjectPass;

import java.util.Vector;
import java.util.stream.Collectors;

public class DeleteDebugResults extends CurrentProjectPass {
    @Override
    protected void showPreparation() throws Exception {
        Global.mainModule.getDb().compilationTasks.ClearUI();
        Global.mainModule.getDb().runTasks.ClearUI();
    }

    @Override
    protected void body() throws Exception {
        // Matching tasks from both tables go into one list first; the deletion loop then walks
        // this list rather than the tables' own collections.
        Vector<Task> toDelete = Global.mainModule.getDb().compilationTasks.Data.values()
                .stream()
                .filter(task -> task.belongsToProject(target))
                .collect(Collectors.toCollection(Vector::new));
        Global.mainModule.getDb().runTasks.Data.values()
                .stream()
                .filter(task -> task.belongsToProject(target))
                .forEach(toDelete::add);
        for (Task task : toDelete) {
            Utils_.forceDeleteWithCheck(task.getLocalWorkspace());
            Global.mainModule.getDb().Delete(task);
        }
    }
    @Override
    protected void showFinish() throws Exception {
        Global.mainModule.getDb().compilationTasks.ShowUI();
        Global.mainModule.getDb().runTasks.ShowUI();
    }
}
