/*
 * Table of run tasks keyed by integer id. It names them in Russian for menus and shows them
 * through RunTasksForm.
 */
package zalleRex.GlobalData.Tasks.RunTask;

import Common.Database.Tables.iDBTable;
import Common.Visual.DataSetControlForm;

import zalleRex.GlobalData.Tasks.RunTask.UI.RunTasksForm;

import javax.swing.JPanel;

public class RunTasksDBTable extends iDBTable<RunTask> {
    public RunTasksDBTable() {
        super(RunTask.class);
    }

    @Override
    public String getSingleDescription() {
        return "задача на запуск";
    }

    @Override
    public String getPluralDescription() {
        return "задачи на запуск";
    }

    @Override
    protected DataSetControlForm createUI(JPanel mountPanel) {
        // The form receives this table as its data source.
        return new RunTasksForm(this, mountPanel);
    }
}
