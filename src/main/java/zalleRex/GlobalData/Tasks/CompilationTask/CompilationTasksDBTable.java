/*
 * Table of compilation tasks keyed by integer id. It gives the Russian names used in menus,
 * creates CompilationTasksForm as its view, and declares run tasks as dependents of a build.
 */
package zalleRex.GlobalData.Tasks.CompilationTask;

import Common.Database.Objects.DBObject;
import Common.Database.Tables.FKBehaviour;
import Common.Database.Tables.FKCurrentObjectBehaviuor;
import Common.Database.Tables.FKDataBehaviour;
import Common.Database.Tables.iDBTable;
import Common.Visual.DataSetControlForm;

import zalleRex.GlobalData.Tasks.CompilationTask.UI.CompilationTasksForm;
import zalleRex.GlobalData.Tasks.RunTask.RunTask;

import java.util.LinkedHashMap;

import javax.swing.JPanel;

public class CompilationTasksDBTable extends iDBTable<CompilationTask> {
    public CompilationTasksDBTable() {
        super(CompilationTask.class);
    }

    @Override
    public String getSingleDescription() {
        return "задача на компиляцию";
    }

    @Override
    public String getPluralDescription() {
        return "задачи на компиляцию";
    }

    @Override
    protected DataSetControlForm createUI(JPanel mountPanel) {
        // The form receives this table as its data source.
        return new CompilationTasksForm(this, mountPanel);
    }

    /**
     * The run tasks form shows the runs of the current build; they go with it.
     */
    @Override
    public LinkedHashMap<Class<? extends DBObject>, FKBehaviour> getFKDependencies() {
        // Built anew on each call. RunTask is the only dependent class.
        LinkedHashMap<Class<? extends DBObject>, FKBehaviour> res = new LinkedHashMap<>();
        // The DELETE data rule and the ACTIVE current-object rule are applied to RunTask rows.
        res.put(RunTask.class, new FKBehaviour(FKDataBehaviour.DELETE, FKCurrentObjectBehaviuor.ACTIVE));
        return res;
    }
}
