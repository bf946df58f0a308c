/*
 * Shows the compiler table in a panel as four columns: description, call command, version and
 * revision. Rows are filtered to compilers whose machine_id matches the machine selected in the
 * machine table. Selecting a compiler, or having none selected, asks the testing window to
 * redisplay the current compiler. The menu bar binds the add, edit, delete, version and help
 * passes, and each add or edit opens a fresh CompilerDialog.
 */
package zalleRex.GlobalData.Compiler.UI;

import Common.Database.Tables.DataSet;
import Common.Passes.PassCode_;
import Common.Visual.DataSetControlForm;
import Common.Visual.Menus.DataMenuBar;
import Common.Visual.Tables.ColumnInfo;
import Common.Visual.Windows.Dialog.DBObjectDialog;

import zalleRex.Global;
import zalleRex.GlobalData.Compiler.Compiler;
import zalleRex.GlobalData.Machine.Machine;
import zalleRex.Passes.PassCode;

import javax.swing.JPanel;

@SuppressWarnings("unchecked, rawtypes")
public class CompilersForm extends DataSetControlForm<Compiler> {

    public CompilersForm(DataSet<?, Compiler> dataSource_in, JPanel mountPanel_in) {
        super(dataSource_in, mountPanel_in);
    }


    @Override
    protected void createColumns() {
        AddColumns(
                new ColumnInfo<Compiler>("описание") {
                    @Override
                    public Object getFieldAt(Compiler object) {
                        return object.description;
                    }
                },
                new ColumnInfo<Compiler>("команда вызова") {
                    @Override
                    public Object getFieldAt(Compiler object) {
                        return object.call_command;
                    }
                },
                new ColumnInfo<Compiler>("версия") {
                    @Override
                    public Object getFieldAt(Compiler object) {
                        return object.version;
                    }
                },
                new ColumnInfo<Compiler>("ревизия") {
                    @Override
                    public Object getFieldAt(Compiler object) {
                        return object.revision;
                    }
                }
        );
    }

    @Override
    protected void ShowCurrentObject() throws Exception {
        super.ShowCurrentObject();
        // Both the selected and the no-selection case refresh the testing window, so it never
        // keeps showing a compiler that is no longer current.
        Global.mainModule.getUI().getMainWindow().getTestingWindow().ShowCurrentCompiler();
    }

    @Override
    protected void ShowNoCurrentObject() throws Exception {
        super.ShowNoCurrentObject();
        Global.mainModule.getUI().getMainWindow().getTestingWindow().ShowCurrentCompiler();
    }

    @Override
    public DataMenuBar createMenuBar() {
        // The version and help passes appear next to add, edit and delete, and act on the compiler
        // selected in this table.
        return new DataMenuBar(dataSource.getPluralDescription(), PassCode.AddCompiler,
                PassCode.EditCompiler, PassCode.DeleteCompiler, PassCode.ShowCompilerVersion,
                PassCode.ShowCompilerHelp);
    }

    @Override
    public boolean isObjectVisible(Compiler object) {
        // A row must pass the base visibility rule and belong to the selected machine; for
        // example, with machine 3 selected, a compiler whose machine_id is 5 is hidden.
        return super.isObjectVisible(object) &&
                Global.mainModule.getDb().getTable(Machine.class).getUI().
                        matchCurrentID(object.machine_id);
    }

    @Override
    protected DBObjectDialog getDialog() {
        // A new dialog is built on each call, so no field state carries over between edits.
        return new CompilerDialog();
    }

    @Override
    public PassCode_ getDeletePassCode() {
        // The same pass that the menu bar's delete entry uses.
        return PassCode.DeleteCompiler;
    }
}
