/*
 * Stores the users table with its Russian singular and plural names, and shows it in a UsersForm.
 */
package zalleRex.GlobalData.User;

import Common.Database.Tables.iDBTable;
import Common.Visual.DataSetControlForm;

import zalleRex.GlobalData.User.UI.UsersForm;

import javax.swing.JPanel;

public class UsersDBTable extends iDBTable<User> {
    public UsersDBTable() {
        super(User.class);
    }

    @Override
    public String getSingleDescription() {
        return "пользователь";
    }

    @Override
    public String getPluralDescription() {
        return "пользователи";
    }

    @Override
    protected DataSetControlForm createUI(JPanel mountPanel) {
        return new UsersForm(this, mountPanel);
    }
}
