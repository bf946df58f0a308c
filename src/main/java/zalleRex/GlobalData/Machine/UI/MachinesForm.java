/*
 * Shows machines in four columns (name, address, port and type label). Its menu adds, edits and
 * deletes machines, and MachineDialog serves add and edit.
 */
package zalleRex.GlobalData.Machine.UI;

import Common.Database.Tables.DataSet;
import Common.Passes.PassCode_;
import Common.Visual.DataSetControlForm;
import Common.Visual.Menus.DataMenuBar;
import Common.Visual.Tables.ColumnInfo;
import Common.Visual.Windows.Dialog.DBObjectDialog;

import zalleRex.GlobalData.Machine.Machine;
import zalleRex.Passes.PassCode;

import javax.swing.JPanel;

/**
 * Table of machines. Selecting a machine redraws its users, compilers and run configurations.
 */
public class MachinesForm extends DataSetControlForm<Machine> {
    public MachinesForm(DataSet<?, Machine> dataSource_in, JPanel mountPanel_in) {
        super(dataSource_in, mountPanel_in);
    }

    @Override
    protected void createColumns() {
        AddColumns(
                new ColumnInfo<Machine>("имя") {
                    @Override
                    public Object getFieldAt(Machine object) {
                        // The raw name is shown, so an unnamed machine has an empty cell here,
                        // even though getDialogName would show its URL.
                        return object.name;
                    }
                },
                new ColumnInfo<Machine>("адрес") {
                    @Override
                    public Object getFieldAt(Machine object) {
                        return object.address;
                    }
                },
                new ColumnInfo<Machine>("порт") {
                    @Override
                    public Object getFieldAt(Machine object) {
                        return object.port;
                    }
                },
                new ColumnInfo<Machine>("тип") {
                    @Override
                    public Object getFieldAt(Machine object) {
                        // Uses getDescription, so an Undefined type appears as "?".
                        return object.type.getDescription();
                    }
                }
        );
    }

    @Override
    public DataMenuBar createMenuBar() {
        return new DataMenuBar(dataSource.getPluralDescription(), PassCode.AddMachine, PassCode.EditMachine, PassCode.DeleteMachine);
    }

    @Override
    protected DBObjectDialog getDialog() {
        return new MachineDialog();
    }

    @Override
    public PassCode_ getDeletePassCode() {
        // The same pass as the menu's delete entry.
        return PassCode.DeleteMachine;
    }
}
