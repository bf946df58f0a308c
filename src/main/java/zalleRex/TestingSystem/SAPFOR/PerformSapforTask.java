/*
 * Runs one SapforTask's chain of pass codes against a SAPFOR driver and records the outcome in the
 * task. canStart takes the task and driver from its arguments and points parentTask at the test's
 * copy under home/set id/configuration id/description. body then parses the current directory
 * before each code, and either creates parallel variants or applies a transformation whose output
 * directory becomes the input of the next step. Every produced directory is recorded as a
 * SapforVersion_json together with the configuration root.
 */
package zalleRex.TestingSystem.SAPFOR;

import Common.Passes.Pass;
import Common.Utils.Utils_;

import zalleRex.GlobalData.Tasks.TaskState;
import zalleRex.Passes.PassCode;
import zalleRex.Repository.Component.Sapfor.Sapfor;
import zalleRex.TestingSystem.SAPFOR.Json.SapforVersion_json;
import zalleRex.TestingSystem.SAPFOR.SapforTask.SapforTask;
import zalleRex.Utils;

import java.io.File;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Vector;

public class PerformSapforTask extends Pass<SapforTask> {

    File sapfor_drv;
    SapforVersion_json version_json;
    File root;
    File parentTask;
    File task;

    @Override
    public String getDescription() {
        return "";
    }

    @Override
    protected boolean needsAnimation() {
        return false;
    }

    @Override
    protected boolean canStart(Object... args) throws Exception {
        target = (SapforTask) args[0];
        sapfor_drv = (File) args[1];
        version_json = null;
        parentTask = Paths.get(Utils_.getHomePath(), String.valueOf(target.set_id), String.valueOf(target.sapfor_configuration_id), target.test_description).toFile();
        root = Paths.get(Utils_.getHomePath(), String.valueOf(target.set_id), String.valueOf(target.sapfor_configuration_id)).toFile();
        task = null;
        return true;
    }

    protected boolean parse() throws Exception {
        if (Sapfor.parse(sapfor_drv, parentTask, target.flags)) return true;
        else {
            target.state = TaskState.DoneWithErrors;
            return false;
        }
    }

    protected boolean transformation(PassCode code) throws Exception {
        // Each transformation writes into v1 under the current directory and then moves into it,
        // so two transformations end in description/v1/v1.
        task = new File(parentTask, "v1");
        Utils_.CheckAndCleanDirectory(task);
        target.versions.add(version_json = new SapforVersion_json(root.getAbsolutePath(), task.getAbsolutePath(), code.getDescription()));
        if (Sapfor.performScript("transformation", sapfor_drv, parentTask,
                code.getTestingCommand() + " -F " + Utils_.DQuotes(task.getAbsolutePath()),
                target.flags, "out.txt", "err.txt")) {
            target.state = TaskState.Done;
            parentTask = task;
            return true;
        } else {
            target.state = TaskState.DoneWithErrors;
            return false;
        }
    }

    protected void variants() throws Exception {
        // Only the script's result sets the state; the variant directories are listed either way,
        // and a failure here does not stop the loop in body.
        target.state = Sapfor.performScript("create_variants", sapfor_drv, parentTask, " -t 13 -allVars",
                target.flags, "out.txt", "err.txt") ? TaskState.Done : TaskState.DoneWithErrors;
        File[] candidates = parentTask.listFiles(
                (dir, name) ->
                        dir.isDirectory() &&
                                Utils.isParallelVersionName(name)
        );
        if (candidates != null && candidates.length > 0) {
            Vector<File> sortedFiles = new Vector<>(Arrays.asList(candidates));
            // Sorts by the integer after the first character of each name, so a name like v10
            // follows v9 rather than v1; a name whose rest is not an integer throws
            // NumberFormatException.
            sortedFiles.sort(Comparator.comparingInt(o -> Integer.parseInt(o.getName().substring(1))));
            for (File file : sortedFiles)
                target.variants.add(new SapforVersion_json(root.getAbsolutePath(), file.getAbsolutePath(), PassCode.SPF_CreateParallelVariant.getDescription()));
        }
    }

    @Override
    protected void body() throws Exception {
        target.StartDate = new Date().getTime();
        target.versions.add(version_json = new SapforVersion_json(target.test_description, "исходная"));
        // codes holds space-separated PassCode constant names; valueOf throws on an unknown name,
        // and a double space yields an empty name that throws too.
        String[] data = target.codes.split(" ");
        for (String code_s : data) {
            PassCode code = PassCode.valueOf(code_s);
            // Parsing runs again before every code because a transformation moves parentTask to a
            // new directory; a failed parse marks DoneWithErrors and ends the chain.
            if (!parse())
                break;
            if (code.equals(PassCode.CreateParallelVariants))
                variants();
            else if (!transformation(code))
                break;
        }
        // Set after a break as well, but not when an exception leaves the loop.
        target.ChangeDate = new Date().getTime();
    }
}
