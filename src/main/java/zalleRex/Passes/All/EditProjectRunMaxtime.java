/*
 * Shows a dialog with the current project's run limit, then stores the value the user chose and
 * saves the project.
 */
package zalleRex.Passes.All;

import Common.Visual.Windows.Dialog.SessionMaxtimeDialog;

import zalleRex.Passes.Project.CurrentProjectPass;

/**
 * Sets the time limit of the current project's runs, in seconds.
 */
public class EditProjectRunMaxtime extends CurrentProjectPass {
    int maxtime;

    @Override
    protected boolean canStart(Object... args) throws Exception {
        // The base check sets target to the current project and fails without one.
        if (!super.canStart(args))
            return false;
        SessionMaxtimeDialog dialog = new SessionMaxtimeDialog() {
            @Override
            public void InitFields() {
                super.InitFields();
                // The dialog opens with the project's present limit.
                fields.setValue(target.run_maxtime);
            }
        };
        if (!dialog.ShowDialog(getDescription()))
            return false;
        // Kept in a field because body runs after canStart has returned.
        maxtime = dialog.Result;
        return true;
    }

    @Override
    protected void body() throws Exception {
        target.run_maxtime = maxtime;
        // The new limit is saved to the project's row.
        target.Update();
    }
}
