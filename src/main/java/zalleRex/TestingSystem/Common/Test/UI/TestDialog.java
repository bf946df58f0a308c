/*
 * Dialog for a test's description and dimension bounds. fillFields copies the current Result into
 * the fields. validateFields checks a new test against the selected group. ProcessResult writes
 * the fields back.
 */
package zalleRex.TestingSystem.Common.Test.UI;

import Common.Visual.Windows.Dialog.DBObjectDialog;

import zalleRex.Global;
import zalleRex.TestingSystem.Common.Group.Group;
import zalleRex.TestingSystem.Common.Test.Test;

public class TestDialog extends DBObjectDialog<Test, TestFields> {

    public TestDialog() {
        super(TestFields.class);
    }

    @Override
    public int getDefaultHeight() {
        return 200;
    }

    @Override
    public int getDefaultWidth() {
        return 400;
    }

    @Override
    public void validateFields() {
        // Only on creation: the open project's language must equal the language of the group
        // currently selected in the group table, otherwise a message naming the group's language
        // goes to Log.
        if (!edit)
            if (!Global.testingServer.db.getTable(Group.class).getUI().getCurrent().language.equals(Global.mainModule.getProject().languageName ))
                Log.Writeln_("В текущую группу могут войти только тесты на языке "+Global.testingServer.db.getTable(Group.class).getUI().getCurrent().language);
    }

    @Override
    public void fillFields() {
        fields.tfName.setText(Result.description);
        fields.sMinDim.setValue(Result.min_dim);
        fields.sMaxDim.setValue(Result.max_dim);
    }

    @Override
    public void ProcessResult() {
        Result.description=fields.tfName.getText();
        // Spinner values are cast to int, so the spinners must hold Integer values or the cast
        // fails.
        Result.min_dim=(int)fields.sMinDim.getValue();
        Result.max_dim=(int) fields.sMaxDim.getValue();
        // Sender name and email come from the current account and are set only for a new test, so
        // editing leaves the stored sender as it was.
        if (!edit) {
            Result.sender_name= Global.mainModule.getAccount().name;
            Result.sender_address=Global.mainModule.getAccount().email;
        }
    }
}
