/*
 * Holds the testing system's SQLite database, which lives in the Data folder under the process
 * working directory. It registers the tables for tests, groups, packages, configurations, settings
 * and server sapfors. Planners use the getFirstActive… methods to choose which package to work on
 * next, and those methods promote Queued packages to TestsSynchronize. Other methods import tests
 * from single source files, update their archives, and work out dimensions by language. The sapfor
 * queries scan serverSapfors by state.
 */
package zalleRex.TestingSystem.Common;

import Common.Database.RepositoryRefuseException;
import Common.Database.SQLITE.SQLiteDatabase;
import Common.Utils.TextLog;
import Common.Utils.Utils_;

import zalleRex.Global;
import zalleRex.GlobalData.Account.Account;
import zalleRex.Passes.All.ZipFolderPass;
import zalleRex.Passes.PassCode;
import zalleRex.Repository.Component.Sapfor.Sapfor;
import zalleRex.TestingSystem.Common.Group.Group;
import zalleRex.TestingSystem.Common.Group.GroupsDBTable;
import zalleRex.TestingSystem.Common.Test.Test;
import zalleRex.TestingSystem.Common.Test.TestDBTable;
import zalleRex.TestingSystem.Common.TestingPackageToKill.TestingPackagesToKillDBTable;
import zalleRex.TestingSystem.DVM.DVMConfiguration.DVMConfigurationDBTable;
import zalleRex.TestingSystem.DVM.DVMPackage.DVMPackage;
import zalleRex.TestingSystem.DVM.DVMPackage.DVMPackageDBTable;
import zalleRex.TestingSystem.DVM.DVMSettings.DVMSettingsDBTable;
import zalleRex.TestingSystem.DVM.DVMTasks.DVMRunTasksSet;
import zalleRex.TestingSystem.SAPFOR.SapforConfiguration.SapforConfigurationDBTable;
import zalleRex.TestingSystem.SAPFOR.SapforPackage.SapforPackage;
import zalleRex.TestingSystem.SAPFOR.SapforPackage.SapforPackageDBTable;
import zalleRex.TestingSystem.SAPFOR.SapforSettings.SapforSettingsDBTable;
import zalleRex.TestingSystem.SAPFOR.SapforSettingsCommand.SapforSettingsCommandsDBTable;
import zalleRex.TestingSystem.SAPFOR.ServerSapfor.ServerSapfor;
import zalleRex.TestingSystem.SAPFOR.ServerSapfor.ServerSapforState;
import zalleRex.TestingSystem.SAPFOR.ServerSapfor.ServerSapforsDBTable;
import zalleRex.Utils;

import java.io.File;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Vector;

import javafx.util.Pair;

import org.apache.commons.io.FileUtils;

public class TestsDatabase extends SQLiteDatabase {

    public DVMConfigurationDBTable dvmConfigurations;
    public TestDBTable tests;
    public GroupsDBTable groups;
    public DVMPackageDBTable dvmPackages;
    public SapforPackageDBTable sapforPackages;
    public TestingPackagesToKillDBTable testingPackagesToKill;
    public SapforConfigurationDBTable sapforConfigurations;
    public ServerSapforsDBTable serverSapfors;

    /**
     * This task set is created directly and is not registered with addTable.
     */
    public DVMRunTasksSet dvmRunTasks = new DVMRunTasksSet();
    public SapforSettingsDBTable sapforSettings;
    public SapforSettingsCommandsDBTable sapforSettingsCommands;
    public DVMSettingsDBTable dvmSettings;

    public TestsDatabase() {
        // The path is resolved from user.dir when the object is constructed, so it depends on the
        // directory the process was started from.
        super(Paths.get(System.getProperty("user.dir"), "Data", "tests2027.sqlite").toFile());
    }

    @Override
    protected void initAllTables() throws Exception {
        addTable(dvmConfigurations = new DVMConfigurationDBTable());
        addTable(groups = new GroupsDBTable());
        addTable(tests = new TestDBTable());
        addTable(dvmPackages = new DVMPackageDBTable());
        addTable(sapforPackages = new SapforPackageDBTable());
        addTable(testingPackagesToKill = new TestingPackagesToKillDBTable());
        addTable(sapforConfigurations = new SapforConfigurationDBTable());
        addTable(serverSapfors = new ServerSapforsDBTable());
        addTable(sapforSettings = new SapforSettingsDBTable());
        addTable(sapforSettingsCommands = new SapforSettingsCommandsDBTable());
        addTable(dvmSettings = new DVMSettingsDBTable());
    }

    @Override
    public PassCode getSynchronizePassCode() {
        return PassCode.SynchronizeTests;
    }


    /**
     * Skips packages that are finished, in draft or in connection error, and sorts the rest by the
     * ordinal of their state. It picks the last one, which is the package furthest along in enum
     * order. Example: with active packages at ordinals 3 and 7, the one at 7 is picked. The result
     * holds either nothing or one package built from the chosen one.
     */
    public Vector<SapforPackage> getFirstActiveSapforPackagesCopies() {
        Vector<SapforPackage> res = new Vector<SapforPackage>();
        Vector<SapforPackage> packages = new Vector<>();
        SapforPackage activePackage = null;
        for (SapforPackage p : sapforPackages.Data.values()) {
            switch (p.state) {
                case Done:
                case Aborted:
                case Draft:
                case ConnectionError:
                case DoneWithErrors:
                    continue;
                default:
                    packages.add(p);
            }
        }
        // The list sort is stable, so when several packages share a state the one that came last
        // in table iteration order wins.
        packages.sort(new Comparator<SapforPackage>() {
            @Override
            public int compare(SapforPackage o1, SapforPackage o2) {
                return Integer.compare(o1.state.ordinal(), o2.state.ordinal());
            }
        });
        if (!packages.isEmpty()) {
            activePackage = packages.lastElement();
            // A Queued package is promoted to TestsSynchronize and saved, which starts the
            // planner's state chain.
            if (activePackage.state.equals(TasksPackageState.Queued)) {
                activePackage.state = TasksPackageState.TestsSynchronize;
                try {
                    Update(activePackage);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            res.add(new SapforPackage(activePackage));
        }
        return res;
    }

    /**
     * Applies the same choice as the SAPFOR version, but separately for each machine_address. The
     * result holds at most one package per machine. LinkedHashMap keeps the machines in the order
     * they were first met in the table.
     */
    public Vector<DVMPackage> getFirstActiveDVMPackagesCopies() {
        Vector<DVMPackage> res = new Vector<DVMPackage>();
        LinkedHashMap<String, Vector<DVMPackage>> packagesByMachines = new LinkedHashMap<String, Vector<DVMPackage>>();
        for (DVMPackage dvmPackage : dvmPackages.Data.values()) {
            switch (dvmPackage.state) {
                case Done:
                case Aborted:
                case Draft:
                case ConnectionError:
                case DoneWithErrors:
                    continue;
                default:
                    Vector<DVMPackage> packages = null;
                    // Groups active packages by address and creates each machine's list the first
                    // time that machine appears.
                    if (packagesByMachines.containsKey(dvmPackage.machine_address)) {
                        packages = packagesByMachines.get(dvmPackage.machine_address);
                    } else {
                        packages = new Vector<>();
                        packagesByMachines.put(dvmPackage.machine_address, packages);
                    }
                    packages.add(dvmPackage);
            }
        }
        for (String machine : packagesByMachines.keySet()) {
            Vector<DVMPackage> packages = packagesByMachines.get(machine);
            if (!packages.isEmpty()) {
                packages.sort(new Comparator<DVMPackage>() {
                    @Override
                    public int compare(DVMPackage o1, DVMPackage o2) {
                        return Integer.compare(o1.state.ordinal(), o2.state.ordinal());
                    }
                });
                DVMPackage activePackage = packages.lastElement();
                if (activePackage.state.equals(TasksPackageState.Queued)) {
                    activePackage.state = TasksPackageState.TestsSynchronize;
                    try {
                        Update(activePackage);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                res.add(new DVMPackage(activePackage));
            }
        }
        return res;
    }

    /**
     * Empties the directory named after test.id, copies the file into it, and rebuilds the test
     * archive from that directory. For Fortran it copies the directory to a temporary project and
     * works out the dimensions with a temporary copy of the sapfor executable. If that fails it
     * throws RepositoryRefuseException. For C it reads max_dim from the file. Any other language
     * gets no dimension and no Update.
     */
    public void SaveTestFromSingleFile(ServerSapfor sapfor, Group group, Test test,
                                       File file) throws Exception {
        File testDirectory = new File(Global.TestsDirectory, String.valueOf(test.id));
        Utils_.CheckAndCleanDirectory(testDirectory);
        File testFile = Paths.get(testDirectory.getAbsolutePath(), file.getName()).toFile();
        FileUtils.copyFile(file, testFile);
        File archive = test.getArchive();
        // The old archive is deleted before zipping so the new archive starts empty.
        if (archive.exists()) {
            FileUtils.forceDelete(archive);
        }
        ZipFolderPass zip = new ZipFolderPass();
        zip.Do(testDirectory.getAbsolutePath(), archive.getAbsolutePath());
        switch (group.language) {
            case fortran:
                File tempProject = Utils.getTempFileName("test");
                FileUtils.forceMkdir(tempProject);
                FileUtils.copyDirectory(testDirectory, tempProject);
                try {
                    if (Sapfor.getMinMaxDim(Sapfor.getTempCopy(new File(sapfor.call_command)), tempProject, test)) {
                        Update(test);
                    } else {
                        throw new RepositoryRefuseException("Не удалось определить размерность теста " + Utils_.Brackets(test.description));
                    }
                } finally {
                    // The temporary project is deleted in a finally block, so it is removed even
                    // when the dimension step throws.
                    FileUtils.deleteDirectory(tempProject);
                }
                break;
            case c:
                test.max_dim = Utils.getCTestMaxDim(testFile);
                Update(test);
                break;
        }
    }

    /**
     * The test is inserted before its files are saved. The saving step names the test directory
     * after test.id.
     */
    public void CreateTestFromSingleFile(Account account, ServerSapfor sapfor, Group group, File file,
                                         String testDescription) throws Exception {
        Test test = new Test();
        test.description = testDescription;
        test.sender_name = account.name;
        test.sender_address = account.email;
        test.group_id = group.id;
        test.files = file.getName();
        Insert(test);
        SaveTestFromSingleFile(sapfor, group, test, file);
    }


    /**
     * Looks up an existing group by language and description. A new group is inserted and every
     * file becomes a new test. For an existing group, each file is matched to a test by the
     * description name-without-extension plus "_" plus getDVMCompile(). Example: "jac.f" becomes
     * "jac_" followed by that value. A match has its files replaced; a file with no match creates
     * a new test.
     */
    public void RefreshGroup(Account account, ServerSapfor sapfor,
                             Pair<Group, Vector<File>> groupData) throws Exception {
        Group group = groupData.getKey();
        Vector<File> files = groupData.getValue();
        Group oldGroup = groups.getGroupByDescription(group.language, group.description);
        if (oldGroup == null) {
            Insert(group);
            for (File file : files) {
                String testDescription = Utils_.getNameWithoutExtension(file.getName()) + "_" + group.language.getDVMCompile();
                CreateTestFromSingleFile(account, sapfor, group, file, testDescription);
            }
        } else {
            for (File file : files) {
                String testDescription = Utils_.getNameWithoutExtension(file.getName()) + "_" + group.language.getDVMCompile();
                Test oldTest = tests.getTestByDescription(oldGroup.id, testDescription);
                if (oldTest == null) {
                    CreateTestFromSingleFile(account, sapfor, oldGroup, file, testDescription);
                } else {
                    SaveTestFromSingleFile(sapfor, group, oldTest, file);
                }
            }
        }
    }

    public void RefreshTestNameInConfigurations(Integer testId) {
    }


    public void DeleteTestFromConfigurations(Integer testId) {
    }

    /**
     * Applies the same choice as getFirstActiveDVMPackagesCopies, but only to packages whose
     * machine URL equals arg. The result is empty when that machine has no active package.
     */
    public Vector<DVMPackage> getFirstActiveDVMPackageCopyForMachineURL(String arg) {
        Vector<DVMPackage> res = new Vector<DVMPackage>();
        Vector<DVMPackage> machinePackages = new Vector<>();
        for (DVMPackage dvmPackage : dvmPackages.Data.values()) {
            switch (dvmPackage.state) {
                case Done:
                case Aborted:
                case Draft:
                case ConnectionError:
                case DoneWithErrors:
                    continue;
                default:
                    if (dvmPackage.getMachine().getURL().equals(arg)) {
                        machinePackages.add(dvmPackage);
                    }
            }
        }
        if (!machinePackages.isEmpty()) {
            machinePackages.sort(new Comparator<DVMPackage>() {
                @Override
                public int compare(DVMPackage o1, DVMPackage o2) {
                    return Integer.compare(o1.state.ordinal(), o2.state.ordinal());
                }
            });
            DVMPackage activePackage = machinePackages.lastElement();
            if (activePackage.state.equals(TasksPackageState.Queued)) {
                activePackage.state = TasksPackageState.TestsSynchronize;
                try {
                    Update(activePackage);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            res.add(new DVMPackage(activePackage));
        }
        return res;
    }

    public void CheckTestsPackagesDependencies(Vector<Integer> testsIds, TextLog Log) {
    }

    /**
     * Returns a new object built from the first Queued sapfor in table iteration order, or null if
     * none is queued.
     */
    public ServerSapfor getSapforCopyForCompilation() {
        for (ServerSapfor serverSapfor : serverSapfors.Data.values()) {
            if (serverSapfor.state.equals(ServerSapforState.Queued)) {
                return new ServerSapfor(serverSapfor);
            }
        }
        return null;
    }

    /**
     * Returns the highest numeric version among sapfors in Done. A version that does not parse
     * counts as -1, and the result is -1 when there are none. Example: "12", "abc" and "9" give
     * 12.
     */
    public Integer getInstalledSapforMaxVersion() {
        int version = -1;
        int max_version = -1;
        for (ServerSapfor sapfor : serverSapfors.Data.values()) {
            if (sapfor.state.equals(ServerSapforState.Done)) {
                version = -1;
                try {
                    version = Integer.parseInt(sapfor.version);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (version > max_version) max_version = version;
            }
        }
        return max_version;
    }

    public boolean hasActiveSapfors() {
        for (ServerSapfor serverSapfor : serverSapfors.Data.values()) {
            // Stops at the first sapfor whose state reports itself as active.
            if (serverSapfor.state.isActive()) return true;
        }
        return false;
    }

    /**
     * Clears the UI selection in the groups, tests and DVM configuration tables.
     */
    public void UnselectAllGTC() {
        groups.getUI().SelectAll(false);
        tests.getUI().SelectAll(false);
        dvmConfigurations.getUI().SelectAll(false);
    }
}
