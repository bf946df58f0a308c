/*
 * Ties the comparison form to DVM run tasks. The object offered by default is the current
 * selection in the testing server's run-task table. The text given for a task is one of its stored
 * outputs, chosen by the value of status.
 */
package zalleRex.Visual.Windows;

import zalleRex.Global;
import zalleRex.TestingSystem.DVM.DVMTasks.DVMRunTask;

//=====================================================================================================================
public class    DVMRunTasksComparisonForm  extends  TasksComparisonForm<DVMRunTask> {
    //-----------------------------------------------------------------------------------------------------------------
    public DVMRunTasksComparisonForm(ComparisonForm<DVMRunTask> slave) { super(DVMRunTask.class,slave); }
    //-----------------------------------------------------------------------------------------------------------------
    @Override
    public Object getDefaultCurrentObject() { return Global.testingServer.db.dvmRunTasks.getUI().getCurrent(); }
    //-----------------------------------------------------------------------------------------------------------------

    protected  String  getTextByTab()  {
        // The value of status selects one of the task's texts: compilation output, compilation
        // errors, run output, run errors or statistics, each read through its own getter.
        switch (status) {
            case CompilationOutput : return object.getCompilationOutput();
            case CompilationErrors : return object.getCompilationErrors();
            case RunOutput         : return object.getOutput();
            case RunErrors         : return object.getErrors();
            case Sts               : return object.getStatistic();
            // Any other status value returns an empty string instead of null.
            default                : return "";
        }
    }
    //-----------------------------------------------------------------------------------------------------------------

}
 //=====================================================================================================================
