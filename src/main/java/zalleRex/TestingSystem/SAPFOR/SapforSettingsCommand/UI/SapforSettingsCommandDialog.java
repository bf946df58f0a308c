/*
 * An edit dialog for one command: fillFields preselects the command's pass in the combo box, and
 * ProcessResult writes the chosen pass back and binds the command to the settings entry that is
 * current in the settings table's UI.
 */
package zalleRex.TestingSystem.SAPFOR.SapforSettingsCommand.UI;

import Common.Visual.UI;
import Common.Visual.Windows.Dialog.DBObjectDialog;

import zalleRex.Global;
import zalleRex.Passes.PassCode;
import zalleRex.TestingSystem.SAPFOR.SapforSettings.SapforSettings;
import zalleRex.TestingSystem.SAPFOR.SapforSettingsCommand.SapforSettingsCommand;

public class SapforSettingsCommandDialog extends DBObjectDialog<SapforSettingsCommand, SapforSettingsCommandFields> {
    public SapforSettingsCommandDialog() {
        super(SapforSettingsCommandFields.class);
    }

    @Override
    public int getDefaultHeight() {
        return 250;
    }

    @Override
    public void fillFields() {
        UI.TrySelect(fields.cbPassCode, Result.passCode);
    }

    @Override
    public void ProcessResult() {
        Result.passCode = (PassCode) fields.cbPassCode.getSelectedItem();
        // The owner is taken from the current selection, not kept from the old value, so saving
        // assigns the command to whichever settings entry is selected.
        Result.sapforsettings_id = Global.testingServer.db.getTable(SapforSettings.class).getUI().getCurrent().id;

    }
}
