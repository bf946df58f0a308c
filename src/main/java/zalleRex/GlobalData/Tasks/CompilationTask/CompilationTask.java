/*
 * Stores one make build: the makefile it uses, by id, and, once a build succeeds, the name of the
 * kept binary. getFullCommand gives the command that the supervisor hands to the launcher. RunTask
 * rows point back through compilationtask_id and read binary_name. After the build,
 * AnalyzeResultsTexts turns the saved output and error files into the project's compilation
 * messages.
 */
package zalleRex.GlobalData.Tasks.CompilationTask;

import Common.MainModule_;

import zalleRex.GlobalData.GlobalDatabase;
import zalleRex.GlobalData.Makefile.Makefile;
import zalleRex.GlobalData.Settings.SettingName;
import zalleRex.GlobalData.Tasks.RunTask.RunTask;
import zalleRex.GlobalData.Tasks.Task;
import zalleRex.Passes.All.Precompilation;
import zalleRex.ProjectData.LanguageName;
import zalleRex.ProjectData.Project.db_project_info;

import org.apache.commons.io.FileUtils;

import com.sun.org.glassfish.gmbal.Description;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;

/**
 * One build of a project with make on a machine.
 */
public class CompilationTask extends Task {
    /**
     * -1 means no makefile is linked. getMakefile looks the id up as it stands.
     */
    @Description("DEFAULT -1")
    public int makefile_id = -1;
    /**
     * Empty until a build succeeded; then the date-stamped name of the kept binary.
     */
    public String binary_name = "";

    public CompilationTask() {
    }

    public Makefile getMakefile() {
        // Read from the shared database on every call, not cached.
        return MainModule_.instance.getDb().getTable(Makefile.class).get(makefile_id);
    }

    /**
     * Run tasks of this build, by id.
     */
    public LinkedHashMap<Integer, RunTask> getRunTasks() {
        LinkedHashMap<Integer, RunTask> res = new LinkedHashMap<>();
        // Scans every run task in the database. The LinkedHashMap keeps the table's iteration
        // order.
        for (RunTask task : MainModule_.instance.getDb().getTable(RunTask.class).Data.values())
            if (task.compilationtask_id == id) res.put(task.id, task);
        return res;
    }

    /**
     * make with the number of jobs of the Kernels setting.
     */
    @Override
    public String getFullCommand() {
        // The text after "-j" is whatever the Kernels row's toString yields.
        return "make -j " + ((GlobalDatabase) MainModule_.instance.getDb()).settings.get(SettingName.Kernels).toString();
    }

    /**
     * Keeps the compiler output with the project and, for Fortran, turns it into messages of the
     * project's files, as precompilation does.
     */
    public void AnalyzeResultsTexts(db_project_info project) throws Exception {
        // The output file is read before the errors file and the two are concatenated. Missing
        // files are skipped, so the text can be empty.
        String output = "";
        for (File file : new File[]{getOutputFile(), getErrorsFile()})
            if (file.exists()) output += FileUtils.readFileToString(file, StandardCharsets.UTF_8);
        // The messages are read in the form of gfortran's output.
        if (project.languageName.equals(LanguageName.fortran))
            Precompilation.unpackCompilationOutput(project, output);
        else
            project.updateCompilationOut(output);
    }
}
