package zalleRex.GlobalData.Tasks.RunTask;

import zalleRex.GlobalData.Tasks.Task;

import com.sun.org.glassfish.gmbal.Description;

/**
 * One run of a build's binary on one processor grid.
 */
public class RunTask extends Task {
    @Description("DEFAULT -1")
    public int compilationtask_id = -1;
    @Description("DEFAULT -1")
    public int run_configuration_id = -1;
    /**
     * Grid sizes separated by spaces; empty for a run without a grid.
     */
    public String matrix = "";

    public RunTask() {
    }

    @Override
    public String getFullCommand() {
        throw new UnsupportedOperationException();
    }
}
