/*
 * Stores one run of a built binary: the build it belongs to, the run configuration that supplies
 * launcher, arguments, environment and DVM parameters, and the grid. The supervisors call
 * getFullCommand to build the shell command, getUsrPar for the contents of usr.par and
 * getBinaryName for the executable. Each reads the shared database at call time.
 */
package zalleRex.GlobalData.Tasks.RunTask;

import Common.MainModule_;
import Common.Utils.Utils_;

import zalleRex.GlobalData.DVMParameter.DVMParameter;
import zalleRex.GlobalData.RunConfiguration.RunConfiguration;
import zalleRex.GlobalData.Tasks.CompilationTask.CompilationTask;
import zalleRex.GlobalData.Tasks.Task;

import com.sun.org.glassfish.gmbal.Description;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * One run of a build's binary on one processor grid.
 */
public class RunTask extends Task {
    /**
     * Id of the CompilationTask whose kept binary this run executes.
     */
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

    RunConfiguration getConfiguration() {
        // Package-private lookup used by getFullCommand.
        return MainModule_.instance.getDb().getTable(RunConfiguration.class).get(run_configuration_id);
    }

    /**
     * The binary that the build of this run kept.
     */
    public String getBinaryName() {
        // The build's binary_name is empty until that build succeeds. The command word then
        // becomes a bare "./".
        return MainModule_.instance.getDb().getTable(CompilationTask.class).get(compilationtask_id).binary_name;
    }

    /**
     * The DVM parameters of the configuration, a line each.
     */
    public String getUsrPar() {
        Vector<String> res = new Vector<>();
        // Scans all DVM parameters, keeping the table's order. With none linked the result is an
        // empty string.
        for (DVMParameter parameter : MainModule_.instance.getDb().getTable(DVMParameter.class).Data.values())
            if (parameter.run_configuration_id == run_configuration_id) res.add(parameter.toString());
        return String.join("\n", res);
    }

    /**
     * The environment values, the launcher call with its options and the grid, the binary and the
     * arguments of the configuration.
     */
    @Override
    public String getFullCommand() {
        RunConfiguration configuration = getConfiguration();
        Vector<String> words = new Vector<>();
        LinkedHashMap<String, String> environment = configuration.getEnvMap();
        // "env" is added only with at least one variable, so a run without environment starts
        // directly with the launcher.
        if (!environment.isEmpty()) words.add("env");
        for (Map.Entry<String, String> value : environment.entrySet())
            words.add(value.getKey() + "=" + Utils_.DQuotes(value.getValue()));
        // List.of rejects null elements, so each of these fields must be non-null.
        words.addAll(List.of(configuration.LauncherCall, configuration.LauncherOptions, matrix, "./" + getBinaryName(), configuration.args));
        // Dropping empty words avoids double spaces. With launcher "L", no options, matrix "2 2",
        // binary "b" and no args, the result is "L 2 2 ./b".
        words.removeIf(String::isEmpty);
        return String.join(" ", words);
    }
}
