/*
 * Writes a small suite, sum.cdv, a fail.cdv that prints FAILED and a long.cdv that sleeps 100
 * seconds, starts the sshd.sh script, an SMTP server, a testing server and a components server,
 * and writes the jar the testing server's machine planner starts. Client registers, adds the SSH
 * machine, user and DVM compiler, publishes groups, tests, settings and configurations, then
 * starts, downloads, compares, exports, deletes and aborts packages, printing one line per result.
 * The test matches those lines and checks that progress mail reached the registered account.
 */
package zalleRex;

import Common.Visual.Gui;

import zalleRex.GlobalData.Compiler.CompilerType;
import zalleRex.GlobalData.Machine.MachineType;
import zalleRex.GlobalData.Machine.UI.MachineFields;
import zalleRex.GlobalData.User.UI.UserFields;
import zalleRex.Passes.PassCode;
import zalleRex.ProjectData.LanguageName;
import zalleRex.Repository.Subscribes.UI.SubscriberFields;
import zalleRex.TestingSystem.Common.Group.UI.GroupFields;
import zalleRex.TestingSystem.Common.TasksPackageState;
import zalleRex.TestingSystem.Common.TestsDatabase;
import zalleRex.TestingSystem.Common.Test.TestType;
import zalleRex.TestingSystem.DVM.DVMSettings.UI.DVMSettingsFields;

import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.ServerSetupTest;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.junit.jupiter.api.io.TempDir;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import static zalleRex.ClientSteps.*;
import static zalleRex.MachinesTest.db;
import static org.junit.jupiter.api.Assertions.*;

/**
 * A DVM testing package run by the testing server's machine planner over SSH.
 */
class DVMPackagesTest {
    /**
     * A mail server on a free port; its port reaches the servers through SMTPPort.
     */
    @RegisterExtension
    static GreenMailExtension smtp = new GreenMailExtension(ServerSetupTest.SMTP.dynamicPort());

    public static class Client {
        static TestsDatabase tests() {
            return Global.testingServer.db;
        }

        /**
         * On any failure TestingSettingsTest.Client.dump() runs and the error is rethrown;
         * FinishApplication is reached only after every step succeeded.
         */
        public static void main(String[] args) throws Exception {
            try {
                steps(args);
            } catch (Throwable ex) {
                TestingSettingsTest.Client.dump();
                throw ex;
            }
            Global.FinishApplication();
        }

        static void steps(String[] args) throws Exception {
            Global.Init(new String[0]);
            // A registered account, a machine reached over SSH with its user and the DVM compiler there.
            MachinesTest.<MachineFields>dialog(PassCode.AddMachine, "машина: добавление", f -> {
                f.tfAddress.setText("127.0.0.1");
                f.sPort.setValue(Integer.parseInt(args[0]));
                f.cbType.setSelectedItem(MachineType.Server);
            });
            // The account registered here is the one whose mail domain must receive the progress
            // mail.
            MachinesTest.<SubscriberFields>dialog(PassCode.CheckAccount, "Регистрация", f -> {
                f.tfName.setText("Ivan");
                f.tfAddress.setText("ivan@example.org");
            });
            MachinesTest.<UserFields>dialog(PassCode.AddUser, "пользователь: добавление", f -> {
                f.tfLogin.setText(args[1]);
                f.tfPassword.setText(args[2]);
            });
            // Polls once a second, up to 60 seconds, until the new user's workspace field is
            // filled, before the compiler is added.
            for (int i = 0; i < 60 && db().users.getFirstRecord().workspace.isEmpty(); i++) Thread.sleep(1000);
            MachinesTest.addCompiler(CompilerType.dvm, "dvm", args[3]);

            // A correctness group with its test, settings for a run without a grid, a configuration of them.
            MachinesTest.<GroupFields>dialog(PassCode.PublishGroup, "группа тестов: добавление", f -> {
                // Group G holds C correctness tests, made next from sum.cdv and fail.cdv in the
                // suite folder args[4].
                f.tfName.setText("G");
                f.cbLanguage.setSelectedItem(LanguageName.c);
                f.cbType.setSelectedItem(TestType.Correctness);
            });
            TestsLibraryTest.Client.choose(PassCode.CreateTestsFromFiles, "Выберите файлы для создания тестов", args[4], "\"sum.cdv\" \"fail.cdv\"", "Вопрос");
            MachinesTest.<DVMSettingsFields>dialog(PassCode.PublishDVMSettings, "параметры тестирования: добавление", f -> {
                f.tfName.setText("S");
                // Minimum and maximum processor dimensions of 0 give a run with no grid.
                f.sMinDimProc.setValue(0);
                f.sMaxDimProc.setValue(0);
            });
            var res = run(PassCode.PublishConfiguration);
            type(Gui.dialog("конфигурация: добавление"), 0, "C");
            done(res, "конфигурация: добавление");
            // The group and settings are selected before SaveCurrentDVMConfiguration so the saved
            // configuration holds them; that configuration is then selected for the package.
            Gui.edt(() -> {
                tests().groups.getFirstRecord().Select(true);
                tests().dvmSettings.getFirstRecord().Select(true);
            });
            done(run(PassCode.SaveCurrentDVMConfiguration));
            Gui.edt(() -> tests().dvmConfigurations.getFirstRecord().Select(true));

            // Machine, user and compiler 1, the only ones added, are made current for the package
            // start.
            Gui.edt(() -> {
                db().machines.getUI().SetCurrentByPK(1);
                db().users.getUI().SetCurrentByPK(1);
                db().compilers.getUI().SetCurrentByPK(1);
            });
            // Each start asks a question answered Yes; two starts make two packages of the same
            // configuration.
            res = run(PassCode.StartDVMPackage);
            Gui.press("Вопрос", "Yes");
            assertTrue(Gui.waitFor(res::get));
            // A second package of the configuration.
            res = run(PassCode.StartDVMPackage);
            Gui.press("Вопрос", "Yes");
            assertTrue(Gui.waitFor(res::get));
            var dvmPackage = tests().dvmPackages.getFirstRecord();
            // The first package is expected as "started: Queued 2": queued, with one task for each
            // of the two tests.
            System.out.println("started: " + dvmPackage.state + " " + dvmPackage.tasksCount);
            // The testing window's timer follows the packages till their end.
            for (int i = 0; i < 120 && !tests().dvmPackages.Data.values().stream().allMatch(p -> p.state.isDone()); i++)
                Thread.sleep(1000);
            // Printed after every package is done or 120 one-second polls have passed; the
            // expected state is DoneWithErrors, owing to fail.cdv.
            System.out.println("package: " + tests().dvmPackages.getFirstRecord().state);

            // Its results: the run task with its output, state and times.
            Gui.edt(() -> tests().dvmPackages.getUI().SetCurrentByPK(tests().dvmPackages.getFirstRecord().id));
            // The first package is current, so its results are downloaded.
            done(run(PassCode.DownloadDVMPackage));
            // sum is expected as Done Done 100 OK; fail, which exits normally but prints FAILED,
            // as Done DoneWithErrors 0; both with a time above zero.
            for (var task : tests().dvmRunTasks.Data.values())
                System.out.println("run task: " + task.test_description + " " + task.compilation_state + " " + task.state + " " + task.progress + " "
                        + task.getOutput().trim() + " " + (task.Time > 0));
            Gui.edt(() -> tests().dvmRunTasks.getUI().SelectAll(true));
            res = run(PassCode.CompareDVMRunTasks);
            Gui.press("Вопрос", "Yes");
            assertTrue(Gui.waitFor(res::get));
            // Both packages exported twice: the second table's summary row counts each package once.
            Gui.edt(() -> tests().dvmPackages.getUI().SelectAll(true));
            // Both selected packages go to the folder args[4] after the question is answered No; a
            // single .xls file is expected for the two.
            res = run(PassCode.ExportDVMPackageToExcel);
            Gui.choose("Выбор папки для сохранения таблицы Excel", args[4]);
            Gui.press("Вопрос", "No");
            assertTrue(Gui.waitFor(res::get));
            System.out.println("exported: " + List.of(new File(args[4]).list()).stream().filter(name -> name.endsWith(".xls")).count());
            new File(args[4], "again").mkdirs();
            // The second export is started by clicking the control with this description, into the
            // "again" folder whose only file is read below.
            click("Экспорт DVM пакета в Excel");
            Gui.choose("Выбор папки для сохранения таблицы Excel", args[4] + "/again");
            Gui.press("Вопрос", "No");
            try (var book = new HSSFWorkbook(new FileInputStream(new File(args[4], "again").listFiles()[0]))) {
                // Row 2, cell 0 holds the summary; its text before the first ';' is expected as
                // "всего задач 4": two packages of two tasks each, each package counted once.
                System.out.println("summary: " + book.getSheetAt(0).getRow(2).getCell(0).getStringCellValue().split(";")[0]);
            }
            // Confirmed with OK; it removes both selected packages, so none are left.
            res = run(PassCode.DeleteDVMPackage);
            Gui.press("Внимание", "OK");
            assertTrue(Gui.waitFor(res::get));
            System.out.println("packages left: " + tests().dvmPackages.size());

            // A package of a test that runs long, aborted while it runs.
            MachinesTest.<GroupFields>dialog(PassCode.PublishGroup, "группа тестов: добавление", f -> {
                // Group L's only test, long.cdv, sleeps 100 seconds, far longer than the waits
                // below.
                f.tfName.setText("L");
                f.cbLanguage.setSelectedItem(LanguageName.c);
                f.cbType.setSelectedItem(TestType.Correctness);
            });
            TestsLibraryTest.Client.choose(PassCode.CreateTestsFromFiles, "Выберите файлы для создания тестов", args[4] + "/long", "\"long.cdv\"", "Вопрос");
            res = run(PassCode.PublishConfiguration);
            type(Gui.dialog("конфигурация: добавление"), 0, "L");
            done(res, "конфигурация: добавление");
            // Only group 2 and the settings are selected, so the new configuration holds the long
            // test alone; it then becomes the only configuration selected.
            Gui.edt(() -> {
                tests().groups.getUI().SelectAll(false);
                tests().groups.get(2).Select(true);
                tests().dvmSettings.getFirstRecord().Select(true);
            });
            done(run(PassCode.SaveCurrentDVMConfiguration));
            Gui.edt(() -> {
                tests().dvmConfigurations.getUI().SelectAll(false);
                tests().dvmConfigurations.get(2).Select(true);
                db().machines.getUI().SetCurrentByPK(1);
                db().users.getUI().SetCurrentByPK(1);
                db().compilers.getUI().SetCurrentByPK(1);
            });
            res = run(PassCode.StartDVMPackage);
            Gui.press("Вопрос", "Yes");
            assertTrue(Gui.waitFor(res::get));
            // getFirstRecord is now the new package, since the earlier two were deleted; it must
            // reach RunningExecution within 60 seconds before the abort, then Aborted within 60
            // more.
            for (int i = 0; i < 60 && !tests().dvmPackages.getFirstRecord().state.equals(TasksPackageState.RunningExecution); i++)
                Thread.sleep(1000);
            Gui.edt(() -> tests().dvmPackages.getUI().SetCurrentByPK(tests().dvmPackages.getFirstRecord().id));
            done(run(PassCode.AbortDVMPackage));
            for (int i = 0; i < 60 && !tests().dvmPackages.getFirstRecord().state.equals(TasksPackageState.Aborted); i++)
                Thread.sleep(1000);
            System.out.println("aborted: " + tests().dvmPackages.getFirstRecord().state);
        }
    }

    /**
     * The program as the testing server's machine planner starts it: a jar whose manifest names
     * the classes and libraries of this build.
     */
    static void jar(File file) throws Exception {
        // Writes a jar holding only a manifest: Main-Class Program and a Class-Path listing every
        // entry of this JVM's java.class.path.
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        manifest.getMainAttributes().put(Attributes.Name.MAIN_CLASS, "Program");
        StringBuilder classPath = new StringBuilder();
        // Class-Path entries are space-separated URLs; File.toURI gives absolute file URIs and
        // ends an existing directory's URI with '/', which class loading needs to read it as a
        // folder.
        for (String path : System.getProperty("java.class.path").split(File.pathSeparator))
            classPath.append(new File(path).toURI()).append(' ');
        manifest.getMainAttributes().put(Attributes.Name.CLASS_PATH, classPath.toString().trim());
        file.getParentFile().mkdirs();
        new JarOutputStream(new FileOutputStream(file), manifest).close();
    }

    @Test @Timeout(300)
    void packageRunOnAMachine(@TempDir File dir) throws Exception {
        // The suite folder becomes Client's args[4]; long.cdv is kept in its own subfolder, chosen
        // separately for the second group.
        File suite = new File(dir, "suite");
        suite.mkdirs();
        Files.copy(new File("stubs/repo/dvm/tools/tester/trunk/test-suite/Correctness/C/loops/sum.cdv").toPath(), new File(suite, "sum.cdv").toPath());
        new File(suite, "long").mkdirs();
        Files.writeString(new File(suite, "long/long.cdv").toPath(), "#include <unistd.h>\nint main(void) { sleep(100); return 0; }\n");
        Files.writeString(new File(suite, "fail.cdv").toPath(), "#include <stdio.h>\nint main(void) { printf(\"FAILED\\n\"); return 0; }\n");
        Process sshd = new ProcessBuilder("stubs/hosts/sshd.sh").redirectErrorStream(true).start();
        try {
            // The script's first line gives three words that Client uses as the machine's port,
            // the login and the password.
            String[] ssh = new BufferedReader(new InputStreamReader(sshd.getInputStream())).readLine().split(" ");
            GlobalProperties properties = new GlobalProperties();
            // Automatic checking every 10 seconds and mail on testing progress are switched on,
            // with mail sent to the extension's SMTP port.
            properties.AutoCheckTesting = true;
            properties.CheckTestingIntervalSeconds = 10;
            properties.EmailOnTestingProgress = true;
            properties.SMTPPort = smtp.getSmtp().getPort();
            properties.ComponentsServerPort = ProgramStartTest.freePort();
            properties.TestingServerPort = ProgramStartTest.freePort();
            // The jar is written under Testing before the testing server starts.
            jar(new File(dir, "Testing/TestingSystem.jar"));
            // Both servers are started and both ports awaited before the client runs.
            ServerObjectsTest.server(dir, Mode.Testing, properties);
            ServerObjectsTest.server(dir, Mode.Server, properties);
            ProgramStartTest.awaitPort(properties.TestingServerPort);
            ProgramStartTest.awaitPort(properties.ComponentsServerPort);
            String out = client(new File(dir, "client"), properties, Client.class, ssh[0], ssh[1], ssh[2],
                    new File("stubs/dvm/dvm").getAbsolutePath(), suite.getAbsolutePath());
            // Each expected line must occur somewhere in the client's output; the failure message
            // carries the whole output.
            for (String line : new String[]{"started: Queued 2\n", "package: DoneWithErrors\n", "run task: sum Done Done 100 OK true\n", "run task: fail Done DoneWithErrors 0 FAILED true\n", "exported: 1\n", "summary: всего задач 4\n", "packages left: 0\n", "aborted: Aborted\n"})
                assertTrue(out.contains(line), line + out);
            // Mail of the package's progress to its sender.
            assertTrue(smtp.getReceivedMessagesForDomain("ivan@example.org").length > 0);
        } finally {
            ProgramStartTest.stopAll();
            sshd.destroy();
            sshd.waitFor();
        }
    }
}
