/*
 * Builds one compilation task from a configuration, settings, group and test. It copies the shared
 * descriptive fields and creates one DVMRunTask for each grid the settings return for the test's
 * max_dim. pack then flattens the task into a block of lines for the planner's compilationTasks
 * file. The Makefile text is appended line by line after its line count, so the reader knows how
 * many lines to consume.
 */
package zalleRex.TestingSystem.DVM.DVMTasks;

import zalleRex.TestingSystem.Common.Group.Group;
import zalleRex.TestingSystem.Common.Test.Test;
import zalleRex.TestingSystem.DVM.DVMConfiguration.DVMConfiguration;
import zalleRex.TestingSystem.DVM.DVMSettings.DVMSettings;

import com.google.gson.annotations.Expose;

import java.util.List;
import java.util.Vector;

/**
 * One build of one test with one settings, and its runs: one per process grid the settings give
 * for the test's dimension.
 */
public class DVMCompilationTask extends DVMTask {
    @Expose
    public int test_id = -1;
    @Expose
    public List<DVMRunTask> runTasks = new Vector<>();

    public DVMCompilationTask() {
    }

    /**
     * kernels is the package-wide limit of parallel work; a run whose grid needs more processes
     * is still kept, the planner runs it alone.
     */
    public DVMCompilationTask(DVMConfiguration configuration, DVMSettings settings, Group group, Test test, int kernels) {
        test_id = test.id;
        maxtime = configuration.maxtime;
        group_description = group.description;
        test_description = test.description;
        language = group.language;
        test_type = group.type;
        flags = settings.flags;
        // Each DVMRunTask copies this task's fields as they stand, so the assignments above must
        // come before this loop.
        for (String matrix : settings.getMatrixes(test.max_dim))
            runTasks.add(new DVMRunTask(this, settings, matrix));
    }

    /**
     * Lines of the planner's compilationTasks file, one block per task: id, maxtime, test id (the
     * sources lie in <workspace>/projects/<test id>), the number N of Makefile lines, then those N
     * lines.
     */
    @Override
    public Vector<String> pack(String makefileText) {
        Vector<String> res = new Vector<>();
        // The -1 limit keeps trailing empty strings, so the count matches the lines written. For
        // example, "all:\n\tmake\n" gives 3 lines, the last one empty, where a plain split would
        // give 2.
        String[] makefileLines = makefileText.split("\n", -1);
        res.add(String.valueOf(id));
        res.add(String.valueOf(maxtime));
        res.add(String.valueOf(test_id));
        res.add(String.valueOf(makefileLines.length));
        for (String line : makefileLines)
            res.add(line);
        return res;
    }
}
