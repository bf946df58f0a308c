/*
 * Table form for the DVMRunTask rows of a data set such as DVMRunTasksSet. createColumns maps each
 * column to one field of the task, read straight from the object on every redraw, and
 * createMenuBar adds the comparison pass to a menu titled with the data set's plural description.
 */
package zalleRex.TestingSystem.DVM.DVMTasks.UI;

import Common.Database.Tables.DataSet;
import Common.Visual.DataSetControlForm;
import Common.Visual.Menus.DataMenuBar;
import Common.Visual.Tables.ColumnInfo;

import zalleRex.Passes.PassCode;
import zalleRex.TestingSystem.DVM.DVMTasks.DVMRunTask;

import javax.swing.JPanel;

/**
 * Run tasks of the current DVM package. Two checked tasks can be compared.
 */
public class DVMRunTasksForm extends DataSetControlForm<DVMRunTask> {

    public DVMRunTasksForm(DataSet<?, DVMRunTask> dataSource_in, JPanel mountPanel_in) {
        super(dataSource_in, mountPanel_in);
    }

    @Override
    protected void createColumns() {
        // Columns appear in the order given here. None overrides getRendererClass, so every value,
        // progress included, uses ColumnInfo's default renderer, unlike the progress bar in the
        // SAPFOR packages form.
        AddColumns(
                new ColumnInfo<DVMRunTask>("группа") {
                    @Override
                    public Object getFieldAt(DVMRunTask object) {
                        return object.group_description;
                    }
                },
                new ColumnInfo<DVMRunTask>("тест") {
                    @Override
                    public Object getFieldAt(DVMRunTask object) {
                        return object.test_description;
                    }
                },
                new ColumnInfo<DVMRunTask>("язык") {
                    @Override
                    public Object getFieldAt(DVMRunTask object) {
                        // The language is shown by its description text, not by its constant name.
                        return object.language.getDescription();
                    }
                },
                new ColumnInfo<DVMRunTask>("флаги") {
                    @Override
                    public Object getFieldAt(DVMRunTask object) {
                        return object.flags;
                    }
                },
                new ColumnInfo<DVMRunTask>("компиляция") {
                    @Override
                    public Object getFieldAt(DVMRunTask object) {
                        // compilation_state belongs to the run task's compilation step and is kept
                        // apart from state, which the next column shows as the result of the run
                        // itself.
                        return object.compilation_state.getDescription();
                    }
                },
                new ColumnInfo<DVMRunTask>("запуск") {
                    @Override
                    public Object getFieldAt(DVMRunTask object) {
                        return object.state.getDescription();
                    }
                },
                new ColumnInfo<DVMRunTask>("решётка") {
                    @Override
                    public Object getFieldAt(DVMRunTask object) {
                        // matrix, environments and usr_par are shown exactly as stored, with no
                        // formatting.
                        return object.matrix;
                    }
                },
                new ColumnInfo<DVMRunTask>("окружение") {
                    @Override
                    public Object getFieldAt(DVMRunTask object) {
                        return object.environments;
                    }
                },
                new ColumnInfo<DVMRunTask>("usr.par") {
                    @Override
                    public Object getFieldAt(DVMRunTask object) {
                        return object.usr_par;
                    }
                },
                new ColumnInfo<DVMRunTask>("время компиляции") {
                    @Override
                    public Object getFieldAt(DVMRunTask object) {
                        return object.compilation_time;
                    }
                },
                new ColumnInfo<DVMRunTask>("время запуска") {
                    @Override
                    public Object getFieldAt(DVMRunTask object) {
                        // Time is DVMTask.Time in seconds, so a run aborted by timeout shows
                        // maxtime + 1 here, for example 301 when maxtime is 300.
                        return object.Time;
                    }
                },
                new ColumnInfo<DVMRunTask>("чистое время") {
                    @Override
                    public Object getFieldAt(DVMRunTask object) {
                        return object.CleanTime;
                    }
                },
                new ColumnInfo<DVMRunTask>("прогресс") {
                    @Override
                    public Object getFieldAt(DVMRunTask object) {
                        return object.progress;
                    }
                });
    }

    @Override
    public DataMenuBar createMenuBar() {
        // The menu carries only CompareDVMRunTasks and lists no delete pass, since the rows come
        // from the package JSON rather than from a table.
        return new DataMenuBar(dataSource.getPluralDescription(), PassCode.CompareDVMRunTasks);
    }
}
