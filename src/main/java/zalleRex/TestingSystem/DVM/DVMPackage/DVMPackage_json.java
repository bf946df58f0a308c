/*
 * Holds a package's compilation tasks, each with its run tasks, as Gson-exposed fields, and
 * numbers both kinds of task from one shared counter.
 */
package zalleRex.TestingSystem.DVM.DVMPackage;

import zalleRex.TestingSystem.DVM.DVMTasks.DVMCompilationTask;
import zalleRex.TestingSystem.DVM.DVMTasks.DVMRunTask;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

public class DVMPackage_json implements Serializable
{
    @Expose
    public int max_task_id =0;

    @Expose
    public List<DVMCompilationTask> compilationTasks = new Vector<>();



    public DVMPackage_json()
    {
    }

    public DVMPackage_json(   List<DVMCompilationTask> tasks  )
    {
        for(DVMCompilationTask compilationTask : tasks)
        {
            // Ids are drawn depth-first from one sequence; for example, two compilation tasks with
            // two run tasks each get 0, 1, 2 and 3, 4, 5.
            compilationTask.id =  getMaxTaskId();
            for(DVMRunTask runTask : compilationTask.runTasks)
            {
                runTask.id = getMaxTaskId();
                // Links each run task to its parent's id, which was already assigned.
                runTask.dvmcompilationtask_id = compilationTask.id;
            }
        }
        this.compilationTasks.addAll(tasks);
    }
    public  int getMaxTaskId()
    {
         // Post-increment returns the current value and then advances it, so the first id is 0 and
         // max_task_id ends as the next free id.
         return max_task_id++;
    }
}
