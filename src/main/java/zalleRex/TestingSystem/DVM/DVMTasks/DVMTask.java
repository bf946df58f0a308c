/*
 * Abstract base of the tasks stored in a DVM package JSON. The fields marked @Expose are what Gson
 * writes and reads, getPK makes id the key, and each subclass supplies pack to turn the task into
 * planner input lines.
 */
package zalleRex.TestingSystem.DVM.DVMTasks;

import Common.Database.Objects.DBObject;

import zalleRex.GlobalData.Tasks.TaskState;
import zalleRex.ProjectData.LanguageName;
import zalleRex.TestingSystem.Common.Test.TestType;

import com.google.gson.annotations.Expose;

import java.util.Vector;

/**
 * One task of a DVM package, kept in the package JSON and exchanged with the remote planner as
 * lines of text. state and Time come back from the planner's results/*Info.txt files.
 */
public abstract class DVMTask extends DBObject {
    @Expose
    public int id = -1;
    @Expose
    public TaskState state = TaskState.Inactive;
    /**
     * Seconds; a task aborted by timeout stores maxtime + 1.
     */
    @Expose
    public double Time = 0;
    @Expose
    public int maxtime = 0;
    @Expose
    public int dvm_package_id = -1;
    @Expose
    public String group_description = "";
    @Expose
    public String test_description = "";
    @Expose
    public String flags = "";
    @Expose
    public LanguageName language = LanguageName.fortran;
    @Expose
    public TestType test_type = TestType.Default;

    public DVMTask() {
    }

    @Override
    public Object getPK() {
        return id;
    }

    /**
     * The task as lines of the planner's input file.
     */
    public abstract Vector<String> pack(String arg);
}
