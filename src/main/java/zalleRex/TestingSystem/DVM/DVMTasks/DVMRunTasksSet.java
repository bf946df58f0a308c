/*
 * Holds, in memory only, the run tasks of one DVM package for the testing window. ShowDVMPackage
 * or ShowNoPackage first empties the set, may then fill it from the package JSON, and finally
 * redraws the DVMRunTasksForm that createUI builds.
 */
package zalleRex.TestingSystem.DVM.DVMTasks;

import Common.Database.Tables.DataSet;
import Common.Visual.DataSetControlForm;

import zalleRex.TestingSystem.DVM.DVMPackage.DVMPackage;
import zalleRex.TestingSystem.DVM.DVMTasks.UI.DVMRunTasksForm;

import javax.swing.JPanel;

/**
 * The run tasks of the package shown in the testing window, read from its downloaded JSON. Not a
 * table: nothing here is stored in the database.
 */
public class DVMRunTasksSet extends DataSet<Integer, DVMRunTask> {

    public DVMRunTasksSet() {
        super(Integer.class, DVMRunTask.class);
    }

    @Override
    public String getSingleDescription() {
        return "задача";
    }

    @Override
    public String getPluralDescription() {
        return "задачи";
    }

    @Override
    protected DataSetControlForm createUI(JPanel mountPanel) {
        return new DVMRunTasksForm(this, mountPanel);
    }

    /**
     * Shows every run task of a downloaded package; a package not downloaded yet shows none.
     */
    public void ShowDVMPackage(DVMPackage dvmPackage) throws Exception {
        // Cleared first so that tasks of the previously shown package never linger, even when this
        // package is not loaded.
        clear();
        if (dvmPackage.isLoaded()) {
            dvmPackage.readJson();
            // Run tasks sit under their compilation tasks and are flattened into one map keyed by
            // run task id, so a repeated id keeps only the last task read.
            for (DVMCompilationTask compilationTask : dvmPackage.package_json.compilationTasks)
                for (DVMRunTask runTask : compilationTask.runTasks)
                    Data.put(runTask.id, runTask);
            // Drops the parsed JSON from the package; the run task objects stay reachable through
            // Data.
            dvmPackage.package_json = null;
        }
        ShowUI();
    }

    public void ShowNoPackage() {
        clear();
        ShowUI();
    }
}
