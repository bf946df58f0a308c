/*
 * Describes one compilation or run as a database row: the ids of its machine and user, the project
 * it belongs to, its state, PID, time limit and timing. Its files live in a local workspace
 * derived from the task's class and id, and the out, err and time file paths all hang off that
 * folder. CompleteSummary is called once when the task is made, RefreshTime reloads Time from the
 * time file, and each subclass supplies the command line the starter runs.
 */
package zalleRex.GlobalData.Tasks;

import Common.Database.Objects.iDBObject;
import Common.Utils.Utils_;

import zalleRex.ProjectData.Project.db_project_info;

import com.sun.org.glassfish.gmbal.Description;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.Date;

/**
 * A compilation or run of a project on a machine, run by the starter and launcher modules. Its
 * local workspace receives the task's out.txt, err.txt and total_time files.
 */
public abstract class Task extends iDBObject {
    @Description("DEFAULT -1")
    public int machine_id = -1;
    @Description("DEFAULT -1")
    public int user_id = -1;
    /**
     * Absolute path of the project's home.
     */
    public String project_path = "";
    public String project_description = "";
    public TaskState state = TaskState.Inactive;
    public String PID = "";
    /**
     * Time limit in seconds.
     */
    public int maxtime = 40;
    /**
     * Performance time in seconds, read from the time file; -1 while unknown.
     */
    public double Time = -1;
    /**
     * Creation date, epoch milliseconds.
     */
    public long StartDate = 0;

    /**
     * Fills the fields that are set once, when the task is made.
     */
    public void CompleteSummary(int maxtime_in) {
        maxtime = maxtime_in;
        // Taken from the current clock, so a second call overwrites the creation time.
        StartDate = new Date().getTime();
    }

    public boolean belongsToProject(db_project_info project) {
        // A plain string comparison with the project's absolute home path, so the same folder
        // spelled differently, for instance with a trailing separator, does not match.
        return project_path.equals(project.Home.getAbsolutePath());
    }

    /**
     * &lt;home&gt;/Tasks/&lt;task class&gt;/&lt;id&gt;; removed together with the task.
     */
    public File getLocalWorkspace() {
        // Both the class's simple name and the id go into the path, so two task kinds with equal
        // ids never share a folder.
        return Paths.get(Utils_.getHomePath(), "Tasks", getClass().getSimpleName(), String.valueOf(id)).toFile();
    }

    public File getOutputFile() {
        return new File(getLocalWorkspace(), "out.txt");
    }

    public File getErrorsFile() {
        return new File(getLocalWorkspace(), "err.txt");
    }

    public File getTimeFile() {
        return new File(getLocalWorkspace(), "total_time");
    }

    /**
     * Reads the performance time from the time file; an absent or unreadable file leaves -1.
     */
    public void RefreshTime() {
        // Reset first so that a missing or bad file never leaves an earlier value behind.
        Time = -1;
        try {
            // Time is assigned only after the parse succeeds, so a parse failure is logged and
            // leaves -1; a file holding "12.5\n" trims to "12.5" and gives 12.5.
            if (getTimeFile().exists())
                Time = Double.parseDouble(FileUtils.readFileToString(getTimeFile(), StandardCharsets.UTF_8).trim());
        } catch (Exception ex) {
            Utils_.MainLog.PrintException(ex);
        }
    }

    /**
     * The command the starter runs in the project's folder.
     */
    public abstract String getFullCommand();
}
