/*
 * Edits only a profile's description through one text field. A blank or whitespace-only text is
 * refused, and the stored text is trimmed.
 */
package zalleRex.GlobalData.SapforProfile.UI;

import Common.Visual.Windows.Dialog.DBObjectDialog;
import Common.Visual.Windows.Dialog.DialogTextField;

import zalleRex.GlobalData.SapforProfile.SapforProfile;

/**
 * Edits the description of a profile.
 */
public class SapforProfileDialog extends DBObjectDialog<SapforProfile, DialogTextField> {
    public SapforProfileDialog() {
        super(DialogTextField.class);
    }

    @Override
    public int getDefaultHeight() {
        return 130;
    }

    @Override
    public void fillFields() {
        fields.setText(Result.description);
    }

    @Override
    public void validateFields() {
        if (fields.getText().trim().isEmpty())
            Log.Writeln_("Описание профиля не может быть пустым");
    }

    @Override
    public void ProcessResult() {
        // Trimmed, so " a " is stored as "a".
        Result.description = fields.getText().trim();
    }
}
