/*
 * Starts a testing server alone, writes two C sources, and runs Client as the desktop client with
 * a DVM compiler's path and the sources' folder. The client registers a local machine, user and
 * compiler. It then creates, edits, copies and deletes DVM settings, SAPFOR settings with their
 * commands, and DVM and SAPFOR configurations, printing a line after each stage for the test to
 * check. Configurations are printed from their packed JSON of groups, tests and settings. The
 * later lines therefore show how renaming a group and deleting a test, settings or a group change
 * every configuration that holds them.
 */
package zalleRex;

import Common.MainModule_;
import Common.Visual.Gui;
import Common.Visual.Windows.Dialog.Dialog;

import zalleRex.GlobalData.Compiler.CompilerType;
import zalleRex.GlobalData.DVMParameter.UI.DVMParameterFields;
import zalleRex.GlobalData.Machine.MachineType;
import zalleRex.GlobalData.Machine.UI.MachineFields;
import zalleRex.GlobalData.User.UI.UserFields;
import zalleRex.Passes.PassCode;
import zalleRex.ProjectData.LanguageName;
import zalleRex.TestingSystem.Common.Group.UI.GroupFields;
import zalleRex.TestingSystem.Common.Configuration.Configuration;
import zalleRex.TestingSystem.Common.TestsDatabase;
import zalleRex.TestingSystem.SAPFOR.SapforSettingsCommand.UI.SapforSettingsCommandFields;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import static zalleRex.ClientSteps.*;
import static zalleRex.MachinesTest.db;
import static org.junit.jupiter.api.Assertions.*;

/**
 * DVM and SAPFOR testing settings and the configurations that choose groups, tests and settings,
 * kept on the testing server.
 */
class TestingSettingsTest {
    public static class Client {
        /**
         * Read through Global on each call, so it gives the testing server's local database as it
         * is now.
         */
        static TestsDatabase tests() {
            return Global.testingServer.db;
        }

        /**
         * Prints each showing dialog's title and, when it holds an option pane, that pane's
         * message. main calls this on failure, so the output shows which dialog the steps stopped
         * at.
         */
        public static void dump() {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof JDialog)
                    System.out.println("DIALOG " + ((JDialog) w).getTitle() + " " + (Gui.find((JDialog) w, javax.swing.JOptionPane.class, p -> true) != null ? Gui.message((JDialog) w) : ""));
        }

        /**
         * Enter on the current row of the table, as a user edits it.
         */
        static void enter(JComponent table) throws Exception {
            // Calls each of the table's key listeners directly with a made-up Enter press, so no
            // keyboard focus or real key event is needed. The table then acts on its current row
            // as on a user's Enter.
            Gui.later(() -> {
                for (KeyListener listener : table.getKeyListeners())
                    listener.keyPressed(new KeyEvent(table, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
                return true;
            });
        }

        public static void main(String[] args) throws Exception {
            // Any failure first lists the open dialogs and is then rethrown; FinishApplication
            // runs only when every step has passed.
            try {
                steps(args);
            } catch (Throwable ex) {
                dump();
                throw ex;
            }
            Global.FinishApplication();
        }

        static void steps(String[] args) throws Exception {
            Global.Init(new String[0]);
            // A DVM compiler of this machine is current.
            MachinesTest.<MachineFields>dialog(PassCode.AddMachine, "машина: добавление", f -> {
                f.tfAddress.setText("localhost");
                f.cbType.setSelectedItem(MachineType.Local);
            });
            MachinesTest.<UserFields>dialog(PassCode.AddUser, "пользователь: добавление", f -> f.tfLogin.setText("me"));
            // args[0] is the compiler's path. This compiler's options and environment variables
            // are what the settings dialogs below offer.
            MachinesTest.addCompiler(CompilerType.dvm, "dvm", args[0]);
            // The only compiler record. Its option and environment tables are changed directly
            // below while their dialogs are open.
            var dvm = db().compilers.getFirstRecord();

            // DVM settings, their flags, a DVM parameter and a variable picked from the compiler's help.
            var res = run(PassCode.PublishDVMSettings);
            JDialog dialog = Gui.dialog("параметры тестирования: добавление");
            type(dialog, 0, "S1");
            click("Выбрать опции текущего компилятора");
            Gui.dialog("Назначение опций компилятора");
            // Checks -O2 on its record, on the event thread, instead of through the table. The
            // expected flags are then -O2 alone.
            Gui.edt(() -> dvm.options.Data.get("-O2").select(true));
            Gui.press("Назначение опций компилятора", "ОК");
            click("Добавить параметр DVM системы");
            var parameter = (Dialog<?, ?>) Gui.dialog("Добавление параметра DVM системы");
            // Parameter debug with value 0; the printed environments show it unquoted, as debug=0.
            Gui.edt(() -> {
                ((DVMParameterFields) parameter.fields).cbName.setSelectedItem("debug");
                ((DVMParameterFields) parameter.fields).tfValue.setText("0");
            });
            Gui.press("Добавление параметра DVM системы", "ОК");
            click("Выбрать переменные окружения текущего компилятора");
            Gui.dialog("Назначение переменных окружения");
            Gui.edt(() -> {
                dvm.environments.Data.get("DVMH_LOGLEVEL").select(true);
                // The value set on the record prints quoted, as DVMH_LOGLEVEL="3", after the
                // parameter.
                dvm.environments.Data.get("DVMH_LOGLEVEL").value = "3";
            });
            Gui.press("Назначение переменных окружения", "ОК");
            done(res, "параметры тестирования: добавление");
            var settings = tests().dvmSettings.getFirstRecord();
            System.out.println("dvm settings: " + settings.description + " | " + settings.flags + " | " + settings.environments);
            // The new settings are the current row, so Enter opens their edit dialog and field 0
            // renames them S2.
            enter(tests().dvmSettings.getUI().getControl());
            type(Gui.dialog("параметры тестирования: редактирование"), 0, "S2");
            Gui.press("параметры тестирования: редактирование", "ОК");
            // The copy keeps description and flags, hence [S2 -O2, S2 -O2].
            done(run(PassCode.CloneDVMSettings));
            System.out.println("dvm settings copied: " + tests().dvmSettings.Data.values().stream().map(s -> s.description + " " + s.flags).toList());
            // Nothing is checked, so one record is deleted and 1 of the 2 is left.
            res = run(PassCode.DeleteDVMSettings);
            Gui.press("Внимание", "OK");
            assertTrue(Gui.waitFor(res::get));
            System.out.println("dvm settings left: " + tests().dvmSettings.size());

            // SAPFOR settings and the passes they apply, a command at a time.
            res = run(PassCode.PublishSapforSettings);
            dialog = Gui.dialog("параметры SAPFOR: добавление");
            type(dialog, 0, "P1");
            // Field 1 holds the flags, printed as -noLogo.
            type(dialog, 1, "-noLogo");
            done(res, "параметры SAPFOR: добавление");
            // Each pass adds one command to the current SAPFOR settings: first SPF_RemoveComments,
            // then SPF_LoopUnrolling.
            for (PassCode code : new PassCode[]{PassCode.SPF_RemoveComments, PassCode.SPF_LoopUnrolling}) {
                res = run(PassCode.PublishSapforSettingsCommand);
                var command = (Dialog<?, ?>) Gui.dialog("команда: добавление");
                Gui.edt(() -> ((SapforSettingsCommandFields) command.fields).cbPassCode.setSelectedItem(code));
                done(res, "команда: добавление");
            }
            // Edits the current command, the one added last. Loop unrolling becomes
            // SPF_RemoveDeadCode, so the codes read [SPF_RemoveComments, SPF_RemoveDeadCode].
            res = run(PassCode.EditSapforSettingsCommand);
            var command = (Dialog<?, ?>) Gui.dialog("команда: редактирование");
            Gui.edt(() -> ((SapforSettingsCommandFields) command.fields).cbPassCode.setSelectedItem(PassCode.SPF_RemoveDeadCode));
            done(res, "команда: редактирование");
            enter(tests().sapforSettings.getUI().getControl());
            type(Gui.dialog("параметры SAPFOR: редактирование"), 0, "P2");
            Gui.press("параметры SAPFOR: редактирование", "ОК");
            // The copy takes flags and commands along, so both printed settings carry the same two
            // codes. SynchronizeTests refreshes the local copy before the print.
            done(run(PassCode.CloneSapforSettings));
            done(run(PassCode.SynchronizeTests));
            System.out.println("sapfor settings: " + tests().sapforSettings.Data.values().stream().map(p -> p.description + " " + p.flags + " " + p.getCodes()).toList());
            // Settings 1 and its command 1 are made current, so the next pass deletes that
            // command.
            Gui.edt(() -> {
                tests().sapforSettings.getUI().SetCurrentByPK(1);
                tests().sapforSettingsCommands.getUI().SetCurrentByPK(1);
            });
            res = run(PassCode.DeleteSapforSettingsCommand);
            Gui.press("Внимание", "OK");
            assertTrue(Gui.waitFor(res::get));
            // Deleting the copy, settings 2, removes its commands too. Of 2+2 commands, one is
            // deleted alone and two go with the copy, leaving 1 beside 1 settings record.
            Gui.edt(() -> tests().sapforSettings.getUI().SetCurrentByPK(2));
            res = run(PassCode.DeleteSapforSettings);
            Gui.press("Внимание", "OK");
            assertTrue(Gui.waitFor(res::get));
            System.out.println("sapfor commands left: " + tests().sapforSettings.size() + " " + tests().sapforSettingsCommands.size());

            // Configurations of the checked groups, tests and settings.
            MachinesTest.<GroupFields>dialog(PassCode.PublishGroup, "группа тестов: добавление", f -> {
                f.tfName.setText("G");
                f.cbLanguage.setSelectedItem(LanguageName.c);
            });
            // args[1] is the folder of a.c and b.c. Both files become tests of group G, ids 1 and
            // 2, after a Yes to the question.
            TestsLibraryTest.Client.choose(PassCode.CreateTestsFromFiles, "Выберите файлы для создания тестов", args[1], "\"a.c\" \"b.c\"", "Вопрос");
            res = run(PassCode.PublishConfiguration);
            type(Gui.dialog("конфигурация: добавление"), 0, "C1");
            done(res, "конфигурация: добавление");
            // The group, both tests and the DVM settings are checked, and saving writes the
            // checked ones into the current configuration.
            Gui.edt(() -> {
                tests().groups.getFirstRecord().Select(true);
                tests().tests.Data.values().forEach(t -> t.Select(true));
                tests().dvmSettings.getFirstRecord().Select(true);
            });
            done(run(PassCode.SaveCurrentDVMConfiguration));
            // The clone, named C2, holds the same group, tests and settings as C1.
            res = run(PassCode.CloneCurrentDVMConfiguration);
            type(Gui.dialog("конфигурация: добавление"), 0, "C2");
            done(res, "конфигурация: добавление");
            res = run(PassCode.PublishSapforConfiguration);
            type(Gui.dialog("конфигурация: добавление"), 0, "K1");
            done(res, "конфигурация: добавление");
            // Only the SAPFOR settings are added to the checks. Group and tests are still checked,
            // so K1 and K2 hold them too.
            Gui.edt(() -> tests().sapforSettings.getFirstRecord().Select(true));
            done(run(PassCode.SaveCurrentSAPFORConfiguration));
            res = run(PassCode.CloneCurrentSapforConfiguration);
            type(Gui.dialog("конфигурация: добавление"), 0, "K2");
            done(res, "конфигурация: добавление");
            print("saved");
            // All checks are cleared first, so the expected [a, b] comes only from the pass
            // checking the tests of the current SAPFOR configuration. Each test is named after its
            // file without extension.
            Gui.edt(() -> Global.testingServer.db.UnselectAllGTC());
            done(run(PassCode.ShowCurrentSapforConfigurationTests));
            System.out.println("shown: " + tests().tests.Data.values().stream().filter(t -> t.isSelected()).map(t -> t.description).toList());

            // A group renamed, a test and settings deleted: the configurations follow.
            Gui.edt(() -> tests().groups.getUI().SetCurrentByPK(1));
            MachinesTest.<GroupFields>dialog(PassCode.EditGroup, "группа тестов: редактирование", f -> f.tfName.setText("H"));
            Gui.edt(() -> {
                // Checks are cleared, so DeleteTest removes only the current test 1;
                // configurations then hold {id:2} alone.
                Global.testingServer.db.UnselectAllGTC();
                tests().tests.getUI().SetCurrentByPK(1);
            });
            res = run(PassCode.DeleteTest);
            Gui.press("Внимание", "OK");
            assertTrue(Gui.waitFor(res::get));
            // The one DVM settings record left is deleted. DVM configurations then hold []
            // settings, while K1 and K2 keep P2.
            Gui.edt(() -> tests().dvmSettings.getUI().SetCurrentByPK(tests().dvmSettings.getFirstRecord().id));
            res = run(PassCode.DeleteDVMSettings);
            Gui.press("Внимание", "OK");
            assertTrue(Gui.waitFor(res::get));
            done(run(PassCode.SynchronizeTests));
            print("updated");
            // The group deleted with its control: the configurations lose it and its tests. A checked
            // group that the language filter hides stays.
            MachinesTest.<GroupFields>dialog(PassCode.PublishGroup, "группа тестов: добавление", f -> {
                f.tfName.setText("F");
                f.cbLanguage.setSelectedItem(LanguageName.fortran);
            });
            Gui.edt(() -> {
                // Every group is checked, then the fortran item of the language menu in the
                // groups' menu bar is clicked; menu and item are found by the start of their text.
                // The expected "groups left" is [fortran].
                tests().groups.Data.values().forEach(g -> g.Select(true));
                JMenu language = Gui.find(MainModule_.instance.getUI().menuBars.get(tests().groups.getClass()), JMenu.class, m -> m.getText().startsWith("Язык"));
                Gui.find(language.getPopupMenu(), JMenuItem.class, i -> i.getText().startsWith(LanguageName.fortran.getDescription())).doClick();
            });
            // Goes through the control bearing the pass's description, as a user clicks it, then
            // waits until the pass is done.
            click(PassCode.DeleteGroup.getDescription());
            Gui.press("Внимание", "OK");
            Gui.waitFor(() -> Global.mainModule.getPass(PassCode.DeleteGroup).isDone());
            // After the group is gone, every configuration holds no groups and no tests, while the
            // SAPFOR ones still hold P2.
            done(run(PassCode.SynchronizeTests));
            print("group deleted");
            System.out.println("groups left: " + tests().groups.Data.values().stream().map(g -> g.language).toList());
            // The first DVM configuration and then the first SAPFOR configuration are deleted,
            // leaving 1 of each.
            Gui.edt(() -> tests().dvmConfigurations.getUI().SetCurrentByPK(tests().dvmConfigurations.getFirstRecord().id));
            res = run(PassCode.DeleteConfiguration);
            Gui.press("Внимание", "OK");
            assertTrue(Gui.waitFor(res::get));
            Gui.edt(() -> tests().sapforConfigurations.getUI().SetCurrentByPK(tests().sapforConfigurations.getFirstRecord().id));
            res = run(PassCode.DeleteSapforConfiguration);
            Gui.press("Внимание", "OK");
            assertTrue(Gui.waitFor(res::get));
            System.out.println("configurations left: " + tests().dvmConfigurations.size() + " " + tests().sapforConfigurations.size());
        }

        /**
         * Each configuration with the groups, tests and settings it holds.
         */
        static void print(String step) {
            Vector<String> lines = new Vector<>();
            // DVM configurations come first, with the SAPFOR ones appended, in one list built by
            // an anonymous Vector subclass.
            for (Configuration c : new Vector<Configuration>(tests().dvmConfigurations.Data.values()) {{ addAll(tests().sapforConfigurations.Data.values()); }})
                lines.add(c.description + " " + (c.packedGroupsJson + c.packedTestsJson + c.packedSettingsJson).replaceAll("[\\s\"]", "").replace("array:", ""));
            System.out.println(step + ": " + lines);
        }
    }

    @Test @Timeout(180)
    void settingsAndConfigurations(@TempDir File dir) throws Exception {
        GlobalProperties properties = new GlobalProperties();
        // Only the testing server is started, so only its port is set.
        properties.TestingServerPort = ProgramStartTest.freePort();
        ServerObjectsTest.server(dir, Mode.Testing, properties);
        ProgramStartTest.awaitPort(properties.TestingServerPort);
        try {
            File files = new File(dir, "files");
            files.mkdirs();
            // a.c declares a two-dimensional array; b.c declares none.
            Files.writeString(new File(files, "a.c").toPath(), "int main(void) { int m[2][2]; return 0; }\n");
            Files.writeString(new File(files, "b.c").toPath(), "int main(void) { return 0; }\n");
            // The compiler's path is made absolute because the client runs in its own folder.
            String out = client(new File(dir, "client"), properties, Client.class, new File("stubs/dvm/dvm").getAbsolutePath(), files.getAbsolutePath());
            for (String line : new String[]{"dvm settings: S1 | -O2 | debug=0 DVMH_LOGLEVEL=\"3\"\n",
                    "dvm settings copied: [S2 -O2, S2 -O2]\n", "dvm settings left: 1\n",
                    "sapfor settings: [P2 -noLogo [SPF_RemoveComments, SPF_RemoveDeadCode], P2 -noLogo [SPF_RemoveComments, SPF_RemoveDeadCode]]\n",
                    "sapfor commands left: 1 1\n", "saved: [C1 {[{id:1,description:G,language:c}]}{[{id:1},{id:2}]}{[{id:1,description:S2}]}, C2 {[{id:1,description:G,language:c}]}{[{id:1},{id:2}]}{[{id:1,description:S2}]}, K1 {[{id:1,description:G,language:c}]}{[{id:1},{id:2}]}{[{id:1,description:P2}]}, K2 {[{id:1,description:G,language:c}]}{[{id:1},{id:2}]}{[{id:1,description:P2}]}]\n", "shown: [a, b]\n", "updated: [C1 {[{id:1,description:H,language:c}]}{[{id:2}]}{[]}, C2 {[{id:1,description:H,language:c}]}{[{id:2}]}{[]}, K1 {[{id:1,description:H,language:c}]}{[{id:2}]}{[{id:1,description:P2}]}, K2 {[{id:1,description:H,language:c}]}{[{id:2}]}{[{id:1,description:P2}]}]\n",
                    "group deleted: [C1 {[]}{[]}{[]}, C2 {[]}{[]}{[]}, K1 {[]}{[]}{[{id:1,description:P2}]}, K2 {[]}{[]}{[{id:1,description:P2}]}]\n",
                    "groups left: [fortran]\n", "configurations left: 1 1\n"})
                assertTrue(out.contains(line), line + out);
            // server() names the testing server's folder after its mode, and Tests under it keeps
            // stored tests. Test 2 was deleted with its group, so neither its folder nor its zip
            // may remain.
            assertFalse(new File(dir, "Testing/Tests/2").exists() || new File(dir, "Testing/Tests/2.zip").exists());
        } finally {
            ProgramStartTest.stopAll();
        }
    }
}
