/*
 * Runs the server-side planner for testing packages. perform() asks the server for the active
 * packages and passes each one to PerformPackage, one at a time. PerformPackage moves each package
 * at most one step through its state chain by calling the abstract hooks that subclasses
 * implement. After each step it sends the package back with EditObject, and for some states it
 * also emails the sender. The testingPackage field holds the shared state: it is set at the start
 * of each PerformPackage call and cleared at the end. The constructor reads the launch arguments,
 * sets up logging and paths, and creates a STARTED marker file.
 */
package zalleRex.TestingSystem.Common;

import Common.Utils.Loggable;
import Common.Utils.Utils_;

import zalleRex.Global;
import zalleRex.GlobalData.Machine.Machine;
import zalleRex.GlobalData.Machine.MachineType;
import zalleRex.GlobalData.User.User;
import zalleRex.Repository.EmailMessage;
import zalleRex.Repository.RepositoryClient;
import zalleRex.Repository.Server.ServerCode;
import zalleRex.TestingSystem.Common.TestingPackage.TestingPackage;
import zalleRex.TestingSystem.Common.TestingPackageToKill.TestingPackageToKill;
import zalleRex.Utils;

import java.io.File;
import java.util.Date;
import java.util.Vector;

import javafx.util.Pair;

import org.apache.commons.io.FileUtils;

public abstract class TestingPlanner<P extends TestingPackage> extends RepositoryClient {
    /**
     * Holds the package being processed right now. Hooks may read it only during a PerformPackage
     * call, because it is null outside that call.
     */
    protected P testingPackage;
    protected File packageLocalWorkspace = null;
    protected String serverName = "";
    protected File supervisorHome = null;



    protected Machine machine = null;

    protected User user = null;

    public TestingPlanner() {

    }

    /**
     * Reads positional arguments in this order: machine address, port, user name, password,
     * workspace, testing-system root, server name. Fewer than seven entries throws
     * ArrayIndexOutOfBoundsException, and a port that is not a number throws
     * NumberFormatException.
     */
    public TestingPlanner(String ... args) {
        String machineAddress = args[0];
        int machinePort = Integer.parseInt(args[1]);
        String userName = args[2];
        String userPassword = args[3];
        String userWorkspace = args[4];
        String testingSystemRoot = args[5];
        this.serverName = args[6];
        // Stores the home directory before setHomePath changes the home path, so the log and the
        // ABORTED file stay in the original directory.
        supervisorHome = Utils_.getHomeDirectory();

        // Sends the main log to supervisorHome and names the log file after Global.mode.
        Utils_.MainLog = new Loggable() {
            @Override
            public String getLogHomePath() {
                return supervisorHome.getAbsolutePath();
            }

            @Override
            public String getLogName() {
                return Global.mode.toString();
            }
        };
        Utils_.MainLog.ClearLog();
        // The root must be set before CheckTestingSystemDirectories so that the directories are
        // checked under the testing-system root.
        Utils_.setHomePath(testingSystemRoot);
        Global.CheckTestingSystemDirectories();
        // The same address is passed as both of the first two constructor arguments.
        this.machine = new Machine(machineAddress, machineAddress, machinePort, MachineType.Server);
        this.user = new User(userName, userPassword, userWorkspace);

        Print("machineAddress=" + Utils_.Brackets(machineAddress));
        Print("machinePort=" + Utils_.Brackets(String.valueOf(machinePort)));
        Print("userName=" + Utils_.Brackets(userName));
        // The password is masked so the log never holds it.
        Print("userPassword=" + Utils_.Brackets("***"));
        Print("userWorkspace=" + Utils_.Brackets(userWorkspace));
        Print("root=" + Utils_.Brackets(Utils_.getHomePath()));
        Print("serverName=" + serverName);
        Print("=====");
        // The STARTED marker is written last, so it appears only once setup has finished without
        // throwing.
        Utils.createEmptyFile("STARTED");
    }


    /**
     * Sets the new state, stamps ChangeDate in epoch milliseconds and saves the package on the
     * server. The package is emailed only for the five states listed; any other state is saved
     * without an email.
     */
    protected void UpdatePackageState(TasksPackageState state_in) throws Exception {
        testingPackage.state = state_in;
        testingPackage.ChangeDate = new Date().getTime();
        ServerCommand(ServerCode.EditObject, testingPackage);
        switch (testingPackage.state) {
            case Done:
            case DoneWithErrors:
            case Aborted:
            case CompilationExecution:
            case RunningExecution:
                EmailPackage();
                break;
        }
    }

    /**
     * Works like the overload above, but keeps the state already set on testingPackage.
     */
    protected void UpdatePackageState() throws Exception {
        testingPackage.ChangeDate = new Date().getTime();
        ServerCommand(ServerCode.EditObject, testingPackage);
        switch (testingPackage.state) {
            case Done:
            case DoneWithErrors:
            case Aborted:
            case CompilationExecution:
            case RunningExecution:
                EmailPackage();
                break;
        }
    }


    /**
     * Saves the package without the state-based email. The connection-error counter and the
     * CheckNextState path use this.
     */
    void UpdatePackage() throws Exception {
        testingPackage.ChangeDate = new Date().getTime();
        ServerCommand(ServerCode.EditObject, testingPackage);
    }


    public abstract String packageDescription();


    void EmailPackage() throws Exception {
        // Sends nothing unless needsEmail is exactly 1. The only recipient is the package's
        // sender_address.
        if (testingPackage.needsEmail == 1) {
            EmailMessage message = new EmailMessage();
            message.subject = "Состояние пакета тестирования " + packageDescription() + " "
                    + Utils_.Brackets(testingPackage.id) + " изменилось на " + Utils_.Brackets(testingPackage.state.getDescription());
            message.text = testingPackage.description;
            message.targets.add(testingPackage.sender_address);
            ServerCommand(ServerCode.Email, message);
        }
    }

    protected abstract ServerCode getActivePackagesCode();

    protected abstract ServerCode getCheckIfNeedsKillCode();

    protected abstract TasksPackageState getStateAfterStart();

    protected void InitSessionCredentials() {

    }

    protected abstract void TestsSynchronize() throws Exception;

    protected abstract void PackageWorkspaceCreation() throws Exception;

    /**
     * By default analysis produces nothing and marks the package Done straight away. Subclasses
     * may override this.
     */
    protected void AnalyseResults() throws Exception {
        UpdatePackageState(TasksPackageState.Done);
    }

    protected abstract void PackageStart() throws Exception;

    protected abstract boolean CheckNextState() throws Exception;

    protected abstract void DownloadResults() throws Exception;

    protected abstract void Kill() throws Exception;

    protected boolean Connect() {
        return true;
    }

    protected void Disconnect() {
    }

    protected void MachineConnectionError() {

    }


    /**
     * After 10 failed sessions the package is marked ConnectionError and no connection is tried. A
     * package in Analysis is analysed without Connect. Any other package first checks whether the
     * server asked for it to be killed, and otherwise runs the hook for its current state.
     * Example: a package in PackageStart runs PackageStart(), gets its StartDate, and moves to
     * getStateAfterStart(). The next step happens on a later perform() pass.
     */
    protected void PerformPackage(TestingPackage package_in) throws Exception {
        testingPackage = (P) package_in;
        Print(testingPackage.id + ":" + testingPackage.state.getDescription());
        if (testingPackage.connectionErrosCount >= 10) {
            Print(testingPackage.id + " had 10 connection errors. stop");
            UpdatePackageState(TasksPackageState.ConnectionError);
            MachineConnectionError();
        } else {
            InitSessionCredentials();
            if (testingPackage.state.equals(TasksPackageState.Analysis)) {
                AnalyseResults();
            } else {
                try {
                    if (Connect()) {
                        // The server returns -1 when no kill is requested. Any other value is the
                        // primary key of the kill record, which is deleted only after the Aborted
                        // state has been saved.
                        int ptk_id = (Integer) ServerCommand(getCheckIfNeedsKillCode(), testingPackage.id);
                        if (ptk_id != -1) {
                            Print("package " + testingPackage.id + " NEEDS TO KILL");
                            Kill();
                            UpdatePackageState(TasksPackageState.Aborted);
                            ServerCommand(ServerCode.DeleteObjectByPK, new Pair(TestingPackageToKill.class, ptk_id));
                        } else {
                            System.out.println(testingPackage.id + ":" + testingPackage.state.getDescription());
                            switch (testingPackage.state) {
                                case TestsSynchronize:
                                    TestsSynchronize();
                                    UpdatePackageState(TasksPackageState.PackageWorkspaceCreation);
                                    break;
                                case PackageWorkspaceCreation:
                                    PackageWorkspaceCreation();
                                    UpdatePackageState(TasksPackageState.PackageStart);
                                    break;
                                case PackageStart:
                                    PackageStart();
                                    testingPackage.StartDate = new Date().getTime();
                                    UpdatePackageState(getStateAfterStart());
                                    break;
                                case RunningEnd:
                                    DownloadResults();
                                    UpdatePackageState(TasksPackageState.Analysis);
                                    break;
                                // For any other state, the subclass checks progress itself. The
                                // package is saved, without an email, only when CheckNextState
                                // reports a change.
                                default:
                                    if (CheckNextState()) {
                                        UpdatePackage();
                                    }
                                    break;
                            }
                        }
                    } else {
                        // A failed Connect counts toward the 10-error limit in the same way as an
                        // exception during the session.
                        testingPackage.connectionErrosCount++;
                        UpdatePackage();
                    }
                } catch (Exception ex) {
                    Print("Ошибка сеанса. Соединение будет разорвано.");
                    ex.printStackTrace();
                    Print(ex.getMessage());
                    testingPackage.connectionErrosCount++;
                    UpdatePackage();
                } finally {
                    // Disconnect also runs when Connect returned false.
                    Disconnect();
                }
            }
        }
        // Releases the package's resources and clears the field before the next package is
        // processed.
        testingPackage.destructor();
        testingPackage = null;
        System.gc();
    }


    @Override
    public void perform() throws Exception {
        testingPackage = null;
        // The server reply is cast to a Vector of P, and the packages are processed one after
        // another in the order received.
        Vector<P> activePackages = (Vector<P>) ServerCommand(getActivePackagesCode());
        for (P activePackage : activePackages) {
            PerformPackage(activePackage);
        }
    }

    /**
     * Writes the reason to ABORTED in supervisorHome and exits with status 0. The exit happens
     * even if writing the file failed.
     */
    protected void Finalize(String reason) {
        Print(reason);
        File stateFile = new File(supervisorHome, "ABORTED");
        try {
            FileUtils.writeStringToFile(stateFile, reason);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        System.exit(0);
    }

    public String getPlanner() {
        // Joins the parts with "/" to give workspace/modules/planner.
        return String.join("/", user.workspace, "modules", "planner");
    }
}
