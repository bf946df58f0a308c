/*
 * Runs apply on each file checked in the project's files tree and saves each file. Afterwards it
 * resets all SAPFOR analyses and refreshes the files view. canStart takes the value from its first
 * argument and the checked files, and refuses when none are checked.
 */
package zalleRex.Passes.Project;

import Common.Passes.Pass;

import zalleRex.Global;
import zalleRex.ProjectData.Files.DBProjectFile;

import java.util.Vector;

/**
 * Gives every file checked in the files tree the value Do(value) of one of its properties. The
 * analyses of the project are out of date afterwards.
 */
public abstract class SelectedFilesPass<T> extends Pass<T> {
    protected Vector<DBProjectFile> files = null;

    protected abstract void apply(DBProjectFile file);

    @Override
    protected boolean canStart(Object... args) throws Exception {
        target = (T) args[0];
        files = Global.mainModule.getProject().db.files.getSelectedItems();
        if (files.isEmpty()) {
            Log.Writeln_("Не отмечено ни одного файла.");
            return false;
        }
        return true;
    }

    @Override
    protected void body() throws Exception {
        for (DBProjectFile file : files) {
            apply(file);
            // Each file is written back right after apply changed it, through the database of the
            // project that owns it.
            file.father.db.Update(file);
        }
    }

    @Override
    protected void performDone() throws Exception {
        Global.mainModule.getSapfor().ResetAllAnalyses();
    }

    @Override
    protected void showDone() throws Exception {
        Global.mainModule.getUI().getMainWindow().getProjectWindow().RefreshProjectFiles();
    }
}
