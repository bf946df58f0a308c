/*
 * Drives the client through the run settings of an open project in a separate program, Setup,
 * whose printed lines the JUnit test then looks for. Setup opens the project and adds a local
 * machine and a DVM compiler. It then adds and edits a run configuration, a DVM parameter,
 * environment values, a makefile whose language modules get compiler flags, and the project's run
 * time limit, printing each result. At the end it deletes what it added, so the last line can show
 * every count at zero. Each step acts on the records earlier steps left current, so their order
 * matters.
 */
package zalleRex;

import Common.Visual.Gui;
import Common.Visual.Windows.Dialog.Dialog;

import zalleRex.GlobalData.Compiler.CompilerType;
import zalleRex.GlobalData.DVMParameter.UI.DVMParameterFields;
import zalleRex.GlobalData.EnvironmentValue.UI.EnvironmentValueFields;
import zalleRex.GlobalData.Machine.MachineType;
import zalleRex.GlobalData.Machine.UI.MachineFields;
import zalleRex.GlobalData.Makefile.UI.MakefileFields;
import zalleRex.GlobalData.Module.UI.ModuleFields;
import zalleRex.GlobalData.RunConfiguration.UI.RunConfigurationFields;
import zalleRex.Passes.PassCode;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JSpinner;

import static zalleRex.ClientSteps.*;
import static zalleRex.MachinesTest.db;
import static zalleRex.MachinesTest.dialog;
import static org.junit.jupiter.api.Assertions.*;

/**
 * Run configurations with their DVM parameters and environment values, a makefile's modules with
 * flags picked from the DVM compiler's help, and the project's run time limit.
 */
class RunSettingsTest {
    /**
     * Entry point run by the test as the client program: args[0] is the DVM launcher's path and
     * args[1] the project directory.
     */
    public static class Setup {
        public static void main(String[] args) throws Exception {
            Global.Init(new String[0]);
            // The run settings are shown with the open project.
            done(run(PassCode.OpenCurrentProject, new File(args[1])));
            MachinesTest.<MachineFields>dialog(PassCode.AddMachine, "машина: добавление", f -> {
                f.tfAddress.setText("localhost");
                f.cbType.setSelectedItem(MachineType.Local);
            });
            MachinesTest.addCompiler(CompilerType.dvm, "dvm", args[0]);
            // The compiler just added is the only one, so the first record is it; its environments
            // and options tables are used below to tick entries in the picker dialogs.
            var dvm = db().compilers.getFirstRecord();

            MachinesTest.<RunConfigurationFields>dialog(PassCode.AddRunConfiguration, "конфигурация запуска: добавление", f -> {
                // The launcher call is chosen by the same path the compiler was added with.
                f.cbLauncherCall.setSelectedItem(args[0]);
                f.cbLaunchOptions.setSelectedItem("run");
                f.tfArgs.setText("10");
            });
            // The edit replaces args 10 with 20, so the printed line expects 20; the DVM parameter
            // below goes the same way, from 0 to 1.
            MachinesTest.<RunConfigurationFields>dialog(PassCode.EditRunConfiguration, "конфигурация запуска: редактирование", f -> f.tfArgs.setText("20"));
            var configuration = db().runConfigurations.getFirstRecord();
            MachinesTest.<DVMParameterFields>dialog(PassCode.AddDVMParameter, "параметр DVM системы: добавление", f -> {
                f.cbName.setSelectedItem("debug");
                f.tfValue.setText("0");
            });
            MachinesTest.<DVMParameterFields>dialog(PassCode.EditDVMParameter, "параметр DVM системы: редактирование", f -> f.tfValue.setText("1"));
            MachinesTest.<EnvironmentValueFields>dialog(PassCode.AddEnvironmentValue, "переменная окружения: добавление", f -> {
                f.tfName.setText("OMP_NUM_THREADS");
                f.tfValue.setText("2");
            });
            // Variables picked from the compiler's help join the ones typed in.
            var res = run(PassCode.PickCompilerEnvironments);
            // The entry is ticked and given a value on the Swing thread while the picker is open;
            // confirming it adds DVMH_LOGLEVEL=3 beside the typed OMP_NUM_THREADS=2 in the printed
            // map.
            Gui.dialog("Назначение переменных окружения конфигурации запуска");
            Gui.edt(() -> {
                dvm.environments.Data.get("DVMH_LOGLEVEL").select(true);
                dvm.environments.Data.get("DVMH_LOGLEVEL").value = "3";
            });
            done(res, "Назначение переменных окружения конфигурации запуска");
            // Expected: compiler 1, options run, args 20, parameter value 1, and both variables.
            System.out.println("configuration: " + configuration.compiler_id + " " + configuration.LauncherOptions + " " + configuration.args + " "
                    + db().dvmParameters.getFirstRecord().value + " " + configuration.getEnvMap());

            // A makefile comes with its modules; a module's flags are picked from the compiler's options.
            MachinesTest.<MakefileFields>dialog(PassCode.AddMakefile, "мейкфайл: добавление", f -> f.cbCompiler.setSelectedItem(dvm));
            // EditModule edits the current module, so module 1 is made current first; adding the
            // makefile gave it three modules, as the modules line expects.
            Gui.edt(() -> db().modules.getUI().SetCurrentByPK(1));
            res = run(PassCode.EditModule);
            Dialog<?, ?> module = (Dialog<?, ?>) Gui.dialog("языковой модуль: редактирование");
            Gui.edt(() -> ((ModuleFields) module.fields).cbCompiler.setSelectedItem(dvm));
            // The flags button opens the options picker over the module dialog; ticking -O2 and
            // pressing OK fills the module's flags before the module dialog itself is confirmed.
            click("Выбрать флаги компилятора");
            Gui.dialog("Назначение опций компилятора");
            Gui.edt(() -> dvm.options.Data.get("-O2").select(true));
            Gui.press("Назначение опций компилятора", "ОК");
            done(res, "языковой модуль: редактирование");
            System.out.println("modules: " + db().modules.size() + " " + db().modules.get(1).flags + " " + db().modules.get(1).compiler_id);
            MachinesTest.<MakefileFields>dialog(PassCode.EditMakefile, "мейкфайл: редактирование", f -> f.tfFlags.setText("-lm"));
            System.out.println("makefile: " + db().makefiles.getFirstRecord().flags);
            // The deletion asks for confirmation; the final line expects the makefile's modules to
            // be gone with it, 0 left.
            res = run(PassCode.DeleteMakefile);
            Gui.press("Внимание", "OK");
            assertTrue(Gui.waitFor(res::get));

            // The run time limit is kept by the project and offered again.
            res = run(PassCode.EditProjectRunMaxtime);
            var maxtime = Gui.dialog("Изменить максимальное время запуска");
            // The dialog's spinner is the only one matched, and it is set on the Swing thread.
            Gui.edt(() -> Gui.find(maxtime, JSpinner.class, s -> true).setValue(100));
            done(res, "Изменить максимальное время запуска");
            // Opening the dialog again shows the kept value 100; it is then cancelled so nothing
            // changes.
            res = run(PassCode.EditProjectRunMaxtime);
            var again = Gui.dialog("Изменить максимальное время запуска");
            System.out.println("maxtime: " + Gui.edt(() -> Gui.find(again, JSpinner.class, s -> true).getValue()));
            Gui.press("Изменить максимальное время запуска", "Отмена");

            // The deletions below act on the current records, so the first environment value and
            // DVM parameter are made current first.
            Gui.edt(() -> {
                db().environmentValues.getUI().SetCurrentByPK(1);
                db().dvmParameters.getUI().SetCurrentByPK(1);
            });
            // Each delete asks for confirmation, and its result is awaited and asserted before the
            // next one starts.
            for (PassCode code : new PassCode[]{PassCode.DeleteEnvironmentValue, PassCode.DeleteDVMParameter, PassCode.DeleteRunConfiguration}) {
                res = run(code);
                Gui.press("Внимание", "OK");
                assertTrue(Gui.waitFor(res::get));
            }
            System.out.println("left: " + db().runConfigurations.size() + " " + db().dvmParameters.size() + " " + db().environmentValues.size()
                    + " " + db().makefiles.size() + " " + db().modules.size());
            MachinesTest.close();
        }
    }

    /**
     * Writes a one-line Fortran program into a fresh project directory, runs Setup with the
     * launcher script's absolute path and the project, and checks the output for each expected
     * line, showing the whole output on failure.
     */
    @Test @Timeout(180)
    void runConfigurationsModulesAndMaxtime(@TempDir File dir) throws Exception {
        File project = new File(dir, "project");
        project.mkdirs();
        Files.writeString(new File(project, "main.f90").toPath(), "program main\nprint *, 1\nend program main\n");
        String dvm = new File("stubs/dvm/dvm").getAbsolutePath();
        String out = client(new File(dir, "client"), new GlobalProperties(), Setup.class, dvm, project.getAbsolutePath());
        for (String line : new String[]{"configuration: 1 run 20 1 {OMP_NUM_THREADS=2, DVMH_LOGLEVEL=3}\n", "modules: 3 -O2 1\n",
                "maxtime: 100\n", "makefile: -lm\n", "left: 0 0 0 0 0\n"})
            assertTrue(out.contains(line), line + out);
    }
}
