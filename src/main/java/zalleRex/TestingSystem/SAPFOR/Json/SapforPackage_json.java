/*
 * Holds a package of SAPFOR test runs: the driver command, the kernel count, the testing sets and
 * the tasks built from them, with only the @Expose fields meant for JSON. The building constructor
 * makes one testing set and one task for each distinct configuration and test key, numbering both
 * from counters kept in this object. getVersionsFiles attaches each task's version folders under
 * the package workspace. buildTree or buildComparisonTree then sort the tasks and hang them under
 * summary roots that count errors or mismatches. DropComparison resets every comparison state so
 * that comparison can be run and shown again.
 */
package zalleRex.TestingSystem.SAPFOR.Json;

import zalleRex.GlobalData.Tasks.TaskState;
import zalleRex.TestingSystem.Common.Test.Test;
import zalleRex.TestingSystem.SAPFOR.SapforConfiguration.SapforConfiguration;
import zalleRex.TestingSystem.SAPFOR.SapforPackage.SapforPackage;
import zalleRex.TestingSystem.SAPFOR.SapforTask.ComparisonState;
import zalleRex.TestingSystem.SAPFOR.SapforTask.SapforTask;
import zalleRex.TestingSystem.SAPFOR.SapforTasksPackage.UI.PackageComparisonSummary;
import zalleRex.TestingSystem.SAPFOR.SapforTasksPackage.UI.PackageSummary;
import zalleRex.TestingSystem.SAPFOR.ServerSapfor.ServerSapfor;

import com.google.gson.annotations.Expose;

import java.io.File;
import java.io.Serializable;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public class SapforPackage_json implements Serializable
{
    @Expose
    public int kernels = 1;
    @Expose
    public String sapfor_drv = "";
    @Expose
    public int max_set_id = 0;
    @Expose
    public int max_task_id = 0;
    @Expose
    public List<SapforTestingSet_json> testingSets = new Vector<>();
    @Expose
    public List<SapforTask> tasks = new Vector<>();
    public PackageSummary root = null;
    public PackageComparisonSummary comparison_root = null;

    public SapforPackage_json() { }

    public SapforPackage_json(ServerSapfor server, LinkedHashMap<String, Test> testInfos, Vector<SapforConfiguration> configurations, int kernels_)
    {
        sapfor_drv = server.call_command;
        kernels = kernels_;
        SapforTestingSet_json testingSet = new SapforTestingSet_json(testInfos, configurations);
        // A fresh package starts with max_set_id at 0, so its single testing set gets id 0.
        testingSet.id = getMaxSetId();
        testingSets.add(testingSet);
        LinkedHashMap<String, SapforTask> rawTasks_ = new LinkedHashMap<>();
        // Configurations form the outer loop, so 2 configurations and 3 tests give up to 6 tasks
        // in configuration-major order, which the LinkedHashMap keeps.
        for (SapforConfiguration_json configuration : testingSet.configurations)
            for (SapforTest_json test : testingSet.tests)
            {
                SapforTask _rawTask = new SapforTask(testingSet, test, configuration);

                // A task whose key was already seen is dropped before it takes an id, so ids stay
                // contiguous: keys A, B, A give two tasks with ids 0 and 1.
                if (!rawTasks_.containsKey(_rawTask.getUniqueKey()))
                {
                    _rawTask.id = getMaxTaskId();
                    rawTasks_.put(_rawTask.getUniqueKey(), _rawTask);
                }
            }
        tasks.addAll(rawTasks_.values());
    }

    /**
     * Returns the counter and then increments it, so successive calls yield 0, 1, 2 and so on.
     */
    public int getMaxSetId() { return max_set_id++; }
    public int getMaxTaskId() { return max_task_id++; }

    /**
     * Keeps the first occurrence of each key in task order; Vector.contains makes this quadratic
     * in the number of tasks.
     */
    public Vector<String> getTasksKeys()
    {
        Vector<String> keys = new Vector<>();
        for (SapforTask task : tasks)
        {
            String key = task.getUniqueKey();
            if (!keys.contains(key))
                keys.add(key);
        }
        return keys;
    }

    /**
     * Distinct test descriptions in natural String order, which is case-sensitive, so "B" comes
     * before "a".
     */
    public Vector<String> getTestsNames()
    {
        Vector<String> res = new Vector<>();
        for (SapforTask task : tasks)
            if (!res.contains(task.test_description))
                res.add(task.test_description);
        res.sort(new Comparator<String>()
        {
            @Override
            public int compare(String o1, String o2)
            {
                return o1.compareTo(o2);
            }
        });
        return res;
    }

    /**
     * Orders tasks by the declaration position of their TaskState; List.sort is stable, so tasks
     * in the same state keep their relative order.
     */
    public void sortTasks()
    {
        tasks.sort(new Comparator<SapforTask>()
        {
            @Override
            public int compare(SapforTask o1, SapforTask o2)
            {
                return Integer.compare(o1.state.ordinal(), o2.state.ordinal());
            }
        });
    }

    /**
     * Same stable ordering as sortTasks, but by the declaration position of ComparisonState.
     */
    public void sortTasksForComparison()
    {
        tasks.sort(new Comparator<SapforTask>()
        {
            @Override
            public int compare(SapforTask o1, SapforTask o2)
            {
                return Integer.compare(o1.comparisonState.ordinal(), o2.comparisonState.ordinal());
            }
        });
    }

    /**
     * Linear scan over the tasks. It answers the same question as getTaskByKey returning a
     * non-null task.
     */
    public boolean containsKey(String key)
    {
        boolean res = false;
        for (SapforTask task : tasks)
            if (task.getUniqueKey().equals(key))
            {
                res = true;
                break;
            }
        return res;
    }

    /**
     * Returns the first task with this key, or null when none matches.
     */
    public SapforTask getTaskByKey(String key)
    {
        SapforTask res = null;
        for (SapforTask task : tasks)
            if (task.getUniqueKey().equals(key))
            {
                res = task;
                break;
            }
        return res;
    }

    /**
     * Puts every task, version and variant back to Unknown so that a later buildComparisonTree
     * starts from a clean state.
     */
    public void DropComparison()
    {
        comparison_root = null;
        for (SapforTask task : tasks)
        {
            task.comparisonState = ComparisonState.Unknown;
            for (SapforVersion_json version : task.versions)
                version.comparisonState = VersionComparisonState.Unknown;
            for (SapforVersion_json version : task.variants)
                version.comparisonState = VersionComparisonState.Unknown;
        }
    }

    /**
     * Sorts the shared tasks list itself, so the task order left after this call is by state;
     * errors_count counts only DoneWithErrors tasks.
     */
    public void buildTree(SapforPackage package_)
    {
        root = new PackageSummary();
        root.count = tasks.size();
        root.errors_count = 0;
        sortTasks();
        for (SapforTask task : tasks)
        {
            // A task's folder is workspace/set_id/configuration_id, the same path that
            // getVersionsFiles reads from.
            DefaultMutableTreeNode taskNode = task.getNode(Paths.get(package_.getLocalWorkspace().getAbsolutePath(), String.valueOf(task.set_id), String.valueOf(task.sapfor_configuration_id)).toFile());
            root.add(taskNode);
            if (task.state.equals(TaskState.DoneWithErrors))
                root.errors_count++;
        }
    }

    /**
     * Reorders the tasks list by comparison state; mismatches_count counts only NotMatch tasks.
     */
    public void buildComparisonTree(SapforPackage package_)
    {
        comparison_root = new PackageComparisonSummary();
        comparison_root.count = tasks.size();
        comparison_root.mismatches_count = 0;
        sortTasksForComparison();
        for (SapforTask task : tasks)
        {
            DefaultMutableTreeNode taskNode = task.getNode(Paths.get(package_.getLocalWorkspace().getAbsolutePath(), String.valueOf(task.set_id), String.valueOf(task.sapfor_configuration_id)).toFile());
            comparison_root.add(taskNode);
            if (task.comparisonState.equals(ComparisonState.NotMatch))
                comparison_root.mismatches_count++;
        }
    }

    /**
     * Links each version and variant back to its task and scans its folder, filling the files map
     * and state that isMatch relies on.
     */
    public void getVersionsFiles(SapforPackage package_)
    {
        for (SapforTask task : tasks)
        {
            // Same workspace/set_id/configuration_id folder that the tree builders pass to the
            // task nodes.
            File task_root = Paths.get(package_.getLocalWorkspace().getAbsolutePath(), String.valueOf(task.set_id), String.valueOf(task.sapfor_configuration_id)).toFile();
            for (SapforVersion_json version : task.versions)
            {
                version.task = task;
                version.getFiles(task_root);
            }
            for (SapforVersion_json version : task.variants)
            {
                version.task = task;
                version.getFiles(task_root);
            }
        }
    }

    /**
     * Distinct configuration names across all testing sets, in natural String order.
     */
    public Vector<String> getConfigurationsNames()
    {
        Vector<String> res = new Vector<>();
        for (SapforTestingSet_json set : testingSets)
            for (SapforConfiguration_json conf : set.configurations)
                if (!res.contains(conf.name))
                    res.add(conf.name);
        res.sort(new Comparator<String>()
        {
            @Override
            public int compare(String o1, String o2)
            {
                return o1.compareTo(o2);
            }
        });
        return res;
    }
}
