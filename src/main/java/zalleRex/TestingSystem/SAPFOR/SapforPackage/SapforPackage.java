/*
 * Describes one SAPFOR testing package. The constructor fills in the sender, the SAPFOR build and
 * the kernel count and builds the task list from the configurations. init prepares the server
 * workspace, and checkFinishState reads the saved tasks back to set the final state. package_json
 * is held in memory only from construction or readJson until a method sets it back to null.
 */
package zalleRex.TestingSystem.SAPFOR.SapforPackage;

import Common.Utils.TextLog;
import Common.Utils.Utils_;

import zalleRex.Global;
import zalleRex.GlobalData.Account.Account;
import zalleRex.GlobalData.Tasks.TaskState;
import zalleRex.ServerObjectsCache.SapforConfigurationCache;
import zalleRex.ServerObjectsCache.VisualCaches;
import zalleRex.TestingSystem.Common.TasksPackageState;
import zalleRex.TestingSystem.Common.Test.Test;
import zalleRex.TestingSystem.Common.TestingPackage.TestingPackage;
import zalleRex.TestingSystem.SAPFOR.Json.SapforPackage_json;
import zalleRex.TestingSystem.SAPFOR.SapforConfiguration.SapforConfiguration;
import zalleRex.TestingSystem.SAPFOR.SapforTask.SapforTask;
import zalleRex.TestingSystem.SAPFOR.ServerSapfor.ServerSapfor;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Vector;

/**
 * A testing package for a SAPFOR build, run on the testing server itself. Its tasks live in the
 * package JSON in the workspace SapforPackages/<id>.
 */
public class SapforPackage extends TestingPackage<SapforPackage_json> {

    public SapforPackage() {
        super();
    }

    public SapforPackage(SapforPackage p) {
        super(p);
    }

    /**
     * Builds a queued package: one task per test and settings of every configuration, tests taken
     * once each. Reasons for missing tasks go to Log.
     */
    public SapforPackage(Account account, ServerSapfor sapfor, Vector<SapforConfiguration> configurations, int needsEmail_in, TextLog Log) {
        super();
        sender_name = account.name;
        sender_address = account.email;
        drv = sapfor.call_command;
        version = sapfor.version;
        needsEmail = needsEmail_in;
        state = TasksPackageState.Queued;
        // The package gets the largest kernel count among its configurations; for example, 2 and 4
        // give 4. With no configurations it keeps the value set by the super constructor.
        for (SapforConfiguration configuration : configurations)
            kernels = Math.max(configuration.kernels, kernels);
        // Tests are keyed by their id as text, so a test shared by two configurations is stored
        // once, at the position where it was first added.
        LinkedHashMap<String, Test> tests = new LinkedHashMap<>();
        for (SapforConfiguration configuration : configurations) {
            SapforConfigurationCache cache = (SapforConfigurationCache) VisualCaches.GetCache(configuration);
            Vector<Test> configurationTests = cache.getTests();
            // An empty test list or empty settings are only logged; construction carries on.
            if (configurationTests.isEmpty())
                Log.Writeln_("Конфигурация " + Utils_.Brackets(configuration.description) + " не содержит тестов.");
            if (cache.getSettings().isEmpty())
                Log.Writeln_("Конфигурация " + Utils_.Brackets(configuration.description) + " не содержит параметров SAPFOR.");
            for (Test test : configurationTests)
                tests.put(String.valueOf(test.id), test);
        }
        package_json = new SapforPackage_json(sapfor, tests, configurations, kernels);
        // tasksCount is copied from the built JSON so that it stays available after package_json
        // is dropped.
        tasksCount = package_json.tasks.size();
        saveConfigurationsAsJson(configurations);
    }

    @Override
    public Class getJsonClass() {
        return SapforPackage_json.class;
    }

    @Override
    public File getHomeDirectory() {
        return Global.SapforPackagesDirectory;
    }

    /**
     * Server side, after the package is stored: a clean workspace holding only the package JSON.
     */
    public void init() throws Exception {
        // The workspace is emptied before the JSON is written, so the freshly saved file is not
        // removed along with the old content.
        Utils_.CheckAndCleanDirectory(getLocalWorkspace());
        saveJson();
        package_json = null;
    }

    /**
     * Done when every task is done, otherwise DoneWithErrors.
     */
    @Override
    public void checkFinishState() throws Exception {
        readJson();
        // The state starts as Done and drops to DoneWithErrors at the first task that is not Done,
        // so a package with no tasks counts as Done.
        state = TasksPackageState.Done;
        for (SapforTask task : package_json.tasks)
            if (!task.state.equals(TaskState.Done)) {
                state = TasksPackageState.DoneWithErrors;
                break;
            }
        package_json = null;
    }
}
