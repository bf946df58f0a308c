/*
 * Lists environment values in a name and value table without checkboxes, showing only the rows of
 * the current run configuration. Its menu offers adding, picking compiler environments and
 * deleting, and EnvironmentValueDialog serves add and edit.
 */
package zalleRex.GlobalData.EnvironmentValue.UI;

import Common.Database.Tables.DataSet;
import Common.MainModule_;
import Common.Passes.PassCode_;
import Common.Visual.DataSetControlForm;
import Common.Visual.Menus.DataMenuBar;
import Common.Visual.Tables.ColumnInfo;
import Common.Visual.Windows.Dialog.DBObjectDialog;

import zalleRex.GlobalData.EnvironmentValue.EnvironmentValue;
import zalleRex.GlobalData.RunConfiguration.RunConfiguration;
import zalleRex.Passes.PassCode;

import javax.swing.JPanel;

/**
 * Environment values of the current run configuration.
 */
public class EnvironmentValuesForm extends DataSetControlForm<EnvironmentValue> {
    public EnvironmentValuesForm(DataSet<?, EnvironmentValue> dataSource_in, JPanel mountPanel_in) {
        super(dataSource_in, mountPanel_in);
    }

    @Override
    protected boolean hasCheckBox() {
        return false;
    }

    @Override
    protected void createColumns() {
        AddColumns(
                new ColumnInfo<EnvironmentValue>("имя") {
                    @Override
                    public Object getFieldAt(EnvironmentValue object) {
                        return object.name;
                    }
                },
                new ColumnInfo<EnvironmentValue>("значение") {
                    @Override
                    public Object getFieldAt(EnvironmentValue object) {
                        return object.value;
                    }
                }
        );
    }

    @Override
    public boolean isObjectVisible(EnvironmentValue object) {
        // Both conditions must hold: a row that passes the base check is still hidden when
        // matchCurrentID rejects its run_configuration_id, so switching the current run
        // configuration changes which rows appear.
        return super.isObjectVisible(object) &&
                MainModule_.instance.getDb().getTable(RunConfiguration.class).getUI().matchCurrentID(object.run_configuration_id);
    }

    @Override
    public DataMenuBar createMenuBar() {
        // Unlike MachinesForm and MakefilesForm, this menu has no edit pass; its middle entry is
        // PickCompilerEnvironments.
        return new DataMenuBar(dataSource.getPluralDescription(), PassCode.AddEnvironmentValue,
                PassCode.PickCompilerEnvironments, PassCode.DeleteEnvironmentValue);
    }

    @Override
    public PassCode_ getDeletePassCode() {
        // The same pass as the menu's delete entry, so both routes delete the same way.
        return PassCode.DeleteEnvironmentValue;
    }

    @Override
    protected DBObjectDialog getDialog() {
        return new EnvironmentValueDialog();
    }
}
