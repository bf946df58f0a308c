/*
 * Drives one task through fixed steps whose bodies subclasses supply. Perform sets the shared
 * task, pass and project fields, then prepares the workspace and starts the task. It stores the
 * task, polls CheckTask until the task is finished or timed out, and fetches results and time.
 * Results are validated only when the task finished normally. One instance should drive one task
 * at a time, since the fields are overwritten on each call.
 */
package zalleRex.GlobalData.Tasks.Supervisor;

import Common.MainModule_;
import Common.Passes.Pass;

import zalleRex.GlobalData.Tasks.Task;
import zalleRex.GlobalData.Tasks.TaskState;
import zalleRex.ProjectData.Project.db_project_info;

import org.apache.commons.io.FileUtils;

/**
 * Runs one task under the starter/launcher protocol: prepare, start, poll until the task is
 * finished or timed out, then fetch and check the results and store the task.
 */
public abstract class TaskSupervisor<T extends Task, P extends Pass> {
    /**
     * Set by Perform and read by the subclass steps.
     */
    public P pass = null;
    public T task = null;
    public db_project_info project = null;

    /**
     * Pause between two checks of a running task, in milliseconds.
     */
    protected long getCheckPeriod() {
        // With one second per check, a task that ends after 3.5 seconds is noticed on about the
        // fourth check.
        return 1000;
    }

    /**
     * The task's local workspace is made anew.
     */
    protected void PrepareWorkspace() throws Exception {
        // Deleting before creating leaves the workspace empty of files from earlier tasks.
        FileUtils.deleteDirectory(task.getLocalWorkspace());
        FileUtils.forceMkdir(task.getLocalWorkspace());
    }

    /**
     * The base steps below do nothing, so a subclass overrides only what it needs.
     */
    protected void StartTask() throws Exception {
    }

    protected void CheckTask() throws Exception {
    }

    protected void AchieveResults() throws Exception {
    }

    protected void AbortTask() throws Exception {
    }

    protected void CalculatePerformanceTime() throws Exception {
    }

    protected void ValidateTaskResults() throws Exception {
    }

    /**
     * Path handed to the starter as its fourth argument: the executable whose processes the
     * launcher kills after a timeout; empty, as for a build, when there is none.
     */
    protected String getCoupDeGrace() {
        return "";
    }

    /**
     * Runs task_in for pass_in on project_in. An interrupt while waiting aborts the task; the task
     * is stored whatever the outcome.
     */
    public void Perform(T task_in, P pass_in, db_project_info project_in) throws Exception {
        task = task_in;
        pass = pass_in;
        project = project_in;
        try {
            PrepareWorkspace();
            StartTask();
            // Stored after StartTask so that the Running state and PID are persisted while
            // polling.
            MainModule_.instance.getDb().Update(task);
            try {
                // Only these two states end the loop, so CheckTask must eventually set one of
                // them.
                while (task.state != TaskState.Finished && task.state != TaskState.AbortedByTimeout) {
                    Thread.sleep(getCheckPeriod());
                    CheckTask();
                }
            } catch (InterruptedException ex) {
                AbortTask();
                task.state = TaskState.AbortedByUser;
                // Restores the interrupt flag so that callers can still see the interruption.
                Thread.currentThread().interrupt();
            }
            // Results and time are fetched after an abort or timeout as well.
            AchieveResults();
            CalculatePerformanceTime();
            // Timeouts and user aborts keep their state and are not validated.
            if (task.state == TaskState.Finished) ValidateTaskResults();
        } finally {
            // Runs even when a step throws, and the exception still propagates afterwards.
            MainModule_.instance.getDb().Update(task);
        }
    }
}
