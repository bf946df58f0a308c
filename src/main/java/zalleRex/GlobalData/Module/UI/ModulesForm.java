/*
 * Shows Module records in a table whose four columns come from each module's language description,
 * compiler description, command and flags, with the primary key column hidden. A row is listed
 * only when the base form accepts it and the Makefile table's UI matches the module's makefile_id
 * against its current id, so the table follows the selected makefile. The menu bar is bound to
 * PassCode.EditModule, and add or edit actions open a ModuleAnchestorForm dialog.
 */
package zalleRex.GlobalData.Module.UI;

import Common.Database.Tables.DataSet;
import Common.MainModule_;
import Common.Visual.DataSetControlForm;
import Common.Visual.Menus.DataMenuBar;
import Common.Visual.Tables.ColumnInfo;
import Common.Visual.Windows.Dialog.DBObjectDialog;
import Common.Visual.Windows.Dialog.DialogFields;

import zalleRex.GlobalData.Makefile.Makefile;
import zalleRex.GlobalData.Module.Module;
import zalleRex.Passes.PassCode;

import javax.swing.JPanel;

public class ModulesForm extends DataSetControlForm<Module>
{
    public ModulesForm(DataSet<?,Module> dataSource_in, JPanel mountPanel_in)
    {
        super(dataSource_in, mountPanel_in);
    }

    @Override
    protected boolean isPKVisible()
    {
        return false;
    }

    @Override
    protected void createColumns()
    {
        // Column order here is the on-screen order; each getFieldAt reads straight from the
        // Module, so a null language would fail on getDescription.
        AddColumns(
                new ColumnInfo<Module>("Язык")              {public Object getFieldAt(Module object) {return object.language.getDescription();}},
                new ColumnInfo<Module>("Компилятор")        {public Object getFieldAt(Module object) {return object.getCompilerDescription();}},
                new ColumnInfo<Module>("Команда")           {public Object getFieldAt(Module object) {return object.command;}},
                new ColumnInfo<Module>("Флаги")             {public Object getFieldAt(Module object) {return object.flags;}}
                  );
    }

    @Override
    public DataMenuBar createMenuBar()
    {
        // The menu title is the data set's plural description.
        return new DataMenuBar(dataSource.getPluralDescription(),PassCode.EditModule);
    }
    @Override public boolean isObjectVisible(Module object)
    {
        // With short-circuit evaluation, the makefile lookup only runs for objects the base form
        // already accepts.
        return super.isObjectVisible(object) &&
               MainModule_.instance.getDb().getTable(Makefile.class).getUI().matchCurrentID(object.makefile_id);
    }
    @Override protected DBObjectDialog<Module, ? extends DialogFields> getDialog() {return new ModuleAnchestorForm<>();}
}
