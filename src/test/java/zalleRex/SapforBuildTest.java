/*
 * Starts the testing and components servers against a repository served by a local script, then
 * drives a client program, Client, through the SAPFOR testing workflow and checks both its printed
 * lines and the mail the servers send. Client registers an administrator and publishes a group, a
 * test, settings and an automatically tested configuration. It then polls until the testing server
 * has built SAPFOR by itself, and goes on to import tests, rebuild, compare, open and delete
 * packages, and abort a running one. Every poll loop calls SynchronizeTests, so the client's copy
 * of the testing database, read through tests(), catches up with the server. A separate test calls
 * the planner's Kill on a package directory alone.
 */
package zalleRex;

import Common.Visual.Gui;

import zalleRex.GlobalData.Account.AccountRole;
import zalleRex.Passes.PassCode;
import zalleRex.Repository.RepositoryClient;
import zalleRex.Repository.Server.ServerCode;
import zalleRex.Repository.Server.ServerExchangeUnit_2021;
import zalleRex.TestingSystem.Common.Configuration.UI.ConfigurationFields;
import zalleRex.TestingSystem.Common.Group.UI.GroupFields;
import zalleRex.TestingSystem.Common.TasksPackageState;
import zalleRex.TestingSystem.Common.Test.TestType;
import zalleRex.TestingSystem.SAPFOR.SapforPackage.SapforPackage;
import zalleRex.TestingSystem.SAPFOR.SapforTestingPlanner;
import zalleRex.TestingSystem.SAPFOR.SapforSettingsCommand.UI.SapforSettingsCommandFields;
import zalleRex.TestingSystem.SAPFOR.SapforTasksPackage.UI.SapforTasksPackageTree;
import zalleRex.TestingSystem.SAPFOR.SapforTasksPackage.UI.VersionNode;
import zalleRex.TestingSystem.Common.TestsDatabase;
import zalleRex.TestingSystem.SAPFOR.ServerSapfor.ServerSapforState;

import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.ServerSetupTest;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.junit.jupiter.api.io.TempDir;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JDialog;
import javax.swing.text.JTextComponent;

import static zalleRex.ClientSteps.*;
import static org.junit.jupiter.api.Assertions.*;

/**
 * SAPFOR built by the testing server from the repository's sources.
 */
class SapforBuildTest {
    /**
     * An SMTP server on a free port; its port is handed to the servers so the mail they send can
     * be counted at the end.
     */
    @RegisterExtension
    static GreenMailExtension smtp = new GreenMailExtension(ServerSetupTest.SMTP.dynamicPort());

    public static class Client {
        /**
         * The client's copy of the testing server's database, current only as of the last
         * synchronization.
         */
        static TestsDatabase tests() {
            return Global.testingServer.db;
        }

        /**
         * args[0] is the directory of test sources and args[1] the project directory opened later.
         */
        public static void main(String[] args) throws Exception {
            try {
                Global.Init(new String[0]);
                // An administrator's account; a SAPFOR group, test, settings and a configuration tested automatically.
                var res = run(PassCode.CheckAccount);
                JDialog registration = Gui.dialog("Регистрация");
                type(registration, 0, "Anna");
                type(registration, 1, "anna@example.org");
                done(res, "Регистрация");
                // The new account is taken from the components server's database, made an
                // administrator and sent back as an edited object; checking the account again
                // reads the new role before anything is published.
                var anna = Global.componentsServer.db.subscribers.get("anna@example.org");
                anna.role = AccountRole.Admin;
                RepositoryClient.SendRequest("localhost", Global.properties.ComponentsServerPort, new ServerExchangeUnit_2021(ServerCode.EditObject, "", anna), 0);
                done(run(PassCode.CheckAccount));
                MachinesTest.<GroupFields>dialog(PassCode.PublishGroup, "группа тестов: добавление", f -> {
                    f.tfName.setText("F");
                    f.cbType.setSelectedItem(TestType.SAPFOR);
                });
                TestsLibraryTest.Client.choose(PassCode.CreateTestsFromFiles, "Выберите файлы для создания тестов", args[0], "\"t.f90\"", "Вопрос");
                res = run(PassCode.PublishSapforSettings);
                type(Gui.dialog("параметры SAPFOR: добавление"), 0, "P");
                done(res, "параметры SAPFOR: добавление");
                MachinesTest.<SapforSettingsCommandFields>dialog(PassCode.PublishSapforSettingsCommand, "команда: добавление",
                        f -> f.cbPassCode.setSelectedItem(PassCode.SPF_RemoveComments));
                MachinesTest.<ConfigurationFields>dialog(PassCode.PublishSapforConfiguration, "конфигурация: добавление", f -> {
                    f.tfName.setText("K");
                    f.cbAutoTesting.setSelected(true);
                });
                // Saving the configuration uses the selected group and settings, so both are
                // selected first on the Swing thread.
                Gui.edt(() -> {
                    tests().groups.getFirstRecord().Select(true);
                    tests().sapforSettings.getFirstRecord().Select(true);
                });
                done(run(PassCode.SaveCurrentSAPFORConfiguration));
                // The server builds the repository's version, newer than any it has, by itself.
                for (int i = 0; i < 100 && (tests().serverSapfors.size() == 0 || tests().serverSapfors.getFirstRecord().state.ordinal() < ServerSapforState.Done.ordinal()); i++) {
                    // Polls each second for up to 100 seconds, until a server SAPFOR exists whose
                    // state is at or past Done in the enum's order; the output then expects Done,
                    // version 2400 and an executable named Sapfor_F.
                    Thread.sleep(1000);
                    done(run(PassCode.SynchronizeTests));
                }
                var sapfor = tests().serverSapfors.getFirstRecord();
                System.out.println("built: " + sapfor.state + " " + sapfor.version + " " + new File(sapfor.call_command).getName());
                Gui.edt(() -> tests().serverSapfors.getUI().SetCurrentByPK(sapfor.id));
                run(PassCode.ShowSapforCompilationOut);
                JDialog dialog = Gui.dialog("Показать поток вывода сборки SAPFOR");
                // Only whether the build output holds the expected text is printed, then the
                // dialog is closed on the Swing thread.
                System.out.println("output: " + Gui.find(dialog, JTextComponent.class, t -> true).getText().contains("Copying the Sapfor_F stand-in"));
                Gui.edt(dialog::dispose);
                // A build of the version the server has already is refused.
                run(PassCode.CompileServerSapfor);
                // Asking for a build while version 2400 is already installed is refused; the
                // error's message is printed and the dialog dismissed.
                System.out.println("refused: " + Gui.message(Gui.dialog("Ошибка")));
                Gui.press("Ошибка", "OK");

                // The DVM test suite of the repository imported into the tests library with this SAPFOR; the open project is closed.
                done(run(PassCode.OpenCurrentProject, new File(args[1])));
                // Converting needs the built SAPFOR current and is confirmed; the project opened
                // just before is expected to be closed afterwards, printed as false.
                Gui.edt(() -> tests().serverSapfors.getUI().SetCurrentByPK(sapfor.id));
                res = run(PassCode.ConvertCorrectnessTests);
                Gui.press("Внимание", "OK");
                assertTrue(Gui.waitFor(res::get));
                System.out.println("project open: " + Global.mainModule.HasProject());
                // Each group is printed with its type, language and its tests' descriptions and
                // max_dim, with both lists sorted so the line does not depend on map order.
                System.out.println("imported: " + tests().groups.Data.values().stream().map(g -> g.description + " " + g.type + " " + g.language
                        + " " + tests().tests.Data.values().stream().filter(t -> t.group_id == g.id).map(t -> t.description + "/" + t.max_dim).sorted().toList()).sorted().toList());

                // The build deleted, the server builds it again and tests the configuration with it.
                Gui.edt(() -> tests().serverSapfors.getUI().SetCurrentByPK(sapfor.id));
                // With the build deleted, the poll loop waits up to 100 seconds for the first
                // package to finish; the configuration is tested automatically, so the package
                // appears without being started here, and the server again holds one SAPFOR.
                res = run(PassCode.DeleteServerSapfor);
                Gui.press("Внимание", "OK");
                assertTrue(Gui.waitFor(res::get));
                for (int i = 0; i < 100 && (tests().sapforPackages.size() == 0 || !tests().sapforPackages.getFirstRecord().state.isDone()); i++) {
                    Thread.sleep(1000);
                    done(run(PassCode.SynchronizeTests));
                }
                System.out.println("tested: " + tests().serverSapfors.size() + " " + tests().sapforPackages.getFirstRecord().state);

                // Once more, then the two packages compared, downloaded for it, and deleted.
                Gui.edt(() -> tests().serverSapfors.getUI().SetCurrentByPK(tests().serverSapfors.getFirstRecord().id));
                res = run(PassCode.DeleteServerSapfor);
                Gui.press("Внимание", "OK");
                assertTrue(Gui.waitFor(res::get));
                // A second deletion brings a second package, and the loop waits for the one with
                // key 2 to finish.
                for (int i = 0; i < 100 && (tests().sapforPackages.size() < 2 || !tests().sapforPackages.get(2).state.isDone()); i++) {
                    Thread.sleep(1000);
                    done(run(PassCode.SynchronizeTests));
                }
                // Both packages are selected and compared once the question is answered; loading
                // happens afterwards, so up to 30 more seconds are given for every package to
                // load.
                Gui.edt(() -> tests().sapforPackages.getUI().SelectAll(true));
                res = run(PassCode.CompareSapforPackages);
                Gui.press("Вопрос", "Yes");
                assertTrue(Gui.waitFor(res::get));
                for (int i = 0; i < 30 && !tests().sapforPackages.Data.values().stream().allMatch(p -> p.isLoaded()); i++)
                    Thread.sleep(1000);
                // A version of the reference package's test opened as a project.
                Gui.edt(() -> {
                    // Each expansion adds rows, and getRowCount is read on every pass, so rows
                    // revealed lower down are expanded too; the second pass selects the first
                    // version node, whose project should hold a file under v1 and t.f90.
                    var tree = Gui.find((java.awt.Container) Global.mainModule.getUI().getMainWindow(), SapforTasksPackageTree.class, t -> true);
                    for (int row = 0; row < tree.getRowCount(); row++)
                        tree.expandRow(row);
                    for (int row = 0; row < tree.getRowCount(); row++)
                        if (tree.getPathForRow(row).getLastPathComponent() instanceof VersionNode) {
                            tree.setSelectionPath(tree.getPathForRow(row));
                            break;
                        }
                });
                done(run(PassCode.OpenSapforEtalonVersion));
                System.out.println("opened: " + Global.mainModule.getProject().db.files.Data.keySet());
                System.out.println("compared: " + tests().sapforPackages.Data.values().stream().map(p -> p.state + " " + p.isLoaded()).toList());
                // All packages are still selected, so the deletion removes both, leaving 0.
                res = run(PassCode.DeleteSapforPackage);
                Gui.press("Внимание", "OK");
                assertTrue(Gui.waitFor(res::get));
                System.out.println("packages left: " + tests().sapforPackages.size());

                // A package of a large test under many passes, aborted while it runs.
                MachinesTest.<GroupFields>dialog(PassCode.PublishGroup, "группа тестов: добавление", f -> {
                    // A second SAPFOR group, B, gets the large test, and six more commands go to
                    // settings 1, so the package runs long enough to be aborted while running.
                    f.tfName.setText("B");
                    f.cbType.setSelectedItem(TestType.SAPFOR);
                });
                TestsLibraryTest.Client.choose(PassCode.CreateTestsFromFiles, "Выберите файлы для создания тестов", args[0] + "/big", "\"big.f90\"", "Вопрос");
                Gui.edt(() -> tests().sapforSettings.getUI().SetCurrentByPK(1));
                for (int i = 0; i < 6; i++)
                    MachinesTest.<SapforSettingsCommandFields>dialog(PassCode.PublishSapforSettingsCommand, "команда: добавление",
                            f -> f.cbPassCode.setSelectedItem(PassCode.SPF_RemoveComments));
                // The configuration saved again with both groups: the server's packages take its new tests.
                Gui.edt(() -> {
                    // Only the SAPFOR-type groups, F and B, are selected for the new save; the
                    // imported groups of other types are left out.
                    tests().sapforConfigurations.getUI().SetCurrentByPK(tests().sapforConfigurations.getFirstRecord().id);
                    tests().groups.getUI().SelectAll(false);
                    tests().groups.Data.values().stream().filter(g -> g.type == TestType.SAPFOR).forEach(g -> g.Select(true));
                    tests().sapforSettings.getFirstRecord().Select(true);
                });
                done(run(PassCode.SaveCurrentSAPFORConfiguration));
                Gui.edt(() -> tests().serverSapfors.getUI().SetCurrentByPK(tests().serverSapfors.getFirstRecord().id));
                // Deleting the build again makes the server rebuild and start a new package, the
                // only one after the deletion above, so the first record is it; polling every half
                // second catches it in RunningExecution.
                res = run(PassCode.DeleteServerSapfor);
                Gui.press("Внимание", "OK");
                assertTrue(Gui.waitFor(res::get));
                for (int i = 0; i < 100 && (tests().sapforPackages.size() == 0 || !tests().sapforPackages.getFirstRecord().state.equals(TasksPackageState.RunningExecution)); i++) {
                    Thread.sleep(500);
                    done(run(PassCode.SynchronizeTests));
                }
                Gui.edt(() -> tests().sapforPackages.getUI().SetCurrentByPK(tests().sapforPackages.getFirstRecord().id));
                done(run(PassCode.AbortSapforPackage));
                // The abort shows up only after synchronizing, so the loop syncs each second for
                // up to 60 seconds until the state reads Aborted; the output expects 2 tasks.
                for (int i = 0; i < 60 && !tests().sapforPackages.getFirstRecord().state.equals(TasksPackageState.Aborted); i++) {
                    Thread.sleep(1000);
                    done(run(PassCode.SynchronizeTests));
                }
                System.out.println("aborted: " + tests().sapforPackages.getFirstRecord().state + " " + tests().sapforPackages.getFirstRecord().tasksCount);
                // Shown, with its task that never ran and so has no versions.
                SapforPackage aborted = tests().sapforPackages.getFirstRecord();
                Gui.edt(() -> {
                    tests().sapforPackages.getUI().SelectAll(false);
                    tests().sapforPackages.getUI().SetCurrentByPK(aborted.id);
                });
                // The compare pass already ran once, so it is reset before being started again
                // from its menu entry, found by its description, and then its done state is waited
                // on directly.
                Global.mainModule.getPass(PassCode.CompareSapforPackages).Reset();
                click(PassCode.CompareSapforPackages.getDescription());
                Gui.press("Вопрос", "Yes");
                Gui.waitFor(() -> Global.mainModule.getPass(PassCode.CompareSapforPackages).isDone());
                // Expected 2 children under the shown package's root.
                System.out.println("shown: " + aborted.package_json.root.getChildCount());
            } catch (Throwable ex) {
                // On any failure the client's state is dumped before the error is rethrown;
                // FinishApplication is reached only on success.
                TestingSettingsTest.Client.dump();
                throw ex;
            }
            Global.FinishApplication();
        }
    }

    @Test @Timeout(240)
    void builtFromTheRepository(@TempDir File dir) throws Exception {
        // The script prints the repository URL, user and password on its first line, separated by
        // spaces, and keeps serving the repository.
        Process svn = new ProcessBuilder("stubs/hosts/svn.sh").redirectErrorStream(true).start();
        try {
            String[] repository = new BufferedReader(new InputStreamReader(svn.getInputStream())).readLine().split(" ");
            GlobalProperties properties = new GlobalProperties();
            properties.TestingServerPort = ProgramStartTest.freePort();
            properties.RepositoryURL = repository[0];
            properties.RepositoryUser = repository[1];
            properties.RepositoryPassword = repository[2];
            properties.ComponentsServerPort = ProgramStartTest.freePort();
            properties.SMTPPort = smtp.getSmtp().getPort();
            // The testing server is started and awaited before its jar is written into its
            // directory; then the components server is started and awaited.
            ServerObjectsTest.server(dir, Mode.Testing, properties);
            ProgramStartTest.awaitPort(properties.TestingServerPort);
            DVMPackagesTest.jar(new File(dir, "Testing/TestingSystem.jar"));
            ServerObjectsTest.server(dir, Mode.Server, properties);
            ProgramStartTest.awaitPort(properties.ComponentsServerPort);
            File tests = new File(dir, "tests");
            tests.mkdirs();
            Files.writeString(new File(tests, "t.f90").toPath(), "program t\n  ! a comment\n  print *, 1\nend program t\n");
            StringBuilder big = new StringBuilder("program big\n  integer :: a(100)\n");
            // 40000 assignment lines, each with a comment; the index i % 100 + 1 cycles through 1
            // to 100 to stay within a(100), e.g. i = 199 gives a(100).
            for (int i = 0; i < 40000; i++)
                big.append("  a(").append(i % 100 + 1).append(") = ").append(i).append(" ! c\n");
            new File(tests, "big").mkdirs();
            Files.writeString(new File(tests, "big/big.f90").toPath(), big + "end program big\n");
            new File(dir, "proj").mkdirs();
            Files.writeString(new File(dir, "proj/p.f90").toPath(), "program p\nend program p\n");
            // An executable Sapfor_F is placed among the client's components.
            File sapfor = new File(dir, "client/Components/Sapfor_F");
            sapfor.getParentFile().mkdirs();
            Files.copy(Path.of("stubs/sapfor/Sapfor_F"), sapfor.toPath());
            sapfor.setExecutable(true);
            String out = client(new File(dir, "client"), properties, Client.class, tests.getAbsolutePath(), new File(dir, "proj").getAbsolutePath());
            // The mail assertion after these lines counts 6 messages: three packages ran, each
            // giving a start and an end message.
            for (String line : new String[]{"built: Done 2400 Sapfor_F\n", "output: true\n", "project open: false\n", "refused: Актуальная версия SAPFOR 2400 уже установлена\n", "imported: [F SAPFOR fortran [t/0], Performance Performance c [jacobi_c/2], Performance Performance fortran [jacobi_f/2], loops Correctness c [sum_c/1], loops Correctness fortran [sum_f/1]]\n", "tested: 1 Done\n", "opened: [v1\\t.f90, t.f90]\n", "compared: [Done true, Done true]\n", "packages left: 0\n", "aborted: Aborted 2\n", "shown: 2\n"})
                assertTrue(out.contains(line), line + out);
            // Mail tells of each package's start and end.
            assertEquals(6, smtp.getReceivedMessagesForDomain("tracker@mail.example").length);
        } finally {
            ProgramStartTest.stopAll();
            // Descendants are listed before the script is destroyed, since once it ends they are
            // no longer found as its descendants and could not be stopped.
            var children = svn.descendants().toList();
            svn.destroy();
            svn.waitFor();
            children.forEach(ProcessHandle::destroy);
        }
    }

    /**
     * A package aborted as it ends: it writes DONE, never ABORTED, and the planner goes on; and
     * so it does when the package's runner is gone and writes neither.
     */
    @Test @Timeout(60)
    void abortedAsItEnds(@TempDir File dir) throws Exception {
        // Kill works on the package's directory under this root, named by its id, here dir/1.
        Global.SapforPackagesDirectory = dir;
        SapforPackage ended = new SapforPackage();
        ended.id = 1;
        new File(dir, "1").mkdirs();
        Files.writeString(new File(dir, "1/DONE").toPath(), "");
        // An anonymous subclass reaches testingPackage and Kill to abort package 1 directly,
        // without running the planner.
        var planner = new SapforTestingPlanner() {
            void abort() throws Exception {
                testingPackage = ended;
                Kill();
            }
        };
        planner.abort();
        // The abort leaves an INTERRUPT file even though the package had already written DONE.
        assertTrue(new File(dir, "1/INTERRUPT").exists());
        // Without DONE, as when the runner is gone, the second abort must still return within the
        // timeout.
        Files.delete(new File(dir, "1/DONE").toPath());
        planner.abort();
    }
}
