/*
 * Runs the testing server: it answers client requests for test and package data, keeps test
 * configurations consistent when tests, groups, settings and packages change, and starts
 * background work. Publish, edit and delete hooks run around database changes and pass each change
 * on to the DVM and SAPFOR configurations that refer to the object. Session dispatches each
 * request code to a handler, and every handler leaves its answer in the shared response field. A
 * background thread repeatedly runs the DVM checker and the SAPFOR planner, while
 * StartNecessaryMachines starts a process for each active DVM package that lacks one and tracks it
 * in the static machinesProcesses set.
 */
package zalleRex.TestingSystem.Common;

import Common.Database.Objects.DBObject;
import Common.Database.RepositoryRefuseException;
import Common.Utils.TextLog;
import Common.Utils.Utils_;

import zalleRex.Global;
import zalleRex.GlobalData.Account.Account;
import zalleRex.Passes.All.DownloadRepository;
import zalleRex.Passes.All.ZipFolderPass;
import zalleRex.Passes.PassCode;
import zalleRex.ProjectData.LanguageName;
import zalleRex.Repository.Component.Sapfor.Sapfor;
import zalleRex.Repository.EmailMessage;
import zalleRex.Repository.RepositoryServer;
import zalleRex.Repository.Server.ServerCode;
import zalleRex.Repository.Server.ServerExchangeUnit_2021;
import zalleRex.TestingSystem.Common.Group.Group;
import zalleRex.TestingSystem.Common.MachineProcess.MachineProcess;
import zalleRex.TestingSystem.Common.MachineProcess.MachineProcessSet;
import zalleRex.TestingSystem.Common.Test.Test;
import zalleRex.TestingSystem.Common.Test.TestType;
import zalleRex.TestingSystem.Common.TestingPackageToKill.TestingPackageToKill;
import zalleRex.TestingSystem.DVM.DVMConfiguration.DVMConfiguration;
import zalleRex.TestingSystem.DVM.DVMPackage.DVMPackage;
import zalleRex.TestingSystem.DVM.DVMPackage.DVMPackage_json;
import zalleRex.TestingSystem.DVM.DVMSettings.DVMSettings;
import zalleRex.TestingSystem.DVM.DVMTestingChecker;
import zalleRex.TestingSystem.SAPFOR.Json.SapforPackage_json;
import zalleRex.TestingSystem.SAPFOR.SapforConfiguration.SapforConfiguration;
import zalleRex.TestingSystem.SAPFOR.SapforPackage.SapforPackage;
import zalleRex.TestingSystem.SAPFOR.SapforSettings.SapforSettings;
import zalleRex.TestingSystem.SAPFOR.SapforSettingsCommand.SapforSettingsCommand;
import zalleRex.TestingSystem.SAPFOR.SapforTestingPlanner;
import zalleRex.TestingSystem.SAPFOR.ServerSapfor.ServerSapfor;
import zalleRex.TestingSystem.SAPFOR.ServerSapfor.ServerSapforState;
import zalleRex.Utils;

import java.io.File;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Vector;

import javafx.util.Pair;

import org.apache.commons.io.FileUtils;

public class TestingServer extends RepositoryServer<TestsDatabase> {

    /**
     * Shared by every session and kept across requests; StartNecessaryMachines adds started
     * processes under process.id and removes aborted ones.
     */
    static public MachineProcessSet machinesProcesses = new MachineProcessSet();

    /**
     * Stays null until TimerOn first runs, which is why TimerOff checks for null before stopping.
     */
    static public javax.swing.Timer checkTimer = null;

    /**
     * Builds a new Swing timer whose delay is converted from seconds to milliseconds, e.g. a
     * setting of 30 gives 30000 ms; the listener runs on the Swing event thread.
     */
    static public void TimerOn() {
        checkTimer = new javax.swing.Timer(Global.properties.CheckTestingIntervalSeconds * 1000, e -> {
            // Each tick runs the ActualizePackages pass of the main module.
            Global.mainModule.getPass(PassCode.ActualizePackages).Do();
        });
        checkTimer.start();
    }

    /**
     * Stopping leaves the old timer object in checkTimer; TimerOn replaces it.
     */
    static public void TimerOff() {
        if (checkTimer != null)
            checkTimer.stop();
    }

    /**
     * Stopping before starting keeps only one timer firing, and the new timer picks up a changed
     * CheckTestingIntervalSeconds.
     */
    static public void ResetTimer() {
        TimerOff();
        TimerOn();
    }

    /**
     * Runs after an object is stored. A test whose project cannot be unpacked on the server is
     * deleted again and the publish is refused. A DVM package gets an emptied workspace and its
     * JSON written to disk, then drops package_json from memory, so later reads go to the JSON
     * file as GetDVMPackagesJson and the download handlers do. A SAPFOR package is initialised.
     */
    @Override
    public void afterPublishAction(DBObject object) throws Exception {
        if (object instanceof Test) {
            Test test = (Test) object;
            if (!test.unpackProjectOnServer()) {
                db.Delete(test);
                throw new RepositoryRefuseException("Не удалось прикрепить проект к тесту с id " + test.id + "\nТест будет удален");
            }
        } else if (object instanceof DVMPackage) {
            DVMPackage dvmPackage = (DVMPackage) object;
            Utils_.CheckAndCleanDirectory(dvmPackage.getLocalWorkspace());
            dvmPackage.saveJson();
            dvmPackage.package_json = null;
        } else if (object instanceof SapforPackage) {
            ((SapforPackage) object).init();
        }
    }

    /**
     * Pushes an edited group or settings object into every configuration that uses it.
     * tryUpdateGroup and tryUpdateSettings report whether they changed anything, and only those
     * configurations are written back.
     */
    @Override
    protected void afterEditAction(DBObject object) throws Exception {
        if (object instanceof Group) {
            Group group = (Group) object;
            for (DVMConfiguration conf : db.dvmConfigurations.Data.values()) {
                if (conf.tryUpdateGroup(group)) {
                    db.Update(conf);
                }
            }
            for (SapforConfiguration conf : db.sapforConfigurations.Data.values()) {
                if (conf.tryUpdateGroup(group)) {
                    db.Update(conf);
                }
            }
        } else if (object instanceof DVMSettings) {
            DVMSettings dvmSettings = (DVMSettings) object;
            for (DVMConfiguration conf : db.dvmConfigurations.Data.values()) {
                if (conf.tryUpdateSettings(dvmSettings)) {
                    db.Update(conf);
                }
            }
        } else if (object instanceof SapforSettings) {
            SapforSettings sapforSettings = (SapforSettings) object;
            for (SapforConfiguration conf : db.sapforConfigurations.Data.values()) {
                if (conf.tryUpdateSettings(sapforSettings)) {
                    db.Update(conf);
                }
            }
        }
    }

    /**
     * Cleans up after a delete. It removes files on disk, strips references from configurations,
     * and for groups and SAPFOR settings also deletes the records that depend on them.
     */
    @Override
    public void afterDeleteAction(DBObject object) throws Exception {
        if (object instanceof Test) {
            Test test = (Test) object;
            // Both the test's archive and its unpacked server directory are removed, the same two
            // paths the group branch removes for each of its tests.
            Utils_.forceDeleteWithCheck(test.getArchive());
            Utils_.forceDeleteWithCheck(test.getServerPath());
            for (DVMConfiguration conf : db.dvmConfigurations.Data.values()) {
                if (conf.tryDeleteTest(test)) {
                    db.Update(conf);
                }
            }
            for (SapforConfiguration conf : db.sapforConfigurations.Data.values()) {
                if (conf.tryDeleteTest(test)) {
                    db.Update(conf);
                }
            }
        } else if (object instanceof Group) {
            Group group = (Group) object;
            // The group's tests are looked up by foreign key before anything else, so that the
            // same set is removed from the configurations and then deleted.
            LinkedHashMap<Integer, Test> groupTests = db.getMapByFKi(group, Test.class);

            for (DVMConfiguration conf : db.dvmConfigurations.Data.values()) {
                if (conf.tryDeleteGroup(group)) {
                    // Tests are removed only from configurations that actually contained the
                    // group.
                    conf.tryDeleteTests(groupTests);
                    db.Update(conf);
                }
            }
            for (SapforConfiguration conf : db.sapforConfigurations.Data.values()) {
                if (conf.tryDeleteGroup(group)) {
                    conf.tryDeleteTests(groupTests);
                    db.Update(conf);
                }
            }
            // Each test record is deleted first and then its archive and server directory.
            for (Test test : groupTests.values()) {
                db.Delete(test);
                Utils_.forceDeleteWithCheck(test.getArchive());
                Utils_.forceDeleteWithCheck(test.getServerPath());
            }
        } else if (object instanceof ServerSapfor) {
            Utils_.forceDeleteWithCheck(new File(((ServerSapfor) object).home_path));
        } else if (object instanceof DVMPackage) {
            DVMPackage dvmPackage = (DVMPackage) object;
            File workspace = dvmPackage.getLocalWorkspace();
            Utils_.forceDeleteWithCheck(workspace);
        } else if (object instanceof SapforPackage) {
            SapforPackage sapforPackage = (SapforPackage) object;
            for (SapforConfiguration conf : db.sapforConfigurations.Data.values()) {
                // A configuration whose reference (ethalon) package is being deleted is reset to
                // -1, meaning it has no reference package.
                if (conf.ethalon_id == sapforPackage.id) {
                    conf.ethalon_id = -1;
                    db.Update(conf);
                }
            }
            File workspace = sapforPackage.getLocalWorkspace();
            Utils_.forceDeleteWithCheck(workspace);
        } else if (object instanceof DVMSettings) {
            DVMSettings dvmSettings = (DVMSettings) object;
            for (DVMConfiguration conf : db.dvmConfigurations.Data.values()) {
                if (conf.tryDeleteSettings(dvmSettings)) {
                    db.Update(conf);
                }
            }
        } else if (object instanceof SapforSettings) {
            SapforSettings sapforSettings = (SapforSettings) object;
            for (SapforConfiguration conf : db.sapforConfigurations.Data.values()) {
                if (conf.tryDeleteSettings(sapforSettings)) {
                    db.Update(conf);
                }
            }

            // Matching commands are collected first and deleted in a second loop, so the deletes
            // do not change db.sapforSettingsCommands.Data while it is being iterated.
            Vector<SapforSettingsCommand> commands = new Vector<>();
            for (SapforSettingsCommand command : db.sapforSettingsCommands.Data.values()) {
                if (command.sapforsettings_id == sapforSettings.id) {
                    commands.add(command);
                }
            }

            for (SapforSettingsCommand command : commands) {
                db.Delete(command);
            }
        }
    }

    /**
     * Refuses to publish a new server SAPFOR when the repository's current version is already the
     * highest installed one. Only equality refuses: repository 2400 with installed maximum 2400 is
     * refused, while installed maximum 2399 lets it through.
     */
    @Override
    protected void beforePublishAction(DBObject object) throws Exception {
        if (object instanceof ServerSapfor) {
            // Downloads and parses the repository's version header, so publishing blocks on that
            // download and fails with a refusal if it cannot be fetched.
            int current_version = getSapforActualVersion();
            int max_installed_version = db.getInstalledSapforMaxVersion();
            if (max_installed_version == current_version) {
                throw new RepositoryRefuseException("Актуальная версия SAPFOR " + max_installed_version + " уже установлена");
            }
        }
    }

    @Override
    public int getPort() {
        return Global.properties.TestingServerPort;
    }


    /**
     * Set once in the constructor and sent to clients by GetServerName.
     */
    public String name = "?";

    public TestingServer() {
        super(TestsDatabase.class);
        // The name is built from a date by Utils_.getDateName, so each server instance reports its
        // own name.
        name = Utils_.getDateName("testingServer");
        System.out.println("ServerName=" + Utils_.Brackets(name));
    }

    /**
     * Both workers are driven only by testingThread and keep their state between its passes.
     */
    DVMTestingChecker dvmTestingChecker = new DVMTestingChecker();
    SapforTestingPlanner sapforTestingPlanner = new SapforTestingPlanner();

    /**
     * Loops without end. Each pass checks DVM packages, then plans SAPFOR testing, then waits 5000
     * ms, so the two steps never overlap one another.
     */
    protected Thread testingThread = new Thread(() -> {
        while (true) {
            dvmTestingChecker.Perform();
            sapforTestingPlanner.Perform();
            Utils_.sleep(5000L);
        }
    });

    /**
     * The thread object is created with the server, and this hook is what starts it.
     */
    @Override
    protected void startAdditionalThreads() {
        testingThread.start();
    }

    /**
     * Dispatches on the request code. Each case either sets response or throws a
     * RepositoryRefuseException, and an unknown code is refused in the default branch.
     */
    @Override
    protected void Session() throws Exception {
        switch (code) {
            case PerformAutoSapforTesting: {
                Print("Запустить автоматическое тестирование SAPFOR");
                TextLog Log = new TextLog();
                // Every path that returns null from tryAutoSapforTesting writes to Log first, so
                // an empty log means autoPackage is set and its id can be read.
                SapforPackage autoPackage = tryAutoSapforTesting(Log);
                response = new ServerExchangeUnit_2021(ServerCode.OK);

                // The result goes out as an email, not in the response: success names the new
                // package, and failure carries the log text.
                EmailMessage message = Log.isEmpty() ?
                        new EmailMessage(
                                "Запущено автоматическое тестирование версии " + request.arg + " системы SAPFOR",
                                "Пакет " + Utils_.Brackets(autoPackage.id), new Vector<>()) :
                        new EmailMessage(
                                "Не удалось запустить автоматическое тестирование версии " + request.arg + " системы SAPFOR",
                                Log.toString(), new Vector<>());

                Email(message);
                break;
            }
            case DownloadTest: {
                Print("Отправить клиенту тест " + request.arg);
                // arg holds the test id as decimal text.
                int test_id = Integer.parseInt(request.arg);
                if (db.tests.containsKey(test_id)) {
                    Test test = db.tests.get(test_id);
                    response = new ServerExchangeUnit_2021(ServerCode.OK, "", Utils_.fileToBytes(test.getArchive()));
                } else {
                    throw new RepositoryRefuseException("Теста с именем " + request.arg + " не существует");
                }
                break;
            }
            case ReceiveTestsDatabase: {
                Print("Получить базу данных тестов");
                response = new ServerExchangeUnit_2021(ServerCode.OK);
                // The whole tests database file is sent as raw bytes.
                response.object = Utils_.fileToBytes(db.getFile());
                break;
            }
            case RefreshDVMTests: {
                Print("Синхронизировать репозиторий тестов ");
                response = new ServerExchangeUnit_2021(ServerCode.OK);
                // request.object must be the sender's Account and arg the id of the server SAPFOR
                // the groups are refreshed for.
                RefreshDVMTests((Account) request.object, Integer.parseInt(request.arg));
                break;
            }
            case DVMPackageNeedsKill: {
                Print("Проверить нуждается ли пакет DVM в убийстве");
                DVMPackageNeedsKill();
                break;
            }
            case UpdateActiveDVMPackages: {
                Print("Получить данные по пакетам DVM");
                UpdateActiveDVMPackages();
                break;
            }
            case GetFirstActiveSapforPackages: {
                Print("Получить первый активный пакет задач SAPFOR");
                GetFirstActiveSapforPackages();
                break;
            }
            case SapforPackageNeedsKill: {
                Print("Проверить нуждает ли пакет SAPFOR в убийстве");
                SapforPackageNeedsKill();
                break;
            }
            case UpdateActiveSapforPackages: {
                Print("Получить данные по пакетам Sapfor");
                UpdateActiveSapforPackages();
                break;
            }
            case DownloadDVMPackage: {
                Print("Загрузить пакет DVM");
                DownloadDVMPackage();
                break;
            }
            case DownloadDVMPackages: {
                Print("Загрузить пакеты DVM");
                DownloadDVMPackages();
                break;
            }
            case DownloadSapforPackage: {
                Print("Загрузить пакет SAPFOR");
                DownloadSapforPackage();
                break;
            }
            case ReplaceTestCode: {
                Print("Заменить код теста");
                ReplaceTestCode();
                break;
            }
            case ReplaceTestsCodes: {
                Print("Заменить код тестов");
                ReplaceTestsCodes();
                break;
            }
            case GetSapforPackagesJson: {
                Print("Получить информацию о задачах пакетов SAPFOR");
                GetSapforPackagesJson();
                break;
            }
            case GetDVMPackagesJson: {
                Print("Получить информацию о задачах пакетов DVM");
                GetDVMPackagesJson();
                break;
            }
            case GetFirstActiveDVMPackageForMachineURL: {
                Print("Получить первый активный пакет задач DVM на машине с адресом");
                GetFirstActiveDVMPackageForMachineURL();
                break;
            }
            case GetServerName: {
                Print("Получить имя сервера");
                GetServerName();
                break;
            }
            case StartNecessaryMachines: {
                Print("Проверка процессов машин");
                response = new ServerExchangeUnit_2021(ServerCode.OK);
                // Failures inside StartNecessaryMachines are only printed, so this request always
                // answers OK.
                StartNecessaryMachines();
                break;
            }
            case GetSapforForCompilation: {
                Print("Получить первую активную версию Sapfor для сборки");
                GetSapforForCompilation();
                break;
            }
            case GetMaxSapforVersion: {
                Print("Получить максимальную установленную версию Sapfor");
                GetSapforMaxVersion();
                break;
            }
            case ReadFile: {
                // arg: the path of a file of a server SAPFOR's build, such as its log.
                File file = new File(request.arg).getAbsoluteFile();
                // The path is resolved to an absolute, normalized form and must fall under the
                // SAPFOR directory and be a regular file. Any other path gets the same "not found"
                // refusal.
                if (!file.toPath().normalize().startsWith(Global.SapforsDirectory.getAbsoluteFile().toPath()) || !file.isFile())
                    throw new RepositoryRefuseException("Файл " + Utils_.Brackets(request.arg) + " не найден");
                response = new ServerExchangeUnit_2021(ServerCode.OK, "", Utils_.fileToBytes(file));
                break;
            }
            default: {
                throw new RepositoryRefuseException("Неподдерживаемый код: " + code);
            }
        }
    }

    /**
     * Turns one test directory into a new, unsaved group and its source files. The group's
     * description is the directory name, and its language, type and sender come from the
     * arguments. Only regular files are kept, excluding "settings" and "test-analyzer.sh", whose
     * extension starts with the language's getDVMCompile() value.
     */
    Pair<Group, Vector<File>> ConvertDirectoryToGroup(File src, LanguageName languageName, TestType testType, Account account) throws Exception {
        Group group = new Group();

        Vector<File> groupFiles = null;
        group.description = src.getName();
        group.language = languageName;
        group.type = testType;
        group.sender_name = account.name;
        group.sender_address = account.email;

        File[] files = src.listFiles(pathname -> pathname.isFile() &&
                !pathname.getName().equals("settings") &&
                !pathname.getName().equals("test-analyzer.sh") &&
                Utils_.getExtension(pathname).startsWith(languageName.getDVMCompile()));

        // listFiles returns null when src is not a readable directory, and then the pair carries a
        // null file list.
        if (files != null) {
            groupFiles = new Vector<>(Arrays.asList(files));
            // Sorting by file name gives the same order on every refresh, whatever order the file
            // system lists them in.
            groupFiles.sort(Comparator.comparing(File::getName));
        }

        return new Pair<>(group, groupFiles);
    }

    /**
     * Rebuilds the DVM test groups from the repository's test suite for one installed SAPFOR. It
     * refuses an unknown sapfor_id or a failed repository download, collects a group per test
     * directory, and hands each group to db.RefreshGroup in description order.
     */
    public void RefreshDVMTests(Account account, int sapfor_id) throws Exception {
        ServerSapfor sapfor = null;
        if (db.serverSapfors.containsKey(sapfor_id)) {
            sapfor = db.serverSapfors.get(sapfor_id);
        } else {
            throw new RepositoryRefuseException("Версия SAPFOR  с ключом " + sapfor_id + " не найдена.");
        }

        DownloadRepository downloadRepository = new DownloadRepository();
        // The repository is updated before the test-suite directory is read, so the groups reflect
        // its current contents.
        if (!downloadRepository.Do())
            throw new RepositoryRefuseException("Не удалось обновить репозиторий");

        Vector<Pair<Group, Vector<File>>> groups = new Vector<>();

        // Everything below is read from the test-suite directory inside the downloaded repository.
        File testsSrc = Paths.get(Global.RepoDirectory.getAbsolutePath(), "dvm", "tools", "tester", "trunk", "test-suite").toFile();

        // Only Fortran and C groups are built; for each, every TestType is visited.
        LanguageName[] supportedLanguages = {
                LanguageName.fortran, LanguageName.c
        };

        for (LanguageName languageName : supportedLanguages) {
            for (TestType testType : TestType.values()) {

                File groupsSrc = null;
                // Test types other than Correctness and Performance add no groups.
                switch (testType) {
                    case Correctness: {
                        String languageSrcName = null;
                        switch (languageName) {
                            case fortran:
                                languageSrcName = "Fortran";
                                break;
                            case c:
                                languageSrcName = "C";
                        }

                        // The null check means a language without a directory name under
                        // Correctness adds no Correctness groups.
                        if (languageSrcName != null) {
                            groupsSrc = Paths.get(testsSrc.getAbsolutePath(), "Correctness", languageSrcName).toFile();

                            // Each subdirectory of Correctness/Fortran or Correctness/C becomes
                            // its own group. Three Fortran subdirectories, for example, give three
                            // Fortran Correctness groups.
                            File[] groupsDirs = groupsSrc.listFiles(File::isDirectory);

                            if (groupsDirs != null)
                                for (File groupDir : groupsDirs) {
                                    groups.add(ConvertDirectoryToGroup(groupDir, languageName, testType, account));
                                }
                        }

                        break;
                    }
                    case Performance: {
                        // The single Performance directory becomes one group per language. With
                        // two languages this adds two groups, both described "Performance", whose
                        // file filters differ by language.
                        File groupDir = Paths.get(testsSrc.getAbsolutePath(), "Performance").toFile();
                        groups.add(ConvertDirectoryToGroup(groupDir, languageName, testType, account));
                        break;
                    }
                }
            }
        }

        // Sorting by description fixes the order in which db.RefreshGroup sees the groups. Groups
        // with equal descriptions keep their collection order, since the sort is stable.
        groups.sort(Comparator.comparing(o -> o.getKey().description));

        for (Pair<Group, Vector<File>> p : groups) {
            db.RefreshGroup(account, sapfor, p);
        }
    }

    /**
     * Returns the copies that db.getFirstActiveSapforPackagesCopies produces.
     */
    private void GetFirstActiveSapforPackages() throws Exception {
        response = new ServerExchangeUnit_2021(ServerCode.OK);
        response.object = db.getFirstActiveSapforPackagesCopies();
    }

    void GetSapforMaxVersion() throws Exception {
        response = new ServerExchangeUnit_2021(ServerCode.OK);
        response.object = db.getInstalledSapforMaxVersion();
    }

    /**
     * The client sends (package id, ChangeDate) pairs for the packages it holds. Only packages
     * whose stored ChangeDate differs come back, as copies. For example, a client pair (5, 100)
     * against a stored ChangeDate of 120 returns package 5, while 100 returns nothing. Ids missing
     * from the database are skipped without error.
     */
    void UpdateActiveDVMPackages() throws Exception {
        response = new ServerExchangeUnit_2021(ServerCode.OK);
        Vector<Pair<Integer, Long>> keys_pairs = (Vector<Pair<Integer, Long>>) request.object;
        Vector<DVMPackage> res = new Vector<>();
        for (Pair<Integer, Long> p : keys_pairs) {
            if (db.dvmPackages.containsKey(p.getKey())) {
                DVMPackage actual = db.dvmPackages.get(p.getKey());
                if (actual.ChangeDate != p.getValue()) {
                    res.add(new DVMPackage(actual));
                }
            }
        }
        response.object = res;
    }

    /**
     * Same exchange as UpdateActiveDVMPackages, applied to SAPFOR packages.
     */
    private void UpdateActiveSapforPackages() {
        response = new ServerExchangeUnit_2021(ServerCode.OK);
        Vector<Pair<Integer, Long>> keys_pairs = (Vector<Pair<Integer, Long>>) request.object;
        Vector<SapforPackage> res = new Vector<>();
        for (Pair<Integer, Long> p : keys_pairs) {
            if (db.sapforPackages.containsKey(p.getKey())) {
                SapforPackage actual = db.sapforPackages.get(p.getKey());
                if (actual.ChangeDate != p.getValue()) {
                    res.add(new SapforPackage(actual));
                }
            }
        }
        response.object = res;
    }

    /**
     * Answers with the id of the first kill record for the given DVM package (type 0), or -1 if
     * none exists.
     */
    private void DVMPackageNeedsKill() {
        response = new ServerExchangeUnit_2021(ServerCode.OK);
        response.object = -1;
        int packageId = (int) request.object;
        for (TestingPackageToKill packageToKill : db.testingPackagesToKill.Data.values()) {
            if (packageToKill.packageId == packageId && packageToKill.type == 0) {
                response.object = packageToKill.id;
                break;
            }
        }
    }

    /**
     * The SAPFOR counterpart of DVMPackageNeedsKill: it matches kill records of type 1 and answers
     * -1 when none is found.
     */
    private void SapforPackageNeedsKill() throws Exception {
        response = new ServerExchangeUnit_2021(ServerCode.OK);
        response.object = -1;
        int packageId = (int) request.object;
        for (TestingPackageToKill packageToKill : db.testingPackagesToKill.Data.values()) {
            if (packageToKill.packageId == packageId && packageToKill.type == 1) {
                response.object = packageToKill.id;
                break;
            }
        }
    }

    /**
     * Sends the package's results.zip from its workspace together with its JSON file, both as byte
     * arrays in one pair; an unknown id is refused.
     */
    private void DownloadDVMPackage() throws Exception {
        int dvmPackage_id = (int) request.object;
        if (db.dvmPackages.containsKey(dvmPackage_id)) {
            response = new ServerExchangeUnit_2021(ServerCode.OK);

            DVMPackage dvmPackage = db.dvmPackages.get(dvmPackage_id);
            File workspace = dvmPackage.getLocalWorkspace();

            File results_zip = new File(workspace, "results.zip");
            File package_json = dvmPackage.getJsonFile();

            response.object = new Pair<>(Utils_.fileToBytes(results_zip), Utils_.fileToBytes(package_json));
        } else {
            throw new RepositoryRefuseException("Не найдено пакета тестирования DVM с ключом " + dvmPackage_id);
        }
    }

    /**
     * All-or-nothing: the first unknown id throws before response is set, so no partial list is
     * sent. Each entry pairs the package id with its results.zip and JSON bytes.
     */
    private void DownloadDVMPackages() throws Exception {
        Vector<Integer> ids = (Vector<Integer>) request.object;
        Vector<Pair<Integer, Pair<byte[], byte[]>>> res = new Vector<>();
        for (int dvmPackage_id : ids) {
            if (db.dvmPackages.containsKey(dvmPackage_id)) {
                DVMPackage dvmPackage = db.dvmPackages.get(dvmPackage_id);
                File workspace = dvmPackage.getLocalWorkspace();
                File results_zip = new File(workspace, "results.zip");
                File package_json = dvmPackage.getJsonFile();
                res.add(new Pair<>(dvmPackage_id, new Pair<>(Utils_.fileToBytes(results_zip), Utils_.fileToBytes(package_json))));
            } else {
                throw new RepositoryRefuseException("Не найдено пакета тестирования DVM с ключом " + dvmPackage_id);
            }
        }
        response = new ServerExchangeUnit_2021(ServerCode.OK);
        response.object = res;
    }

    /**
     * Zips the whole SAPFOR package workspace into a temporary file and sends its bytes. The
     * archive's existence after the zip pass is taken as the sign of success.
     */
    private void DownloadSapforPackage() throws Exception {
        int sapforPackage_id = (int) request.object;
        if (db.sapforPackages.containsKey(sapforPackage_id)) {
            response = new ServerExchangeUnit_2021(ServerCode.OK);

            SapforPackage sapforPackage = db.sapforPackages.get(sapforPackage_id);
            File workspace = sapforPackage.getLocalWorkspace();
            File results_zip = Utils.getTempFileName("results");

            // Упаковка
            ZipFolderPass zipFolderPass = new ZipFolderPass();
            zipFolderPass.Do(
                    workspace.getAbsolutePath(),
                    results_zip.getAbsolutePath());

            if (results_zip.exists())
                response.object = Utils_.fileToBytes(results_zip);
            else
                throw new RepositoryRefuseException("Не удалось заархивировать пакет тестирования SAPFOR с ключом " + sapforPackage_id);
        } else {
            throw new RepositoryRefuseException("Не найдено пакета тестирования SAPFOR с ключом " + sapforPackage_id);
        }
    }

    /**
     * request.object is the edited test. Its project is unpacked again on the server, and only
     * then is the record updated. A failed unpack deletes the test and refuses the request.
     */
    private void ReplaceTestCode() throws Exception {
        Test test = (Test) request.object;
        response = new ServerExchangeUnit_2021(ServerCode.OK);
        if (!test.unpackProjectOnServer()) {
            db.Delete(test);
            throw new RepositoryRefuseException("Не удалось прикрепить проект к тесту с id " + test.id + "\nТест будет удален");
        }
        db.Update(test);
    }

    /**
     * Tests are handled in order, and the first failed unpack deletes that test and stops. Tests
     * before it stay updated, and tests after it are left untouched.
     */
    private void ReplaceTestsCodes() throws Exception {
        Vector<Test> tests = (Vector<Test>) request.object;
        response = new ServerExchangeUnit_2021(ServerCode.OK);
        for (Test test : tests) {
            if (!test.unpackProjectOnServer()) {
                db.Delete(test);
                throw new RepositoryRefuseException("Не удалось прикрепить проект к тесту с id " + test.id + "\nТест будет удален");
            }
            db.Update(test);
        }
    }

    /**
     * Reads each requested package's JSON file into a DVMPackage_json, keeping request order. A
     * missing package or JSON file refuses the whole request.
     */
    private void GetDVMPackagesJson() throws Exception {
        Vector<Integer> packages_ids = (Vector<Integer>) request.object;
        Vector<DVMPackage_json> jsons = new Vector<>();
        for (int package_id : packages_ids) {
            if (db.dvmPackages.containsKey(package_id)) {
                DVMPackage dvmPackage = db.dvmPackages.get(package_id);
                File json = dvmPackage.getJsonFile();
                if (json.exists()) {
                    jsons.add(Utils_.jsonFromFile(json, DVMPackage_json.class));
                } else
                    throw new RepositoryRefuseException("Не найден JSON файл для пакета задач DVM " + Utils_.Brackets(package_id));
            } else
                throw new RepositoryRefuseException("Пакета задач DVM " + Utils_.Brackets(package_id) + " не существует.");
        }
        response = new ServerExchangeUnit_2021(ServerCode.OK);
        response.object = jsons;
    }

    /**
     * The SAPFOR version of GetDVMPackagesJson, with the same ordering and all-or-nothing refusal.
     */
    private void GetSapforPackagesJson() throws Exception {
        Vector<Integer> packages_ids = (Vector<Integer>) request.object;
        Vector<SapforPackage_json> jsons = new Vector<>();
        for (int package_id : packages_ids) {
            if (db.sapforPackages.containsKey(package_id)) {
                SapforPackage sapforPackage = db.sapforPackages.get(package_id);
                File json = sapforPackage.getJsonFile();
                if (json.exists()) {
                    jsons.add(Utils_.jsonFromFile(json, SapforPackage_json.class));
                } else
                    throw new RepositoryRefuseException("Не найден JSON файл для пакета задач SAPFOR " + Utils_.Brackets(package_id));
            } else
                throw new RepositoryRefuseException("Пакета задач SAPFOR " + Utils_.Brackets(package_id) + " не существует.");
        }
        response = new ServerExchangeUnit_2021(ServerCode.OK);
        response.object = jsons;
    }

    private void GetServerName() throws Exception {
        response = new ServerExchangeUnit_2021(ServerCode.OK);
        response.object = name;
    }

    /**
     * arg carries the machine address, and the answer is whatever copy
     * db.getFirstActiveDVMPackageCopyForMachineURL returns for it.
     */
    private void GetFirstActiveDVMPackageForMachineURL() {
        response = new ServerExchangeUnit_2021(ServerCode.OK);
        response.object = db.getFirstActiveDVMPackageCopyForMachineURL(request.arg);
    }

    /**
     * Keeps one machine process per active DVM package. It drops aborted processes, creates
     * processes for active packages that have none, starts them, and registers only those whose
     * started-file appears.
     */
    void StartNecessaryMachines() {
        try {
            // Keys are collected first and removed afterwards, so the map is not changed while its
            // values are iterated.
            Vector<String> aborted = new Vector<>();
            for (MachineProcess process : machinesProcesses.Data.values()) {
                if (process.isAborted())
                    aborted.add(process.id);
            }
            for (String key : aborted) machinesProcesses.Data.remove(key);

            // Keying by getUniqueKey means packages that produce the same key start only one
            // process in a call.
            LinkedHashMap<String, MachineProcess> processes_to_start = new LinkedHashMap<>();
            for (DVMPackage dvmPackage : db.dvmPackages.Data.values()) {
                if (dvmPackage.state.isActive() &&
                        !machinesProcesses.hasProcessForPackage(dvmPackage)) {
                    MachineProcess new_process = new MachineProcess(dvmPackage);
                    processes_to_start.put(new_process.getUniqueKey(), new_process);
                }
            }

            for (MachineProcess process : processes_to_start.values()) {
                process.Start();
                // A process that does not create its started-file within Utils.checkFileCreation
                // is not registered, so the next call will try its package again.
                if (Utils.checkFileCreation(process.getStartedFile())) {
                    machinesProcesses.Data.put(process.id, process);
                }
            }
        } catch (Exception ex) {
            // Errors are printed and swallowed, so one failing package stops the remaining starts
            // in this call without failing the request.
            ex.printStackTrace();
        }
    }

    /*
    Проверяет, что текущая версия SAPFOR из репозитория ещё не установлена.
     */
    void GetSapforActualVersion() throws Exception {
        // Sets an OK response first, then fetches the version the same way getSapforActualVersion
        // does and refuses if it equals the highest installed version.
        response = new ServerExchangeUnit_2021(ServerCode.OK);

        // Получить файл версии
        File versionFile = new File(Global.TempDirectory, "version.h");
        // A version.h left from an earlier run is removed, so its existence after the script can
        // only come from this download.
        if (versionFile.exists()) FileUtils.forceDelete(versionFile);
        // Runs wget through a script in the temp directory, using the repository user and password
        // from the properties, and saves the header there.
        Process getVersion = Utils.startScript(Global.TempDirectory, Global.TempDirectory, "get_version", "wget --user " + Utils_.DQuotes(Global.properties.RepositoryUser)
                + " --password " + Utils_.DQuotes(Global.properties.RepositoryPassword) + "  -P " + Utils_.DQuotes(Global.TempDirectory.getAbsolutePath())
                + "  " + Utils_.DQuotes(Global.properties.RepositoryURL + "/sapfor/experts/Sapfor_2017/_src/Utils/version.h"));
        // Blocks until the download script ends; success is judged only by the file's presence,
        // not by the exit code.
        getVersion.waitFor();
        if (!versionFile.exists()) {
            throw new RepositoryRefuseException("Не удалось загрузить текущую версию SAPFOR из репозитория!");
        }

        // Загрузить версию
        int current_version = Sapfor.readVersionFromCode(versionFile);

        // Проверить
        int max_installed_version = db.getInstalledSapforMaxVersion();
        if (max_installed_version == current_version) {
            throw new RepositoryRefuseException("Версия " + max_installed_version + " уже установлена");
        }
    }

    /**
     * Returns the SAPFOR version number parsed from the repository's version header. It blocks on
     * the download and refuses when the file does not arrive.
     */
    int getSapforActualVersion() throws Exception {
        File versionFile = new File(Global.TempDirectory, "version.h");
        if (versionFile.exists()) FileUtils.forceDelete(versionFile);
        Process getVersion = Utils.startScript(Global.TempDirectory, Global.TempDirectory, "get_version", "wget --user " + Utils_.DQuotes(Global.properties.RepositoryUser)
                + " --password " + Utils_.DQuotes(Global.properties.RepositoryPassword) + "  -P " + Utils_.DQuotes(Global.TempDirectory.getAbsolutePath())
                + "  " + Utils_.DQuotes(Global.properties.RepositoryURL + "/sapfor/experts/Sapfor_2017/_src/Utils/version.h"));
        getVersion.waitFor();
        if (!versionFile.exists()) {
            throw new RepositoryRefuseException("Не удалось загрузить текущую версию SAPFOR из репозитория!");
        }
        return Sapfor.readVersionFromCode(versionFile);
    }

    /**
     * Answers with a server SAPFOR to build. A queued copy from the database is preferred.
     * Otherwise a new Queued record is inserted only when the repository version is newer, e.g.
     * repository 2400 over installed maximum 2399. When the versions are equal, the answer's
     * object is null.
     */
    void GetSapforForCompilation() throws Exception {
        ServerSapfor serverSapfor = db.getSapforCopyForCompilation();
        if (serverSapfor == null) {
            int max_version = db.getInstalledSapforMaxVersion();
            int current_version = getSapforActualVersion();
            // A strict comparison, so an equal or lower repository version inserts nothing.
            if (current_version > max_version) {
                serverSapfor = new ServerSapfor();
                serverSapfor.sender_name = "server";
                serverSapfor.sender_address = "tracker@mail.example";
                serverSapfor.state = ServerSapforState.Queued;
                db.Insert(serverSapfor);
            }
        }
        response = new ServerExchangeUnit_2021(ServerCode.OK);
        response.object = serverSapfor;
    }

    /**
     * Builds and publishes an automatic SAPFOR testing package for the server SAPFOR whose id is
     * in arg. It needs an existing, built (Done) version and at least one auto configuration.
     * Every failure writes a line to Log and returns null.
     */
    SapforPackage tryAutoSapforTesting(TextLog Log) throws Exception {
        Account account = new Account();
        account.name = "server";
        account.email = "tracker@mail.example";
        // A non-numeric arg throws NumberFormatException here, before any log line is written.
        int sapforId = Integer.parseInt(request.arg);
        // Найти версию, указанную в запросе
        System.out.println("Sapfor_id = " + request.arg);
        if (!db.serverSapfors.containsKey(sapforId)) {
            Log.Writeln_("Версия SAPFOR " + sapforId + " не существует.");
            return null;
        }

        ServerSapfor sapfor = db.serverSapfors.get(sapforId);
        if (!sapfor.state.equals(ServerSapforState.Done)) {
            Log.Writeln_("Выбранная версия SAPFOR " + sapforId + " не собрана!");
            return null;
        }

        // Собрать конфигурации для автоматического тестирования
        Vector<SapforConfiguration> configurations = db.sapforConfigurations.getAutoConfigurations();

        if (configurations.isEmpty()) {
            Log.Writeln_("Не найдено конфигураций для автоматического тестирования!");
            return null;
        }

        // A package that yields no new tasks is dropped without being stored.
        SapforPackage target = new SapforPackage(
                account, sapfor, configurations, 1, Log);

        if (target.tasksCount == 0) {
            Log.Writeln_("Не сформировано ни одной новой задачи.");
            return null;
        }
        // Опубликовать пакет тестирования
        beforePublishAction(target);
        // The manual publish sequence is kept in order. beforePublishAction acts only on
        // ServerSapfor and so passes through, InsertS stores the package, and afterPublishAction
        // then calls init() on the stored package.
        db.InsertS(target);
        afterPublishAction(target);
        return target;
    }
}
