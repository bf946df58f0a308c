/*
 * Starts and stops the process, and holds the state that every part of it shares. Init reads the
 * properties file and sets the main log, which is named after the mode. It then chooses by mode
 * between the desktop client, a components server, a testing server, a package supervisor and a
 * machine planner loop. The directory fields are null until CheckDirectories and
 * CheckTestingSystemDirectories assign them. Server modes call FinishApplication once Start
 * returns. FinishApplication closes every database that exists, even if closing another fails, and
 * then exits.
 */
package zalleRex;

import Common.Utils.Loggable;
import Common.Utils.Utils_;

import zalleRex.GlobalData.Settings.DBSetting;
import zalleRex.GlobalData.Settings.SettingName;
import zalleRex.Repository.Component.ComponentsSet;
import zalleRex.Repository.Server.ComponentsServer;
import zalleRex.TestingSystem.Common.TestingServer;
import zalleRex.TestingSystem.DVM.RemoteDVMTestingPlanner;
import zalleRex.TestingSystem.SAPFOR.PackageModeSupervisor;

import java.io.File;

/**
 * The state of the process and its start and stop. What the jar runs as comes from the field
 * Mode_2 of the file "properties" in the working directory; with no such file it starts as the
 * desktop client and writes the file with its defaults.
 */
public class Global {
    public static GlobalProperties properties = null;
    /**
     * Stays Normal until Init has read the properties; Init then copies Mode_2 here.
     */
    public static Mode mode = Mode.Normal;

    public static MainModule mainModule = null;
    /**
     * In the client these hold only the local copies of the servers' databases; in a server
     * process the server itself.
     */
    public static TestingServer testingServer = null;
    public static ComponentsServer componentsServer = null;
    /**
     * Only in the client.
     */
    public static ComponentsSet components = null;

    public static boolean files_multiselection = false;
    public static boolean versions_multiselection = false;

    /**
     * Null until CheckDirectories (Temp, Components) or CheckTestingSystemDirectories (the others)
     * assigns them.
     */
    public static File TempDirectory = null;
    public static File ComponentsDirectory = null;
    public static File DVMPackagesDirectory = null;
    public static File SapforPackagesDirectory = null;
    public static File TestsDirectory = null;
    public static File SapforsDirectory = null;
    public static File RepoDirectory = null;

    /**
     * Interval of the machine planner's steps.
     */
    private static final long plannerStepMillis = 5000L;

    public static void Init(String[] args) throws Exception {
        File propertiesFile = GlobalProperties.getFile();
        // A file that parses to null, or no file at all, gives the defaults of a new
        // GlobalProperties.
        properties = propertiesFile.exists() ?
                Utils_.jsonFromFile(propertiesFile, GlobalProperties.class) : new GlobalProperties();
        if (properties == null) properties = new GlobalProperties();
        // A file without a Mode_2 field starts the desktop client.
        if (properties.Mode_2 == null) properties.Mode_2 = Mode.Normal;
        mode = properties.Mode_2;

        // Set before anything can log. The log name is the mode, so for example a testing server
        // writes a log named "Testing".
        Utils_.MainLog = new Loggable() {
            @Override
            public String getLogHomePath() {
                return Utils_.getHomePath();
            }

            @Override
            public String getLogName() {
                return mode.toString();
            }
        };
        // Each start begins with an empty log.
        Utils_.MainLog.ClearLog();

        // Only the Normal, Server and Testing cases save the properties; Package and
        // MachinePlanner leave the file as it is.
        switch (mode) {
            case Normal:
                // Rewritten so that the file also gets fields added since it was made.
                properties.Save();
                NormalModeStart();
                break;
            case Server:
                properties.Save();
                // A server needs the Data folder for its database and the Temp and Components
                // folders; it does not clean Temp, unlike the client.
                CheckDirectories();
                componentsServer = new ComponentsServer();
                componentsServer.ActivateDB();
                // Serves until the server is stopped.
                componentsServer.Start();
                // Reached only after Start returns, and then the server's databases are closed and
                // the process exits.
                FinishApplication();
                break;
            case Testing:
                properties.Save();
                CheckDirectories();
                CheckTestingSystemDirectories();
                testingServer = new TestingServer();
                testingServer.ActivateDB();
                // Serves until the server is stopped; its testing thread would keep the process.
                testingServer.Start();
                FinishApplication();
                break;
            case Package:
                // Works in its package workspace, whose contents are the package results: no
                // folders of its own are made here. The supervisor ends the process itself.
                new PackageModeSupervisor().Start();
                break;
            case MachinePlanner:
                // The planner sets its own log and home directory, and ends the process itself
                // through Finalize.
                RemoteDVMTestingPlanner planner = new RemoteDVMTestingPlanner(args);
                // The loop never ends here. With plannerStepMillis at 5000, Perform runs about
                // every five seconds plus the time the step itself takes.
                while (true) {
                    planner.Perform();
                    Utils_.sleep(plannerStepMillis);
                }
        }
    }

    private static void NormalModeStart() throws Exception {
        CheckDirectories();
        // Temp is emptied on every client start, so nothing placed there lives across runs of the
        // client.
        Utils_.CheckAndCleanDirectory(TempDirectory);
        CheckTestingSystemDirectories();
        // The servers come before the passes: pass constructors read them.
        componentsServer = new ComponentsServer();
        testingServer = new TestingServer();
        mainModule = new MainModule();
        // Creates the UI (which sets the theme) and then every pass.
        mainModule.Init();
        // Registers the SAPFOR component as Current.Sapfor, which needs the objects of Init.
        components = new ComponentsSet();
        components.initialVersionsCheck();
        components.validateStates();
        // Its Init needs the passes and the UI.
        mainModule.ActivateDB();
        // The main window mounts the tables of both databases.
        testingServer.ActivateDB();
        componentsServer.ActivateDB();
        // Closing a project hides the search form, which must exist by then.
        mainModule.getUI().getSearchReplaceWindow();
        mainModule.getUI().getMainWindow().Show();
    }

    /**
     * Folders of every installation kind under the home directory, and the databases' folder
     * "Data" in the working directory.
     */
    private static void CheckDirectories() {
        // Data is resolved against user.dir, while Temp and Components are resolved against the
        // home directory; the two can differ.
        Utils_.CheckDirectory(new File(System.getProperty("user.dir"), "Data"));
        Utils_.CheckDirectory(TempDirectory = new File(Utils_.getHomeDirectory(), "Temp"));
        Utils_.CheckDirectory(ComponentsDirectory = new File(Utils_.getHomeDirectory(), "Components"));
    }

    /**
     * Assigns and creates the testing system's folders under the current home directory, which a
     * machine planner changes before calling this.
     */
    public static void CheckTestingSystemDirectories() {
        // The home directory is read once per call, so calling again after the home changes moves
        // all five fields to the new place.
        File home = Utils_.getHomeDirectory();
        Utils_.CheckDirectory(TestsDirectory = new File(home, "Tests"));
        Utils_.CheckDirectory(DVMPackagesDirectory = new File(home, "DVMPackages"));
        Utils_.CheckDirectory(SapforPackagesDirectory = new File(home, "SapforPackages"));
        Utils_.CheckDirectory(SapforsDirectory = new File(home, "Sapfors"));
        Utils_.CheckDirectory(RepoDirectory = new File(home, "Repo"));
    }

    /**
     * Stores a setting's value without the UpdateSetting pass (no menu or view refresh).
     */
    public static void changeSetting(SettingName name, String value) throws Exception {
        // Needs mainModule and its database, so it works only in the client after ActivateDB. The
        // setting is changed and written at once, with nothing else refreshed.
        DBSetting setting = mainModule.getDb().settings.get(name);
        setting.Value = value;
        mainModule.getDb().Update(setting);
    }

    /**
     * Stops the testing timer, closes the databases and ends the process. The desktop client
     * calls it when its main window closes, a server when it stops serving.
     */
    public static void FinishApplication() {
        // The timer is stopped first, so no testing step runs while the databases close.
        TestingServer.TimerOff();
        // Each database has its own try, so a failure to close one is logged and the others still
        // close.
        try {
            if (mainModule != null) mainModule.DeactivateDB();
        } catch (Exception ex) {
            Utils_.MainLog.PrintException(ex);
        }
        try {
            if (testingServer != null) testingServer.DeactivateDB();
        } catch (Exception ex) {
            Utils_.MainLog.PrintException(ex);
        }
        try {
            if (componentsServer != null) componentsServer.DeactivateDB();
        } catch (Exception ex) {
            Utils_.MainLog.PrintException(ex);
        }
        // Exits with status 0 even when closing a database failed.
        System.exit(0);
    }
}
