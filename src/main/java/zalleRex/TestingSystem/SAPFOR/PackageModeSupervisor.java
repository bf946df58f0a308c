/*
 * Runs one SAPFOR package from its working directory: the constructor reads package_json, installs
 * a private executable copy of the driver, writes the PID and STARTED markers and queues one
 * TaskThread per task, each running its task with that copy. When the object is finalized it saves
 * package_json back, with whatever the threads changed in the tasks, writes DONE, removes
 * leftovers and ends the JVM.
 */
package zalleRex.TestingSystem.SAPFOR;

import Common.Utils.Utils_;

import zalleRex.TestingSystem.Common.TaskThread;
import zalleRex.TestingSystem.Common.ThreadsPlanner.ThreadsPlanner;
import zalleRex.TestingSystem.SAPFOR.Json.SapforPackage_json;
import zalleRex.TestingSystem.SAPFOR.SapforTask.SapforTask;
import zalleRex.Utils;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Date;

import org.apache.commons.io.FileUtils;

public class PackageModeSupervisor extends ThreadsPlanner {

    SapforPackage_json package_json = null;
    File sapfor_drv = null;

    public PackageModeSupervisor() throws Exception {
        super(2000);
        package_json = Utils_.jsonFromFile(new File("package_json"), SapforPackage_json.class);
        File sapfor_src = new File(package_json.sapfor_drv);
        // The copy gets a date-stamped name in the home directory, and that file name, not a
        // process number, is what goes into PID.
        sapfor_drv = new File(Utils_.getHomeDirectory(), Utils_.getDateName("SAPFOR_F"));
        FileUtils.copyFile(sapfor_src, sapfor_drv);
        if (!sapfor_drv.setExecutable(true))
            throw new Exception("Не удалось сделать файл " + sapfor_drv.getName() + " исполняемым!");
        //creating PID file
        File PID = new File("PID");
        // PID is written before STARTED, so a reader that waits for STARTED, as
        // SapforTestingPlanner.PackageStart does, finds PID already in place.
        FileUtils.writeStringToFile(PID, sapfor_drv.getName(), Charset.defaultCharset());
        Date startDate = new Date();
        File started = new File("STARTED");
        FileUtils.writeStringToFile(started, String.valueOf(startDate));
        setMaxKernels(package_json.kernels);
        for (SapforTask task : package_json.tasks)
            addThread(new TaskThread(task, sapfor_drv));
        interruptThread.start();
    }

    @Override
    public String printThread(Integer id) {
        TaskThread taskThread = (TaskThread) threads.get(id);
        return taskThread.task.getSummary();
    }

    @Override
    protected void finalize() {
        try {
            Utils_.jsonToFile(package_json, new File("package_json"));
            FileUtils.writeStringToFile(new File("DONE"), "");
            //deleting remaining project files
            Utils.deleteFilesByExtensions(Utils_.getHomeDirectory(), "proj", "dep", "jar");
            //deleting sapfor
            if (sapfor_drv.exists())
                FileUtils.forceDelete(sapfor_drv);
        } catch (Exception e) {
            Utils_.MainLog.PrintException(e);
        }
        // The exit runs even when saving or cleanup threw, after the exception is logged, so the
        // process ends whether or not DONE was written.
        System.exit(0);
    }
}
