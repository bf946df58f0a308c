package zalleRex;

import Common.Visual.Gui;
import Common.Visual.Windows.Dialog.Dialog;

import zalleRex.GlobalData.Compiler.CompilerType;
import zalleRex.GlobalData.DVMParameter.UI.DVMParameterFields;
import zalleRex.GlobalData.Machine.MachineType;
import zalleRex.GlobalData.Machine.UI.MachineFields;
import zalleRex.GlobalData.User.UI.UserFields;
import zalleRex.Passes.PassCode;
import zalleRex.TestingSystem.Common.TestsDatabase;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JDialog;

import static zalleRex.ClientSteps.*;
import static zalleRex.MachinesTest.db;
import static org.junit.jupiter.api.Assertions.*;

/**
 * DVM and SAPFOR testing settings and the configurations that choose groups, tests and settings,
 * kept on the testing server.
 */
class TestingSettingsTest {
    public static class Client {
        static TestsDatabase tests() {
            return (TestsDatabase) Global.testingServer.db;
        }

        static void dump() {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof JDialog)
                    System.out.println("DIALOG " + ((JDialog) w).getTitle() + " " + (Gui.find((JDialog) w, javax.swing.JOptionPane.class, p -> true) != null ? Gui.message((JDialog) w) : ""));
        }

        /**
         * Enter on the current row of the table, as a user edits it.
         */
        static void enter(JComponent table) throws Exception {
            Gui.later(() -> {
                for (KeyListener listener : table.getKeyListeners())
                    listener.keyPressed(new KeyEvent(table, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
                return true;
            });
        }

        public static void main(String[] args) throws Exception {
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
            MachinesTest.addCompiler(CompilerType.dvm, "dvm", args[0]);
            var dvm = db().compilers.getFirstRecord();

            // DVM settings, their flags, a DVM parameter and a variable picked from the compiler's help.
            var res = run(PassCode.PublishDVMSettings);
            JDialog dialog = Gui.dialog("параметры тестирования: добавление");
            type(dialog, 0, "S1");
            click("Выбрать опции текущего компилятора");
            Gui.dialog("Назначение опций компилятора");
            Gui.edt(() -> dvm.options.Data.get("-O2").select(true));
            Gui.press("Назначение опций компилятора", "ОК");
            click("Добавить параметр DVM системы");
            var parameter = (Dialog<?, ?>) Gui.dialog("Добавление параметра DVM системы");
            Gui.edt(() -> {
                ((DVMParameterFields) parameter.fields).cbName.setSelectedItem("debug");
                ((DVMParameterFields) parameter.fields).tfValue.setText("0");
            });
            Gui.press("Добавление параметра DVM системы", "ОК");
            click("Выбрать переменные окружения текущего компилятора");
            Gui.dialog("Назначение переменных окружения");
            Gui.edt(() -> {
                dvm.environments.Data.get("DVMH_LOGLEVEL").select(true);
                dvm.environments.Data.get("DVMH_LOGLEVEL").value = "3";
            });
            Gui.press("Назначение переменных окружения", "ОК");
            done(res, "параметры тестирования: добавление");
            var settings = tests().dvmSettings.getFirstRecord();
            System.out.println("dvm settings: " + settings.description + " | " + settings.flags + " | " + settings.environments);
            enter(tests().dvmSettings.getUI().getControl());
            type(Gui.dialog("параметры тестирования: редактирование"), 0, "S2");
            Gui.press("параметры тестирования: редактирование", "ОК");
            done(run(PassCode.CloneDVMSettings));
            System.out.println("dvm settings copied: " + tests().dvmSettings.Data.values().stream().map(s -> s.description + " " + s.flags).toList());
            res = run(PassCode.DeleteDVMSettings);
            Gui.press("Внимание", "OK");
            assertTrue(Gui.waitFor(res::get));
            System.out.println("dvm settings left: " + tests().dvmSettings.size());
        }
    }

    @Test @Timeout(180)
    void settingsAndConfigurations(@TempDir File dir) throws Exception {
        GlobalProperties properties = new GlobalProperties();
        properties.TestingServerPort = ProgramStartTest.freePort();
        ServerObjectsTest.server(dir, Mode.Testing, properties);
        ProgramStartTest.awaitPort(properties.TestingServerPort);
        try {
            String out = client(new File(dir, "client"), properties, Client.class, new File("stubs/dvm/dvm").getAbsolutePath());
            for (String line : new String[]{"dvm settings: S1 | -O2 | debug=0 DVMH_LOGLEVEL=\"3\"\n",
                    "dvm settings copied: [S2 -O2, S2 -O2]\n", "dvm settings left: 1\n"})
                assertTrue(out.contains(line), line + out);
        } finally {
            ProgramStartTest.stopAll();
        }
    }
}
