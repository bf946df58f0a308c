/*
 * Describes one planner process for a remote machine. The constructor copies the machine's
 * connection and user data from a DVMPackage. Start lays out the workspace named by id and
 * launches a separate JVM with those values as command-line arguments. Callers follow the process
 * only through the STARTED and ABORTED marker files in that workspace. Nothing here waits for the
 * launched process or keeps a handle to it.
 */
package zalleRex.TestingSystem.Common.MachineProcess;

import Common.Database.Objects.nDBObject;
import Common.Utils.Utils_;

import zalleRex.Global;
import zalleRex.GlobalProperties;
import zalleRex.Mode;
import zalleRex.TestingSystem.DVM.DVMPackage.DVMPackage;

import java.io.File;
import java.nio.file.Paths;

import org.apache.commons.io.FileUtils;

/**
 * Server side: one JVM that runs the DVM planner for the machine of a package. It works in its own
 * folder, named by id, where a properties file selects the machine-planner mode; the planner
 * writes STARTED there once it is set up, and ABORTED when it ends.
 */
public class MachineProcess extends nDBObject {
    /**
     * machineURL is the value other processes are matched by, through getUniqueKey; the remaining
     * fields only feed the command line built in Start.
     */
    private String machineURL = "";
    private String machineAddress = "";
    /**
     * 22 is only the initial value, since the constructor always replaces it with the package's
     * port.
     */
    private int machinePort = 22;
    private String userName = "";
    private String userPassword = "";
    private String userWorkspace = "";

    public MachineProcess(DVMPackage dvmPackage) {
        genName();
        machineURL = dvmPackage.getMachine().getURL();
        machineAddress = dvmPackage.machine_address;
        machinePort = dvmPackage.machine_port;
        userName = dvmPackage.user_name;
        userPassword = dvmPackage.user_password;
        userWorkspace = dvmPackage.user_workspace;
    }

    /**
     * The machine URL, which is what the planner asks the server for packages by.
     */
    public String getUniqueKey() {
        return machineURL;
    }

    private File getWorkspace() {
        // Each planner gets its own folder under the home path, for example
        // <home>/MachinesProcesses/<id>, which holds its properties, out.txt, err.txt and marker
        // files.
        return Paths.get(Utils_.getHomePath(), "MachinesProcesses", id).toFile();
    }

    public File getStartedFile() {
        return new File(getWorkspace(), "STARTED");
    }

    public boolean isAborted() {
        return new File(getWorkspace(), "ABORTED").exists();
    }

    /**
     * Writes the planner's properties and starts TestingSystem.jar of the server home with the
     * seven planner arguments. Does not wait for the planner.
     */
    public void Start() throws Exception {
        File workspace = getWorkspace();
        FileUtils.forceMkdir(workspace);
        // Builds a new GlobalProperties from the global one and sets Mode_2 only on that new
        // object, which is then written as the child's properties file in its workspace.
        GlobalProperties properties = new GlobalProperties(Global.properties);
        properties.Mode_2 = Mode.MachinePlanner;
        Utils_.jsonToFile(properties, new File(workspace, "properties"));
        // Takes the java binary from the running JVM's java.home rather than from PATH, so the
        // child runs on the same Java installation as the server.
        String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
        // The child receives its arguments by position: address, port, user, password, workspace,
        // home path and server name. A null password or workspace is passed as an empty string, so
        // the count always stays at seven.
        ProcessBuilder builder = new ProcessBuilder(
                java, "-jar", new File(Utils_.getHomeDirectory(), "TestingSystem.jar").getAbsolutePath(),
                machineAddress,
                String.valueOf(machinePort),
                userName,
                userPassword == null ? "" : userPassword,
                userWorkspace == null ? "" : userWorkspace,
                Utils_.getHomePath(),
                Global.testingServer.name);
        // The child runs inside its own workspace, the folder its properties file was just written
        // to; its stdout and stderr go to files there.
        builder.directory(workspace);
        builder.redirectOutput(new File(workspace, "out.txt"));
        builder.redirectError(new File(workspace, "err.txt"));
        // The returned Process is discarded, so the outcome can only be read back from the STARTED
        // and ABORTED files.
        builder.start();
    }
}
