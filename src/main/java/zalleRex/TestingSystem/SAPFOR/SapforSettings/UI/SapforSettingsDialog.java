/*
 * Dialog that edits one SapforSettings. fillFields copies the name and flags into the text fields,
 * validateFields checks the name, and ProcessResult writes both back into Result.
 */
package zalleRex.TestingSystem.SAPFOR.SapforSettings.UI;

import Common.Visual.Windows.Dialog.DBObjectDialog;

import zalleRex.TestingSystem.SAPFOR.SapforSettings.SapforSettings;

public class SapforSettingsDialog extends DBObjectDialog<SapforSettings, SapforSettingsFields> {

    public SapforSettingsDialog() {
        super(SapforSettingsFields.class);
    }

    @Override
    public int getDefaultHeight() {
        return 200;
    }

    @Override
    public int getDefaultWidth() {
        return 450;
    }

    @Override
    public void validateFields() {
        // The name is trimmed only for this check, so a name made only of spaces is rejected,
        // while ProcessResult stores the untrimmed text.
        if (fields.tfName.getText().trim().isEmpty())
            Log.Writeln_("Название параметров не может быть пустым");
    }

    @Override
    public void fillFields() {
        fields.tfName.setText(Result.description);
        fields.tfFlags.setText(Result.flags);
    }

    @Override
    public void ProcessResult() {
        Result.description = fields.tfName.getText();
        Result.flags = fields.tfFlags.getText();
    }
}
