/*
 * Lists SAPFOR settings by name, flags and author. New and edited rows go through
 * SapforSettingsDialog, delete and the menu use the SAPFOR settings passes, and a double click
 * starts a server-side edit.
 */
package zalleRex.TestingSystem.SAPFOR.SapforSettings.UI;

import Common.Database.Tables.DataSet;
import Common.Passes.PassCode_;
import Common.Visual.DataSetControlForm;
import Common.Visual.Menus.DataMenuBar;
import Common.Visual.Tables.ColumnInfo;
import Common.Visual.Windows.Dialog.DBObjectDialog;

import zalleRex.Global;
import zalleRex.Passes.PassCode;
import zalleRex.Passes.Server.EditServerObject;
import zalleRex.TestingSystem.SAPFOR.SapforSettings.SapforSettings;

import javax.swing.JPanel;

/**
 * Table of SAPFOR settings; the checked rows are what SaveCurrentSAPFORConfiguration stores, and
 * the current row selects the commands shown beside it.
 */
public class SapforSettingsForm extends DataSetControlForm<SapforSettings> {

    public SapforSettingsForm(DataSet<?, SapforSettings> dataSource_in, JPanel mountPanel_in) {
        super(dataSource_in, mountPanel_in);
    }

    @Override
    protected void createColumns() {
        AddColumns(
                new ColumnInfo<SapforSettings>("имя") {
                    @Override
                    public Object getFieldAt(SapforSettings object) {
                        // description holds the settings name, the value the dialog edits in its
                        // name field.
                        return object.description;
                    }
                },
                new ColumnInfo<SapforSettings>("флаги") {
                    @Override
                    public Object getFieldAt(SapforSettings object) {
                        return object.flags;
                    }
                },
                new ColumnInfo<SapforSettings>("автор") {
                    @Override
                    public Object getFieldAt(SapforSettings object) {
                        return object.sender_name;
                    }
                });
    }

    @Override
    protected DBObjectDialog getDialog() {
        // The dialog edits description and flags, the same fields that the first two columns show.
        return new SapforSettingsDialog();
    }

    @Override
    public PassCode_ getDeletePassCode() {
        return PassCode.DeleteSapforSettings;
    }

    @Override
    public DataMenuBar createMenuBar() {
        // The menu offers publishing, cloning and deleting; DeleteSapforSettings is also what
        // getDeletePassCode returns.
        return new DataMenuBar(dataSource.getPluralDescription(),
                PassCode.PublishSapforSettings,
                PassCode.CloneSapforSettings,
                PassCode.DeleteSapforSettings);
    }

    /**
     * A double click edits the settings on the server.
     */
    @Override
    protected void MouseAction2() throws Exception {
        // The anonymous subclass only supplies the text shown for the pass. The edit itself is
        // carried out by Do() on EditServerObject, against Global.testingServer and for the
        // SapforSettings class.
        new EditServerObject<>(Global.testingServer, SapforSettings.class) {
            @Override
            public String getDescription() {
                return "Редактировать настройки SAPFOR";
            }
        }.Do();
    }
}
