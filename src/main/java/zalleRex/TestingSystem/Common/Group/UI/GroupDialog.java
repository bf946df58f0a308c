/*
 * Dialog that edits a Group's name, test type and language through a GroupFields panel. fillFields
 * loads the current Result into the controls, and ProcessResult writes the chosen values back into
 * Result.
 */
package zalleRex.TestingSystem.Common.Group.UI;

import Common.Visual.UI;
import Common.Visual.Windows.Dialog.DBObjectDialog;

import zalleRex.ProjectData.LanguageName;
import zalleRex.TestingSystem.Common.Group.Group;
import zalleRex.TestingSystem.Common.Test.TestType;

public class GroupDialog extends DBObjectDialog<Group, GroupFields> {


    public GroupDialog()
    {
        super(GroupFields.class);
    }

    @Override
    public int getDefaultHeight() {
        return 250;
    }

    @Override
    public int getDefaultWidth() {
        return 400;
    }

    @Override
    public void validateFields() {

    }

    @Override
    public void fillFields() {
        fields.tfName.setText(Result.description);
        UI.TrySelect(fields.cbType, Result.type);
        UI.TrySelect(fields.cbLanguage, Result.language);
    }

    @Override
    public void ProcessResult() {
        Result.description = fields.tfName.getText();
        // These casts hold because GroupFields puts only TestType and LanguageName items into the
        // two combo boxes.
        Result.type = (TestType) fields.cbType.getSelectedItem();
        Result.language = (LanguageName) fields.cbLanguage.getSelectedItem();
    }
}
