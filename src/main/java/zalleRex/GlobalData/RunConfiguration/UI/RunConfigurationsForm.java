/*
 * Shows run configurations as a table with seven columns and no checkbox column, listing only
 * entries that belong to the machine currently selected in the machine table. The menu bar offers
 * run, add, edit and delete passes, and after a separator the maximum-run-time pass. Deletion goes
 * through the DeleteRunConfiguration pass, and each add or edit opens a fresh
 * RunConfigurationDialog.
 */
package zalleRex.GlobalData.RunConfiguration.UI;

import Common.Database.Tables.DataSet;
import Common.MainModule_;
import Common.Passes.PassCode_;
import Common.Visual.DataSetControlForm;
import Common.Visual.Menus.DataMenuBar;
import Common.Visual.Tables.ColumnInfo;
import Common.Visual.Windows.Dialog.DBObjectDialog;

import zalleRex.GlobalData.Machine.Machine;
import zalleRex.GlobalData.RunConfiguration.RunConfiguration;
import zalleRex.Passes.PassCode;

import javax.swing.JPanel;
import javax.swing.JSeparator;

public class RunConfigurationsForm extends DataSetControlForm<RunConfiguration> {
    public RunConfigurationsForm(DataSet<?, RunConfiguration> dataSource_in, JPanel mountPanel_in) {
        super(dataSource_in, mountPanel_in);
    }

    @Override
    protected boolean hasCheckBox() {
        // Returning false leaves out the checkbox column in the base table form.
        return false;
    }

    @Override
    protected void createColumns() {
        // Columns appear in the order passed: launcher call, options, dimension, cube flag, min
        // matrix, max matrix and arguments, each reading one field of the row object.
        AddColumns(
                new ColumnInfo<RunConfiguration>("Команда") {
                    @Override
                    public Object getFieldAt(RunConfiguration object) {
                        return object.LauncherCall;
                    }
                },

                new ColumnInfo<RunConfiguration>("Опции") {
                    @Override
                    public Object getFieldAt(RunConfiguration object) {
                        return object.LauncherOptions;
                    }
                },
                new ColumnInfo<RunConfiguration>("Разм.") {
                    @Override
                    public Object getFieldAt(RunConfiguration object) {
                        return object.dim;
                    }
                },
                new ColumnInfo<RunConfiguration>("Куб") {
                    @Override
                    public Object getFieldAt(RunConfiguration object) {
                        // Shows the text from printCube rather than a raw field value.
                        return object.printCube();
                    }
                },
                new ColumnInfo<RunConfiguration>("Min") {
                    @Override
                    public Object getFieldAt(RunConfiguration object) {
                        return object.minMatrix;
                    }
                },
                new ColumnInfo<RunConfiguration>("Max") {
                    @Override
                    public Object getFieldAt(RunConfiguration object) {
                        return object.maxMatrix;
                    }
                },
                new ColumnInfo<RunConfiguration>("Аргументы") {
                    @Override
                    public Object getFieldAt(RunConfiguration object) {
                        return object.args;
                    }
                });

    }

    @Override
    public PassCode_ getDeletePassCode() {
        return PassCode.DeleteRunConfiguration;
    }

    @Override
    public DataMenuBar createMenuBar() {
        // The double-brace block builds an anonymous DataMenuBar subclass, so the separator and
        // the extra pass are added after the constructor has added the four standard passes.
        return new DataMenuBar(dataSource.getPluralDescription(), PassCode.Run, PassCode.AddRunConfiguration, PassCode.EditRunConfiguration, PassCode.DeleteRunConfiguration) {{
            add(new JSeparator());
            addPasses(PassCode.EditProjectRunMaxtime);
        }};
    }

    @Override
    public boolean isObjectVisible(RunConfiguration object) {
        // Both tests must hold; because && short-circuits, the machine lookup runs only for
        // objects the base filter already accepts.
        return super.isObjectVisible(object)
                && MainModule_.instance.getDb().getTable(Machine.class).getUI().matchCurrentID(object.machine_id);
    }

    @Override
    protected DBObjectDialog getDialog() {
        // A new dialog is created on every call, so no dialog state carries over between edits.
        return new RunConfigurationDialog();
    }
}
