/*
 * Sets the state of one project file, stores it through the database of the project that owns the
 * file, then drops all analyses and refreshes the files tree. canStart picks the target, and body
 * writes whatever getState returns, so subclasses change only that state.
 */
package zalleRex.Passes.All;

import Common.Passes.Pass;

import zalleRex.Current;
import zalleRex.Global;
import zalleRex.ProjectData.Files.DBProjectFile;
import zalleRex.ProjectData.Files.FileState;

/**
 * Takes a file back into the project: Do() for the file selected in the tree, Do(file) for the
 * given one. The analyses of the project are out of date afterwards.
 */
public class IncludeFile extends Pass<DBProjectFile> {
    @Override
    public String getIconPath() {
        return "/icons/Include.png";
    }

    /**
     * The state the file gets.
     */
    protected FileState getState() {
        return FileState.Undefined;
    }

    @Override
    protected boolean canStart(Object... args) throws Exception {
        // An explicit file argument takes priority and skips the selection check; it is cast
        // without checking its type.
        if (args.length > 0) {
            target = (DBProjectFile) args[0];
            return true;
        }
        // Otherwise the selected file is used; Check is given Log, and a failed check keeps the
        // pass from starting.
        if (Global.mainModule.Check(Log, Current.SelectedFile)) {
            target = Global.mainModule.getSelectedFile();
            return true;
        }
        return false;
    }

    @Override
    protected void body() throws Exception {
        // Only the state field changes; the record is written back through the database of the
        // file's father project.
        target.state = getState();
        target.father.db.Update(target);
    }

    @Override
    protected void performDone() throws Exception {
        // Which files belong to the project changes what the analyses see, so every analysis is
        // reset.
        Global.mainModule.getSapfor().ResetAllAnalyses();
    }

    @Override
    protected void showDone() throws Exception {
        Global.mainModule.getUI().getMainWindow().getProjectWindow().RefreshProjectFiles();
    }
}
