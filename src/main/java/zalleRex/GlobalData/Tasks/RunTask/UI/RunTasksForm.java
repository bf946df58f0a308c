/*
 * Shows the run tasks of the build selected in the compilation tasks form, with their grid,
 * status, time limit and measured time. Visibility follows that form's current selection, so this
 * list changes whenever another build is selected. Deletion goes through the DeleteRunTasks pass.
 */
package zalleRex.GlobalData.Tasks.RunTask.UI;

import Common.Database.Tables.DataSet;
import Common.MainModule_;
import Common.Passes.PassCode_;
import Common.Visual.DataSetControlForm;
import Common.Visual.Menus.DataMenuBar;
import Common.Visual.Tables.ColumnInfo;
import Common.Visual.Tables.RendererStatusEnum;

import zalleRex.GlobalData.Tasks.CompilationTask.CompilationTask;
import zalleRex.GlobalData.Tasks.RunTask.RunTask;
import zalleRex.Passes.PassCode;

import javax.swing.JPanel;

/**
 * Run tasks of the current compilation task.
 */
public class RunTasksForm extends DataSetControlForm<RunTask> {
    public RunTasksForm(DataSet<?, RunTask> dataSource_in, JPanel mountPanel_in) {
        super(dataSource_in, mountPanel_in);
    }

    @Override
    protected void createColumns() {
        AddColumns(
                new ColumnInfo<RunTask>("решётка") {
                    @Override
                    public Object getFieldAt(RunTask object) {
                        // An empty matrix, for a run without a grid, shows as a blank cell.
                        return object.matrix;
                    }
                },
                new ColumnInfo<RunTask>("статус") {
                    @Override
                    public Object getFieldAt(RunTask object) {
                        return object.state;
                    }

                    @Override
                    public Class getRendererClass() {
                        return RendererStatusEnum.class;
                    }
                },
                new ColumnInfo<RunTask>("лимит(с)") {
                    @Override
                    public Object getFieldAt(RunTask object) {
                        return object.maxtime;
                    }
                },
                new ColumnInfo<RunTask>("время(с)") {
                    @Override
                    public Object getFieldAt(RunTask object) {
                        // A negative time means not measured and shows as blank.
                        return object.Time < 0 ? "" : object.Time;
                    }
                }
        );
    }

    @Override
    public boolean isObjectVisible(RunTask object) {
        // A run is shown only when its compilationtask_id matches the current id of the
        // compilation tasks form.
        return super.isObjectVisible(object) &&
                MainModule_.instance.getDb().getTable(CompilationTask.class).getUI().matchCurrentID(object.compilationtask_id);
    }

    @Override
    public DataMenuBar createMenuBar() {
        // The menu is titled with the table's plural description and deletes through
        // DeleteRunTasks.
        return new DataMenuBar(dataSource.getPluralDescription(), PassCode.DeleteRunTasks);
    }

    @Override
    public PassCode_ getDeletePassCode() {
        // Same pass as the menu bar.
        return PassCode.DeleteRunTasks;
    }
}
