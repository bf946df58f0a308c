/*
 * Dialog for adding or editing a User. fillFields copies the record into the UserFields form, and
 * validateFields rejects an empty login. ProcessResult writes the form back, binds the user to the
 * machine currently selected in the machine table and always sets password authentication.
 */
package zalleRex.GlobalData.User.UI;

import Common.MainModule_;
import Common.Visual.Windows.Dialog.DBObjectDialog;

import zalleRex.GlobalData.Machine.Machine;
import zalleRex.GlobalData.Machine.MachineType;
import zalleRex.GlobalData.User.User;
import zalleRex.GlobalData.User.UserAuthentication;

public class UserDialog extends DBObjectDialog<User, UserFields>
{
    public UserDialog() { super(UserFields.class); }

    @Override
    public void SetEditLimits() { fields.tfLogin.setEditable(false); }

    @Override
    public void fillFields()
    {
        //блокирование поля ввода имени для локальной машины
        if(MainModule_.instance.getDb().getTable(Machine.class).getUI().getCurrent().type.equals(MachineType.Local))
        {
            // For a local machine the stored login is overwritten with a fixed label before being
            // shown, and the field is locked.
            Result.login = "этот пользователь";
            fields.tfLogin.setEditable(false);
        }
        fields.tfLogin.setText(Result.login);
        fields.tfPassword.setText(Result.password);
        fields.tfWorkspace.setText(Result.workspace);
    }

    @Override
    public void validateFields()
    {
        if(fields.tfLogin.getText().isEmpty())
            Log.Writeln_("Логин пользователя не может быть пустым");
    }

    @Override
    public void ProcessResult()
    {
        Result.machine_id = MainModule_.instance.getDb().getTable(Machine.class).getUI().getCurrent().id;
        Result.login = fields.tfLogin.getText();
        Result.authentication = UserAuthentication.password;
        Result.password = new String(fields.tfPassword.getPassword());
    }

    @Override
    public int getDefaultHeight() { return 250; }
}
