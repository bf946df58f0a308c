/*
 * Shows the compilation tasks of the project that is current in the main module, as a table of
 * status, time limit, measured time, start date and kept binary, newest first. Visibility combines
 * the base filter with a project check. Both the menu bar and the delete action go through the
 * DeleteCompilationTasks pass.
 */
package zalleRex.GlobalData.Tasks.CompilationTask.UI;

import Common.Database.Tables.DataSet;
import Common.MainModule_;
import Common.Passes.PassCode_;
import Common.Visual.DataSetControlForm;
import Common.Visual.Menus.DataMenuBar;
import Common.Visual.Tables.ColumnInfo;
import Common.Visual.Tables.RendererDate;
import Common.Visual.Tables.RendererStatusEnum;

import zalleRex.Current;
import zalleRex.Global;
import zalleRex.GlobalData.Tasks.CompilationTask.CompilationTask;
import zalleRex.Passes.PassCode;

import java.util.Comparator;

import javax.swing.JPanel;

/**
 * Compilation tasks of the current project, newest first.
 */
public class CompilationTasksForm extends DataSetControlForm<CompilationTask> {
    public CompilationTasksForm(DataSet<?, CompilationTask> dataSource_in, JPanel mountPanel_in) {
        super(dataSource_in, mountPanel_in);
    }

    @Override
    protected void createColumns() {
        // Columns appear in the order given here.
        AddColumns(
                new ColumnInfo<CompilationTask>("статус") {
                    @Override
                    public Object getFieldAt(CompilationTask object) {
                        return object.state;
                    }

                    @Override
                    public Class getRendererClass() {
                        return RendererStatusEnum.class;
                    }
                },
                new ColumnInfo<CompilationTask>("лимит(с)") {
                    @Override
                    public Object getFieldAt(CompilationTask object) {
                        return object.maxtime;
                    }
                },
                new ColumnInfo<CompilationTask>("время(с)") {
                    @Override
                    public Object getFieldAt(CompilationTask object) {
                        // A negative time means not measured and shows as an empty cell: -1 is
                        // blank and 12 shows as 12.
                        return object.Time < 0 ? "" : object.Time;
                    }
                },
                new ColumnInfo<CompilationTask>("дата") {
                    @Override
                    public Object getFieldAt(CompilationTask object) {
                        return object.StartDate;
                    }

                    @Override
                    public Class getRendererClass() {
                        return RendererDate.class;
                    }
                },
                new ColumnInfo<CompilationTask>("исполняемый файл") {
                    @Override
                    public Object getFieldAt(CompilationTask object) {
                        // Empty until a build succeeds, so failed builds show a blank cell.
                        return object.binary_name;
                    }
                }
        );
    }

    @Override
    protected Comparator<CompilationTask> getDefaultComparator() {
        // Comparing t2 to t1 gives descending ids, so ids 3, 7, 5 show as 7, 5, 3. Integer.compare
        // avoids the overflow that subtraction could give.
        return (t1, t2) -> Integer.compare(t2.id, t1.id);
    }

    @Override
    public boolean isObjectVisible(CompilationTask object) {
        // The null check comes first and short-circuits, so with no current project nothing is
        // shown and belongsToProject is never reached.
        return super.isObjectVisible(object) && MainModule_.instance.get(Current.Project) != null &&
                object.belongsToProject(Global.mainModule.getProject());
    }

    @Override
    public DataMenuBar createMenuBar() {
        // The menu is titled with the table's plural description.
        return new DataMenuBar(dataSource.getPluralDescription(), PassCode.DeleteCompilationTasks);
    }

    @Override
    public PassCode_ getDeletePassCode() {
        // Same pass as the menu bar, so both delete paths behave alike.
        return PassCode.DeleteCompilationTasks;
    }
}
