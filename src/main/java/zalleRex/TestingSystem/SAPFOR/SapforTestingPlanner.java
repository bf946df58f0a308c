/*
 * Drives SAPFOR work on the testing server in two stages each time perform runs. First it asks the
 * server for a SAPFOR record awaiting a build; if one comes, it checks out the dvm and sapfor
 * repositories, compares the source version with the server's maximum, and either drops the record
 * or builds, installs and reports a new binary. Then the inherited package cycle calls the
 * overrides here, which prepare test copies and a workspace, start the package as a separate java
 * process and read its state from the marker files progress, DONE and ABORTED, while Kill talks to
 * it through INTERRUPT.
 */
package zalleRex.TestingSystem.SAPFOR;

import Common.Utils.Utils_;

import zalleRex.Global;
import zalleRex.GlobalProperties;
import zalleRex.Mode;
import zalleRex.ProjectData.LanguageName;
import zalleRex.Repository.Component.Sapfor.Sapfor;
import zalleRex.Repository.EmailMessage;
import zalleRex.Repository.Server.ServerCode;
import zalleRex.TestingSystem.Common.TasksPackageState;
import zalleRex.TestingSystem.Common.TestingPlanner;
import zalleRex.TestingSystem.SAPFOR.Json.SapforConfiguration_json;
import zalleRex.TestingSystem.SAPFOR.Json.SapforTest_json;
import zalleRex.TestingSystem.SAPFOR.Json.SapforTestingSet_json;
import zalleRex.TestingSystem.SAPFOR.SapforPackage.SapforPackage;
import zalleRex.TestingSystem.SAPFOR.ServerSapfor.ServerSapfor;
import zalleRex.TestingSystem.SAPFOR.ServerSapfor.ServerSapforState;
import zalleRex.Utils;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Paths;
import java.util.Date;
import java.util.Vector;

import javafx.util.Pair;

import org.apache.commons.io.FileUtils;

public class SapforTestingPlanner extends TestingPlanner<SapforPackage> {

    File workspace;
    ServerSapfor sapfor;
    /**
     * All repository paths hang off home/Repo; the checkouts below create dvm and sapfor under it,
     * and the build runs in sapfor/experts/Sapfor_2017/_bin, where Sapfor_F, out.txt and err.txt
     * appear.
     */
    File repo = new File(Utils_.getHomeDirectory(), "Repo");
    File repoSapforHome = Paths.get(Utils_.getHomePath(), "Repo", "/sapfor/experts/Sapfor_2017/_bin").toFile();
    int max_version;
    int current_version;
    File repo_bin = new File(repoSapforHome, "Sapfor_F");
    File repo_out = new File(repoSapforHome, "out.txt");
    File repo_err = new File(repoSapforHome, "err.txt");

    @Override
    public String packageDescription() {
        return "SAPFOR";
    }

    @Override
    protected ServerCode getActivePackagesCode() {
        return ServerCode.GetFirstActiveSapforPackages;
    }

    @Override
    protected ServerCode getCheckIfNeedsKillCode() {
        return ServerCode.SapforPackageNeedsKill;
    }

    @Override
    protected TasksPackageState getStateAfterStart() {
        return TasksPackageState.RunningExecution;
    }

    @Override
    protected void InitSessionCredentials() {
        workspace = testingPackage.getLocalWorkspace();
    }

    @Override
    protected void TestsSynchronize() throws Exception {
        testingPackage.readJson();
        // Lays out workspace/set id/configuration id/test description, with every test of a set
        // copied once per configuration of that set, from TestsDirectory/test id.
        for (SapforTestingSet_json set_json : testingPackage.package_json.testingSets) {
            File setWorkspace = new File(workspace, String.valueOf(set_json.id));
            FileUtils.forceMkdir(setWorkspace);
            for (SapforConfiguration_json configuration_json : set_json.configurations) {
                File configurationWorkspace = new File(setWorkspace, String.valueOf(configuration_json.id));
                FileUtils.forceMkdir(configurationWorkspace);
                for (SapforTest_json test_json : set_json.tests) {
                    //tests
                    File test_root = new File(configurationWorkspace, test_json.description);
                    // Cleaning first makes a rerun replace an old copy instead of merging into it.
                    Utils_.CheckAndCleanDirectory(test_root);
                    FileUtils.copyDirectory(new File(Global.TestsDirectory, String.valueOf(test_json.id)), test_root);
                }
            }
        }
    }

    @Override
    protected void PackageWorkspaceCreation() throws Exception {
        // The workspace gets its own copy of the running jar, properties switched to Package mode,
        // and a start script that launches that copy from the workspace.
        File visualiser = new File(workspace, "VisualSapfor.jar");
        FileUtils.copyFile(new File(Utils_.getHomeDirectory(), "TestingSystem.jar"), visualiser);
        GlobalProperties properties = new GlobalProperties(Global.properties);
        properties.Mode_2 = Mode.Package;
        Utils_.jsonToFile(properties, new File(workspace, "properties"));
        Utils.createScript(workspace, workspace, "start", "java -jar VisualSapfor.jar");
    }

    @Override
    protected void PackageStart() throws Exception {
        File script = new File(workspace, "start");
        ProcessBuilder procBuilder = new ProcessBuilder(script.getAbsolutePath());
        procBuilder.directory(workspace);
        procBuilder.start();
        File started = new File(workspace, "STARTED");
        // Polls once a second with no time limit, so the start returns only after the package
        // writes STARTED.
        while (!started.exists()) {
            Print("waiting for package start...");
            Utils_.sleep(1000L);
        }
        //get PID
        File pid = new File(workspace, "PID");
        // The file content is stored as is; Kill later passes it to killall.
        testingPackage.PID = FileUtils.readFileToString(pid, Charset.defaultCharset());
    }

    @Override
    protected boolean CheckNextState() throws Exception {
        boolean progress_changed = false, state_changed = false;
        File workspace = testingPackage.getLocalWorkspace();
        File progress = new File(workspace, "progress");
        //progress
        if (progress.exists()) {
            // The progress file must hold a bare integer; any other text makes parseInt throw.
            String s = FileUtils.readFileToString(progress);
            int current_progress = Integer.parseInt(s);
            if (current_progress != testingPackage.progress) {
                Print("progress changed: " + current_progress);
                testingPackage.progress = current_progress;
                progress_changed = true;
            }
        }
        //state
        File done = new File(workspace, "DONE");
        File aborted = new File(workspace, "ABORTED");
        // DONE is checked first, so with both markers present the package goes to Analysis, not
        // Aborted; while a marker exists, every call reports a change.
        if (done.exists()) {
            testingPackage.state = TasksPackageState.Analysis;
            state_changed = true;
        } else if (aborted.exists()) {
            testingPackage.state = TasksPackageState.Aborted;
            state_changed = true;
        }
        return progress_changed || state_changed;
    }

    @Override
    protected void DownloadResults() throws Exception {
    }

    @Override
    protected void AnalyseResults() throws Exception {
        // Progress is forced to 100 before checkFinishState runs and the package state is sent
        // with UpdatePackageState.
        testingPackage.progress = 100;
        testingPackage.checkFinishState();
        UpdatePackageState();
    }

    @Override
    protected void Kill() throws Exception {
        File workspace = testingPackage.getLocalWorkspace();
        // Stopping is cooperative first: INTERRUPT asks the package to stop, and the loop waits
        // for ABORTED, or for DONE when the package has already ended, at most 15 seconds, three
        // of the package's checks of INTERRUPT: a package that is hung or gone writes neither.
        File interrupt_file = new File(workspace, "INTERRUPT");
        FileUtils.writeStringToFile(interrupt_file, new Date().toString());
        File aborted_file = new File(workspace, "ABORTED");
        int seconds = 0;
        do {
            Print("waiting for interrupt...");
            Thread.sleep(1000L);
        } while (!aborted_file.exists() && !new File(workspace, "DONE").exists() && ++seconds < 15);
        Print("coup de grace..");
        // killall selects processes by name, so the value read from PID is used as a process name;
        // waitFor makes Kill return only after killall ends.
        String kill_command = "killall -SIGKILL " + testingPackage.PID;
        Print(kill_command);
        Process killer = Runtime.getRuntime().exec(kill_command);
        killer.waitFor();
        Print("done!");
    }

    @Override
    public void perform() throws Exception {
        // A pending SAPFOR build is handled before the package cycle, so a perform call may first
        // spend the time of two checkouts and a full build.
        checkServerSapforsForCompilation();
        super.perform();
    }

    //Section Server communication
    public void getServerSapforForCompilation() throws Exception {
        sapfor = (ServerSapfor) ServerCommand(ServerCode.GetSapforForCompilation);
    }

    /**
     * The whole object is sent with EditObject, so fields assigned just before a call, such as
     * version and call_command, reach the server with the new state.
     */
    void UpdateSapforState(ServerSapforState state_in) throws Exception {
        sapfor.state = state_in;
        ServerCommand(ServerCode.EditObject, sapfor);
    }

    void SyncronizeRepository() throws Exception {
        // Each stage is published before its checkout starts; waitFor runs the dvm and sapfor
        // checkouts one after the other, with their output in Repo/dvm_out.txt and spf_out.txt and
        // the matching err files.
        UpdateSapforState(ServerSapforState.DVMRepositorySynchronization);
        Utils.startScript(repo, repo, "dvm_checkout",
                "svn checkout --username " + Utils_.DQuotes(Global.properties.RepositoryUser) + " --password " + Utils_.DQuotes(Global.properties.RepositoryPassword)
                        + " --non-interactive " + Utils_.DQuotes(Global.properties.RepositoryURL + "/dvm") +
                        " 1>dvm_out.txt 2>dvm_err.txt\n").waitFor();
        UpdateSapforState(ServerSapforState.SAPFORRepositorySynchronization);
        Utils.startScript(repo, repo, "spf_checkout",
                "svn checkout --username " + Utils_.DQuotes(Global.properties.RepositoryUser) + " --password " + Utils_.DQuotes(Global.properties.RepositoryPassword)
                        + " --non-interactive " + Utils_.DQuotes(Global.properties.RepositoryURL + "/sapfor") +
                        " 1>spf_out.txt 2>spf_err.txt\n").waitFor();
    }

    void CompileSapfor() throws Exception {
        UpdateSapforState(ServerSapforState.Compilation);
        // Old binary and logs are removed first, so finding Sapfor_F after the build shows this
        // build made it, and the logs hold only this build's output.
        if (repo_bin.exists())
            FileUtils.forceDelete(repo_bin);
        if (repo_out.exists())
            FileUtils.forceDelete(repo_out);
        if (repo_err.exists())
            FileUtils.forceDelete(repo_err);
        // cmake configures from the parent of _bin; make output is appended to the same logs.
        Utils.startScript(repoSapforHome, repoSapforHome, "build_sapfor",
                "cmake ../ 1>out.txt 2>err.txt\n" +
                "make -j 14 1>>out.txt 2>>err.txt\n").waitFor();
    }

    public void checkServerSapforsForCompilation() throws Exception {
        // Reset so a record from an earlier call is not reused when the server returns none.
        sapfor = null;
        getServerSapforForCompilation();
        if (sapfor != null) {
            max_version = -1;
            current_version = -1;
            SyncronizeRepository();
            max_version = (Integer) ServerCommand(ServerCode.GetMaxSapforVersion);
            current_version = Sapfor.readVersionFromCode(
                    Paths.get(repo.getAbsolutePath(), "/sapfor/experts/Sapfor_2017/_src/Utils/version.h").toFile()
            );
            // Only equality skips the build: the server record is deleted and nothing is compiled;
            // a current version higher or lower than max_version leads to a build.
            if (current_version == max_version) {
                ServerCommand(ServerCode.DeleteObjectByPK, new Pair<>(ServerSapfor.class, sapfor.id));
                return;
            }
            // Each build gets a new date-named directory under SapforsDirectory, created after
            // compilation, that receives the logs and, on success, the binary.
            File sapforHome = new File(Global.SapforsDirectory, Utils_.getDateName("sapfor"));
            sapfor.home_path = sapforHome.getAbsolutePath();
            sapfor.languageName = LanguageName.fortran;
            File sapforBin = new File(sapforHome, "Sapfor_F");
            File sapforOut = new File(sapforHome, "out.txt");
            File sapforErr = new File(sapforHome, "err.txt");
            CompileSapfor();
            sapforHome.mkdir();

            if (repo_out.exists())
                FileUtils.copyFile(repo_out, sapforOut);
            if (repo_err.exists())
                FileUtils.copyFile(repo_err, sapforErr);
            if (repo_bin.exists()) {
                FileUtils.copyFile(repo_bin, sapforBin);
                // ownerOnly false makes the copy executable for every user, not only its owner.
                sapforBin.setExecutable(true, false);
                
                sapfor.version = String.valueOf(current_version);
                sapfor.call_command = sapforBin.getAbsolutePath();
                sapfor.buildDate = new Date().getTime();
                UpdateSapforState(ServerSapforState.Done);
                EmailSapforAssembly(current_version, true, sapforOut, sapforErr);
                // Testing is requested only after the record is saved as Done with its call
                // command and the email is sent.
                ServerCommand(ServerCode.PerformAutoSapforTesting, String.valueOf(sapfor.id), null);
            } else {
                // On failure home_path is saved but the directory holds only the logs that
                // existed.
                UpdateSapforState(ServerSapforState.DoneWithErrors);
                EmailSapforAssembly(current_version, false, sapforOut, sapforErr);
            }
        }
    }

    void EmailSapforAssembly(int version, boolean done, File out, File err) throws Exception {
        // -1 is the value both versions are reset to before the checkout, and it is shown as ?.
        String version_s = version == -1 ? "?" : String.valueOf(version);
        String status = done ? "Успешно" : "С ошибками";
        EmailMessage message = new EmailMessage(
                "Выполнена сборка системы SAPFOR",
                "Версия: " + version_s + "\nСтатус: " + status,
                new Vector<>()
        );
        message.addAttachement(out);
        message.addAttachement(err);
        ServerCommand(ServerCode.Email, "", message);
    }
}
