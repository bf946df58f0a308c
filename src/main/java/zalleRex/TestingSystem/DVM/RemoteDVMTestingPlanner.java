/*
 * Runs a DVM test package on a remote machine through the user's SFTP-capable connection. It
 * uploads test sources, writes task lists into a per-package remote workspace, and launches a
 * planner process there. It then polls marker files for progress and state, downloads the zipped
 * results and grades each run task locally. The methods override DVMTestingPlanner and share the
 * user connection, the testingPackage record and the two workspace paths set in
 * InitSessionCredentials, which must run before any method that uses packageRemoteWorkspace or
 * packageLocalWorkspace. Connect opens a connection only when none exists, so after Disconnect or
 * the 100-poll drop in CheckNextState the next Connect opens a fresh one.
 */
package zalleRex.TestingSystem.DVM;

import Common.Utils.Utils_;

import zalleRex.Global;
import zalleRex.GlobalData.RemoteFile.RemoteFile;
import zalleRex.GlobalData.Tasks.TaskState;
import zalleRex.Passes.All.UnzipFolderPass;
import zalleRex.TestingSystem.Common.TasksPackageState;
import zalleRex.TestingSystem.DVM.DVMTasks.DVMCompilationTask;
import zalleRex.TestingSystem.DVM.DVMTasks.DVMRunTask;
import zalleRex.Utils;

import java.io.File;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Vector;

import javafx.util.Pair;

import org.apache.commons.io.FileUtils;

public class RemoteDVMTestingPlanner extends DVMTestingPlanner {
    /**
     * Remote directory <user workspace>/tests/<package id>; stays null until
     * InitSessionCredentials assigns it.
     */
    RemoteFile packageRemoteWorkspace = null;

    public RemoteDVMTestingPlanner(String... args)
    {
        super(args);
    }

    @Override
    protected boolean Connect()
    {
        // An existing connection is reused as is; only when none exists is one opened and the
        // user's initialization checked against the package's sender address.
        if (user.connection == null)
        {
            try
            {
                user.connection = new UserConnection(this.machine, this.user);
                Print("Соединение c " + machine.getURL() + " " + user.login + " успешно установлено.");

                Print("Проверка инициализации..");

                user.connection.CheckUserInitialization(testingPackage.sender_address);
            }
            catch (Exception ex)
            {
                Print(ex.toString());
                // Nulling here means a connection that opened but failed the initialization check
                // counts as not connected, so the return is false and a later call retries from
                // scratch.
                user.connection = null;
                Print("Не удалось установить соединение.");
            }
        }
        return user.connection != null;
    }

    @Override
    protected void Disconnect()
    {
        if (user.connection != null)
        {
            user.connection.Disconnect();
            // Clearing the field is what lets the next Connect open a new connection instead of
            // reusing this one.
            user.connection = null;
            Print("Соединение c " + machine.getURL() + " " + user.login + " сброшено.");
        }
    }

    @Override
    protected void TestsSynchronize() throws Exception {

        System.out.println("--");

        testingPackage.readJson();
        System.out.println("+");

        // Maps each test id to its local directory, read from the package JSON loaded just above.
        LinkedHashMap<Integer, File> tests = getTestsFromJson();

        for (int test_id : tests.keySet()){
            System.out.println("test=" + test_id);
            File test = tests.get(test_id);
            // Each test lands in <user_workspace>/projects/<test id>; the directory is created
            // before SynchronizeSubDirsR so the copy has a target.
            RemoteFile test_dst = new RemoteFile(testingPackage.user_workspace + "/projects/" + test_id, true);
            user.connection.MKDIR(test_dst);
            user.connection.SynchronizeSubDirsR(test, test_dst);
        }

        System.out.println("++");

    }

    @Override
    protected void PackageWorkspaceCreation() throws Exception {
        System.out.println("package workspace creation");

        // When module versions do not match, CheckModules has already set the package to Aborted
        // with the log as description, so no remote workspace is built.
        if(!CheckModules()) return;

        System.out.println("modules checked");

        testingPackage.readJson();
        LinkedHashMap<Integer, File> tests = getTestsFromJson();

        // remove old package directory
        user.connection.RMDIR(packageRemoteWorkspace.full_name);

        // create new package directory
        user.connection.sftpChannel.mkdir(packageRemoteWorkspace.full_name);

        // Every compilation task packs lines around a makefile generated from its test directory,
        // language, flags and the package drv; its run tasks pack with no extra text.
        Vector<String> compilationLines = new Vector<String>();
        Vector<String> runLines = new Vector<String>();

        /**
         * generating input files for runner
         */
        for(DVMCompilationTask compilationTask : testingPackage.package_json.compilationTasks){
            String makefileText = generateMakefile(tests.get(compilationTask.test_id), compilationTask.language, testingPackage.drv, compilationTask.flags);
            compilationLines.addAll(compilationTask.pack(makefileText));
            for(DVMRunTask runTask : compilationTask.runTasks) {
                runLines.addAll(runTask.pack(null));
            }
        }

        RemoteFile compilationPackage = new RemoteFile(packageRemoteWorkspace, "compilationTasks");
        RemoteFile runPackage = new RemoteFile(packageRemoteWorkspace, "runTasks");

        // Lines are newline-joined with a trailing newline, so a package with no tasks still
        // writes a file holding a single "\n".
        user.connection.writeToFile(String.join("\n", compilationLines) + "\n", compilationPackage);
        user.connection.writeToFile(String.join("\n", runLines) + "\n", runPackage);

        // The remote planner signals package states through this directory; CheckNextState looks
        // in it for files named after each state.
        user.connection.MKDIR(new RemoteFile(packageRemoteWorkspace, "state"));
    }

    @Override
    protected void AnalyseResults() throws Exception {
        boolean hasErrors = false;

        testingPackage.readJson();

        Print("analysing results");

        // Run tasks are flattened across all compilation tasks so getTasksInfo can be called on
        // them with RunningInfo.txt, as with the compilation tasks and CompilationInfo.txt.
        Vector<DVMRunTask> runTasks = new Vector<>();
        for(DVMCompilationTask compilationTask : testingPackage.package_json.compilationTasks) {
            runTasks.addAll(compilationTask.runTasks);
        }

        getTasksInfo(testingPackage.package_json.compilationTasks, "CompilationInfo.txt");
        getTasksInfo(runTasks, "RunningInfo.txt");

        int ct_count = 0;
        int rt_count = 0;
        int good=0;

        for(DVMCompilationTask compilationTask : testingPackage.package_json.compilationTasks) {
            compilationTask.dvm_package_id = testingPackage.id;

            // Any compilation task whose state is not Done marks the whole package as having
            // errors.
            if (!compilationTask.state.equals(TaskState.Done)) hasErrors = true;

            ct_count++;
            File ct_workspace = Paths.get(packageLocalWorkspace.getAbsolutePath(), "results", String.valueOf(compilationTask.id)).toFile();
            // If results/<compilation id> is missing locally, its run tasks are neither counted
            // nor graded and add nothing to good or hasErrors.
            if (ct_workspace.exists()) {
                for (DVMRunTask runTask : compilationTask.runTasks) {

                    runTask.dvm_package_id = testingPackage.id;
                    rt_count++;
                    runTask.compilation_state = compilationTask.state;
                    runTask.compilation_time = compilationTask.Time;

                    // Runs of a compilation that ended DoneWithErrors are Canceled without reading
                    // output, which then counts as an error below.
                    if (compilationTask.state == TaskState.DoneWithErrors) {
                        runTask.state = TaskState.Canceled;
                    } else {
                        File rt_workspace = Paths.get(packageLocalWorkspace.getAbsolutePath(), "results", String.valueOf(runTask.id)).toFile();
                        // Only Finished runs with a results directory are graded; any other run
                        // keeps its existing state and counts as an error unless that state is
                        // already Done.
                        if (rt_workspace.exists() && runTask.state.equals(TaskState.Finished)) {
                            File outFile = new File(rt_workspace, "out.txt");
                            File errFile = new File(rt_workspace.getAbsolutePath(), "err.txt");
                            String output = FileUtils.readFileToString(outFile);
                            String errors = FileUtils.readFileToString(errFile);

                            List<String> output_lines = Arrays.asList(output.split("\n"));
                            List<String> errors_lines = Arrays.asList(errors.split("\n"));
                            // A crash detected in out.txt or err.txt lines takes precedence over
                            // the test-type analysis.
                            if (Utils.isCrushed(output_lines, errors_lines)){
                                runTask.state = TaskState.Crushed;
                            }
                            else
                            {
                                // This Done/100 default is kept for any test type other than
                                // Correctness or Performance.
                                Pair<TaskState, Integer> results = new Pair(TaskState.Done, 100);
                                switch (runTask.test_type) {
                                    case Correctness: {
                                        results = Utils.analyzeCorrectness(output_lines);
                                    } break;
                                    case Performance: {
                                        results = Utils.analyzePerformance(output_lines);
                                    } break;
                                }

                                runTask.state = results.getKey();
                                runTask.progress = results.getValue();
                                runTask.CleanTime = Utils.parseCleanTime(output);
                            }
                        }
                    }

                    // Only runs ending in Done add to good; everything else, including Canceled
                    // and Crushed, flags errors.
                    if (!runTask.state.equals(TaskState.Done)) {
                        hasErrors = true;
                    }
                    else
                    {
                        good++;
                    }
                }

            }
        }

        // Progress is forced to 100 and the JSON saved before state and description change; those
        // two are pushed afterwards by UpdatePackageState.
        testingPackage.progress = 100;
        testingPackage.saveJson();

        Print("analysis done, ct_count=" + ct_count + " rt count=" + rt_count);
        testingPackage.state = hasErrors ? TasksPackageState.DoneWithErrors : TasksPackageState.Done;

        // Example: good=3, tasksCount=4 gives 75.0, shown as "75%" with 1 task with errors; a
        // tasksCount of 0 makes this double division produce NaN or infinity rather than throw.
        double percent = ((double)good)/testingPackage.tasksCount * 100;
        testingPackage.description
                = "Выполнено на " + ((int)percent) + "%" + "\n"
                + "Всего задач: " + testingPackage.tasksCount + ", из них с ошибками " + (testingPackage.tasksCount - good);

        UpdatePackageState();
    }

    @Override
    protected void PackageStart() throws Exception {

        // Five space-separated double-quoted arguments: planner path, user workspace, package
        // workspace, kernel count and drv.
        String plannerStartCommand = String.join(" "
                , Utils_.DQuotes(getPlanner())
                , Utils_.DQuotes(user.workspace)
                , Utils_.DQuotes(packageRemoteWorkspace.full_name)
                , Utils_.DQuotes(Integer.valueOf(testingPackage.kernels))
                , Utils_.DQuotes(testingPackage.drv)
        );

        // The stack limit is raised in the same shell before the planner command runs, so the
        // planner inherits it.
        user.connection.startShellProcess(packageRemoteWorkspace, "planner_output"
                , "ulimit -s unlimited"
                , plannerStartCommand
        );

        // waiting for PID
        RemoteFile PID = new RemoteFile(packageRemoteWorkspace, "PID");
        // Polls once a second with no timeout until the planner writes its PID file.
        while(!this.user.connection.Exists(PID))
        {
            Print("PID not found");
            Utils_.sleep(1000L);
        }

        // Line endings are stripped so the PID can be placed directly into the kill -9 command in
        // Kill.
        this.testingPackage.PID = user.connection.readFromFile(PID).replace("\n", "").replace("\r", "");

        System.out.println("PID=" + Utils_.Brackets(testingPackage.PID));

        RemoteFile STARTED = new RemoteFile(packageRemoteWorkspace, "STARTED");
        // A second wait means PackageStart returns only after the remote side has written the
        // STARTED marker.
        while(!user.connection.Exists(STARTED))
        {
            Print("waiting for package start...");
            Utils_.sleep(1000L);
        }
    }

    @Override
    protected boolean CheckNextState() throws Exception {

        boolean progress_changed = false;
        boolean state_changed = false;

        RemoteFile progress = new RemoteFile(packageRemoteWorkspace, "progress");
        if (user.connection.Exists(progress)) {
            String s = user.connection.readFromFile(progress);
            // The file must hold a bare integer; parseInt throws on empty content or surrounding
            // whitespace, and that exception leaves CheckNextState.
            int current_progress = Integer.parseInt(s);
            if (current_progress != testingPackage.progress) {
                Print("progress changed: " + current_progress);
                 testingPackage.progress = current_progress;
                progress_changed = true;
            }
        }

        RemoteFile stateDir = new RemoteFile(packageRemoteWorkspace, "state");
        Vector<TasksPackageState> higherStates = testingPackage.state.getHigherStates();
        // Reversing the list from getHigherStates makes the loop try its last entry first; the
        // first marker file found wins, so at most one state change happens per call.
        Collections.reverse(higherStates);
        for(TasksPackageState state : higherStates){
            RemoteFile file = new RemoteFile(stateDir, state.toString());
            if(user.connection.Exists(file)){
                Print("found new state: " + file.name);
                testingPackage.state = state;
                state_changed = true;
                break;
            }
        }

        user.connection.iterations++;
        // After 100 polls the connection is dropped; the next Connect opens a fresh one.
        if (user.connection.iterations == 100){
            Disconnect();
        }

        // True when either the progress value or the state moved during this poll.
        return progress_changed || state_changed;

    }

    @Override
    protected void DownloadResults() throws Exception {
        Utils_.CheckDirectory(packageLocalWorkspace);

        RemoteFile remote_results_archive = new RemoteFile(packageRemoteWorkspace, "results.zip");
        File results_archive = new File(packageLocalWorkspace, "results.zip");

        // The archive is built remotely inside the package workspace, and downloading and
        // unzipping happen only if results.zip then exists.
        user.connection.performScript(packageRemoteWorkspace, "zip -r " + Utils_.DQuotes("results.zip") + " " + Utils_.DQuotes("results"));
        if (user.connection.Exists(remote_results_archive)){
            user.connection.getSingleFile(remote_results_archive.full_name, results_archive.getAbsolutePath());

            UnzipFolderPass unzipFolderPass = new UnzipFolderPass<>();
            unzipFolderPass.Do(results_archive.getAbsolutePath(), packageLocalWorkspace.getAbsolutePath(), false);
        }
        // The remote workspace is erased when the global setting asks for it, whether or not an
        // archive was downloaded.
        if(Global.properties.eraseTestingWorkspaces && user.connection.Exists(packageRemoteWorkspace)){
            user.connection.RMDIR(packageRemoteWorkspace.full_name);
        }
    }

    @Override
    protected void MachineConnectionError() {
        // Ends the package with a message stating more than 10 failed connection attempts to the
        // machine.
        Finalize("Количество безуспешных попыток соединения с машиной " + machine.getURL() + " превысило 10");
    }

    @Override
    protected void Kill() throws Exception
    {
        // No kill is sent unless PackageStart recorded a PID.
        if(!testingPackage.PID.isEmpty())
        {
            user.connection.Command("kill -9 " + testingPackage.PID);
        }
    }

    @Override
    protected void InitSessionCredentials() {
        // Both workspaces are keyed by package id: remote under <user workspace>/tests, local
        // under the global DVM packages directory.
        packageRemoteWorkspace = new RemoteFile(user.workspace + "/tests", String.valueOf(testingPackage.id), true);
        packageLocalWorkspace = new File(Global.DVMPackagesDirectory, String.valueOf(testingPackage.id));
    }

    @Override
    protected boolean CheckModules() throws Exception
    {
        // A non-empty log signals a module version problem; it becomes the package description and
        // the package is Aborted.
        String log = user.connection.CheckModulesVersion();

        if(!log.isEmpty()) {
            testingPackage.description = log;
            testingPackage.state = TasksPackageState.Aborted;
            return false;
        }

        return true;
    }

    @Override
    public String packageDescription() { return "DVM"; }

}
