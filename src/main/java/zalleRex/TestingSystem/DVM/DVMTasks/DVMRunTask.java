/*
 * Carries one run's grid, environments and usr.par text, copied from its compilation task and
 * settings at construction. pack turns them into a six-line block for the planner's runTasks file.
 * After the package is downloaded, the getters read the compilation task's out.txt and err.txt,
 * and the run's own out.txt, err.txt and statistic.txt, from the results folder. They return an
 * empty string when a file is missing or cannot be read.
 */
package zalleRex.TestingSystem.DVM.DVMTasks;

import zalleRex.Global;
import zalleRex.GlobalData.Tasks.TaskState;
import zalleRex.TestingSystem.DVM.DVMSettings.DVMSettings;

import com.google.gson.annotations.Expose;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Paths;
import java.util.Vector;

import org.apache.commons.io.FileUtils;

/**
 * One run of a built test on one process grid. Its outputs are read from the downloaded package:
 * DVMPackages/<package id>/results/<task id>/.
 */
public class DVMRunTask extends DVMTask {
    /**
     * Name of the statistics text the remote planner writes beside out.txt and err.txt.
     */
    private static final String statisticFileName = "statistic.txt";

    @Expose
    public int dvmcompilationtask_id = -1;
    /**
     * Process grid, sizes separated by spaces, e.g. "2 2"; empty for a run without a grid.
     */
    @Expose
    public String matrix = "";
    @Expose
    public String environments = "";
    @Expose
    public String usr_par = "";
    @Expose
    public TaskState compilation_state = TaskState.Inactive;
    @Expose
    public double compilation_time = 0;
    @Expose
    public double CleanTime = 0;
    @Expose
    public int progress = 0;

    public DVMRunTask() {
    }

    /**
     * The constructor leaves dvmcompilationtask_id at -1 and does not set id. pack writes both
     * values as they are at that moment, so they need assigning before it is called.
     */
    public DVMRunTask(DVMCompilationTask compilationTask, DVMSettings settings, String matrix_in) {
        maxtime = compilationTask.maxtime;
        group_description = compilationTask.group_description;
        test_description = compilationTask.test_description;
        language = compilationTask.language;
        test_type = compilationTask.test_type;
        flags = compilationTask.flags;
        matrix = matrix_in;
        environments = settings.environments;
        usr_par = settings.printUsrPar();
    }

    /**
     * Lines of the planner's runTasks file, one block per task: id, compilation task id, maxtime,
     * grid, environments, usr.par text. The argument is not used.
     */
    @Override
    public Vector<String> pack(String arg) {
        Vector<String> res = new Vector<>();
        res.add(String.valueOf(id));
        res.add(String.valueOf(dvmcompilationtask_id));
        res.add(String.valueOf(maxtime));
        // Each field takes exactly one line, even when empty, so a block keeps its six-line shape
        // as long as no field contains a newline.
        res.add(matrix);
        res.add(environments);
        res.add(usr_par);
        return res;
    }

    private String readResult(int task_id, String name) {
        // Example: package 7, task 15 and the name out.txt resolve to
        // DVMPackages/7/results/15/out.txt.
        File file = Paths.get(Global.DVMPackagesDirectory.getAbsolutePath(), String.valueOf(dvm_package_id),
                "results", String.valueOf(task_id), name).toFile();
        try {
            // A missing file gives an empty string just as a read error does, so callers cannot
            // tell missing output from a failed read.
            return file.exists() ? FileUtils.readFileToString(file, Charset.defaultCharset()) : "";
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    public String getCompilationOutput() {
        // Compilation output is looked up by the compilation task's id, so every run of one build
        // shows the same compiler text.
        return readResult(dvmcompilationtask_id, "out.txt");
    }

    public String getCompilationErrors() {
        return readResult(dvmcompilationtask_id, "err.txt");
    }

    public String getOutput() {
        return readResult(id, "out.txt");
    }

    public String getErrors() {
        return readResult(id, "err.txt");
    }

    public String getStatistic() {
        return readResult(id, statisticFileName);
    }
}
