/*
 * A list form for settings commands that shows only the commands of the settings entry currently
 * selected in the settings table's UI. It has a single column with each command's pass description
 * and hides the primary key. Its menu bar is wired to the publish, edit and delete command passes,
 * and SapforSettingsCommandDialog is supplied as its dialog.
 */
package zalleRex.TestingSystem.SAPFOR.SapforSettingsCommand.UI;

import Common.Database.Tables.DataSet;
import Common.Passes.PassCode_;
import Common.Visual.DataSetControlForm;
import Common.Visual.Menus.DataMenuBar;
import Common.Visual.Tables.ColumnInfo;
import Common.Visual.Windows.Dialog.DBObjectDialog;

import zalleRex.Global;
import zalleRex.Passes.PassCode;
import zalleRex.TestingSystem.SAPFOR.SapforSettings.SapforSettings;
import zalleRex.TestingSystem.SAPFOR.SapforSettingsCommand.SapforSettingsCommand;

import javax.swing.JPanel;

public class SapforSettingsCommandsForm extends DataSetControlForm<SapforSettingsCommand> {


    public SapforSettingsCommandsForm(DataSet<?, SapforSettingsCommand> dataSource, JPanel mountPanel) {
        super(dataSource, mountPanel);
    }

    @Override
    protected void createColumns() {
        AddColumns(new ColumnInfo<SapforSettingsCommand>("Проход") {
            @Override
            public Object getFieldAt(SapforSettingsCommand object) {
                // Shows the pass's readable description rather than its enum name.
                return object.passCode.getDescription();
            }
        });

    }

    @Override
    protected boolean isPKVisible() {
        return false;
    }

    @Override
    public PassCode_ getDeletePassCode() {
        return PassCode.DeleteSapforSettingsCommand;
    }

    @Override
    public DataMenuBar createMenuBar() {
        return new DataMenuBar(dataSource.getPluralDescription(), PassCode.PublishSapforSettingsCommand, PassCode.EditSapforSettingsCommand, PassCode.DeleteSapforSettingsCommand);
    }

    @Override
    public boolean isObjectVisible(SapforSettingsCommand object) {
        // Both checks must hold: the base visibility rule, and a match between the command's owner
        // id and the current settings entry. The rows shown therefore depend on which entry is
        // current.
        return super.isObjectVisible(object)
                && Global.testingServer.db.getTable(SapforSettings.class).getUI().matchCurrentID(object.sapforsettings_id);
    }

    @Override
    protected DBObjectDialog getDialog() {
        return new SapforSettingsCommandDialog();
    }
}
