/*
 * Table form listing the users of the machine currently selected in the machine table, with login
 * and status columns. isObjectVisible filters rows by machine_id. Changes to the current row are
 * mirrored in the credentials menu bar. Adding, editing, initialising and deleting go through pass
 * codes, and UserDialog is used as the edit dialog.
 */
package zalleRex.GlobalData.User.UI;

import Common.Database.Tables.DataSet;
import Common.MainModule_;
import Common.Passes.PassCode_;
import Common.Visual.DataSetControlForm;
import Common.Visual.Menus.DataMenuBar;
import Common.Visual.Tables.ColumnInfo;
import Common.Visual.Tables.RendererStatusEnum;
import Common.Visual.Windows.Dialog.DBObjectDialog;

import zalleRex.Global;
import zalleRex.GlobalData.Machine.Machine;
import zalleRex.GlobalData.User.User;
import zalleRex.Passes.PassCode;

import javax.swing.JPanel;

//форма для управления пользователями на всей машине
public class UsersForm extends DataSetControlForm<User>
{

    public UsersForm(DataSet<?,User> dataSource_in, JPanel mountPanel_in)
    {
        super(dataSource_in, mountPanel_in);
    }

    @Override
    protected void createColumns()
    {
        AddColumns(
            new ColumnInfo<User>("Логин")
            {
                public Object getFieldAt(User object)
                {
                    return object.login;
                }
            },

            new ColumnInfo<User>("Статус")
            {
                // Returns the raw state value; RendererStatusEnum draws it using the enum's own
                // font and description.
                public Object getFieldAt(User object)
                {
                    return object.state;
                }

                @Override
                public Class getRendererClass() { return RendererStatusEnum.class; }
            }
        );
    }

    @Override
    protected void ShowCurrentObject() throws Exception { super.ShowCurrentObject(); Global.mainModule.getUI().getCredentialsMenuBar().ShowUser(); }

    @Override
    protected void ShowNoCurrentObject() throws Exception { super.ShowNoCurrentObject(); Global.mainModule.getUI().getCredentialsMenuBar().ShowNoUser(); }

    @Override
    public PassCode_ getDeletePassCode() { return PassCode.DeleteUser; }

    @Override
    public DataMenuBar createMenuBar() { return new DataMenuBar(dataSource.getPluralDescription(), PassCode.AddUser, PassCode.EditUser, PassCode.InitialiseUser, PassCode.DeleteUser); }

    @Override
    public boolean isObjectVisible(User object)
    {
        // A user is shown only when the base filter passes and its machine_id matches the current
        // machine, so choosing another machine changes which users appear.
        return super.isObjectVisible(object) &&
            MainModule_.instance.getDb().getTable(Machine.class).getUI().matchCurrentID(object.machine_id);
    }

    @Override
    protected DBObjectDialog getDialog() { return new UserDialog(); }
}
