/*
 * Writes a C project whose program prints 6 * K, sleeping argv[1] seconds first when given an
 * argument, and a Fortran project with a type error. It places a Sapfor_F executable in the
 * client's Components folder, starts the sshd.sh script and a components server, then runs
 * Setup.main through ClientSteps.client and checks the lines it prints. Setup drives the client's
 * passes and dialogs step by step and prints one line per result. The steps build on one another:
 * ids such as compilers.get(2), compilationTasks.get(6) or runTasks.get(5) count records made by
 * earlier steps, so adding or dropping a step shifts them.
 */
package zalleRex;

import Common.Visual.Gui;

import zalleRex.GlobalData.Compiler.Compiler;
import zalleRex.GlobalData.EnvironmentValue.UI.EnvironmentValueFields;
import zalleRex.GlobalData.Compiler.CompilerType;
import zalleRex.GlobalData.DVMParameter.UI.DVMParameterFields;
import zalleRex.GlobalData.Machine.MachineType;
import zalleRex.GlobalData.Machine.UI.MachineFields;
import zalleRex.GlobalData.Makefile.UI.MakefileFields;
import zalleRex.GlobalData.Module.Module;
import zalleRex.GlobalData.Module.UI.ModuleFields;
import zalleRex.GlobalData.RunConfiguration.UI.RunConfigurationFields;
import zalleRex.GlobalData.User.UI.UserFields;
import zalleRex.Passes.PassCode;
import zalleRex.ProjectData.LanguageName;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JSpinner;

import static zalleRex.ClientSteps.*;
import static zalleRex.MachinesTest.db;
import static org.junit.jupiter.api.Assertions.*;

/**
 * A C project compiled with a makefile on this machine and on one reached over SSH.
 */
class CompileRunTest {
    /**
     * Its arguments come from the test: 0 is the C project folder, 1 to 3 are the three words of
     * the SSH script's first line, 4 is the path of the dvm launcher and 5 is the Fortran project
     * folder.
     */
    public static class Setup {
        public static void main(String[] args) throws Exception {
            // Global.Init has to run before any pass or database table is used.
            Global.Init(new String[0]);
            done(run(PassCode.OpenCurrentProject, new File(args[0])));
            // A local machine, so the first builds and runs happen on this host.
            MachinesTest.<MachineFields>dialog(PassCode.AddMachine, "машина: добавление", f -> {
                f.tfAddress.setText("localhost");
                f.cbType.setSelectedItem(MachineType.Local);
            });
            // The login is the operating system account running the test, taken from the user.name
            // property.
            MachinesTest.<UserFields>dialog(PassCode.AddUser, "пользователь: добавление", f -> f.tfLogin.setText(System.getProperty("user.name")));
            MachinesTest.addCompiler(CompilerType.gnu, "gcc", "gcc");
            // gcc is the first compiler record, so it is read back before the DVM compiler is
            // added; that DVM compiler is the record the module loop below fetches as
            // compilers.get(2).
            var gcc = db().compilers.getFirstRecord();
            MachinesTest.addCompiler(CompilerType.dvm, "dvm", args[4]);
            MachinesTest.<MakefileFields>dialog(PassCode.AddMakefile, "мейкфайл: добавление", f -> f.cbCompiler.setSelectedItem(gcc));
            // The C module builds with DVM's C compiler, and gcc links; the others take no part.
            for (var module : db().modules.Data.values())
                useCompiler(module, db().compilers.get(2), LanguageName.c, "-DK=6");
            // The build starts with the makefiles table's button; changed flags reach the program at the next build.
            click(PassCode.Compile.getDescription());
            // Waits for the button's build to finish before the flags change, so that build keeps
            // K=6; since main.c never defines K, it would print 6 * 6 = 36.
            Gui.waitFor(() -> Global.mainModule.getPass(PassCode.Compile).isDone());
            // The modules get K=7 for the next build.
            for (var module : db().modules.Data.values())
                useCompiler(module, db().compilers.get(2), LanguageName.c, "-DK=7");
            // Rebuilt with K=7, so the runs below print 6 * 7 = 42; an output of 36 would mean the
            // first build's binary was still in use.
            done(run(PassCode.Compile));
            var task = db().compilationTasks.get(2);
            // Compilation task 2 is this second build, expected as "compiled: Done true true":
            // finished, binary named from spf_0 and a non-negative time.
            System.out.println("compiled: " + task.state + " " + task.binary_name.startsWith("spf_0") + " " + (task.Time >= 0));
            // Its runs: one that prints the result, one past the project's time limit.
            MachinesTest.<RunConfigurationFields>dialog(PassCode.AddRunConfiguration, "конфигурация запуска: добавление", f -> {});
            // The variable shows up in the first run's full command, which is expected to start
            // with env OMP_NUM_THREADS="2" ./spf_0_.
            MachinesTest.<EnvironmentValueFields>dialog(PassCode.AddEnvironmentValue, "переменная окружения: добавление", f -> {
                f.tfName.setText("OMP_NUM_THREADS");
                f.tfValue.setText("2");
            });
            done(run(PassCode.Run));
            var runTask = db().runTasks.getFirstRecord();
            // The output file is trimmed of printf's newline before it is compared with 42.
            System.out.println("run: " + runTask.state + " " + Files.readString(runTask.getOutputFile().toPath()).trim() + " " + runTask.getFullCommand());
            // A DVM run on each grid of processors, with the configuration's DVM parameters.
            MachinesTest.<RunConfigurationFields>dialog(PassCode.AddRunConfiguration, "конфигурация запуска: добавление", f -> {
                // The launcher call is the dvm path from args[4]; with the maximum dimension and
                // the spinner inside maxMatrixBar both set to 2, the next Run gives the two DVM
                // run tasks 2 and 3 checked below.
                f.cbLauncherCall.setSelectedItem(args[4]);
                f.cbLaunchOptions.setSelectedItem("run");
                f.sMaxDim.setValue(2);
                Gui.find(f.maxMatrixBar, JSpinner.class, spinner -> true).setValue(2);
            });
            MachinesTest.<DVMParameterFields>dialog(PassCode.AddDVMParameter, "параметр DVM системы: добавление", f -> {
                f.cbName.setSelectedItem("debug");
                f.tfValue.setText("0");
            });
            MachinesTest.<EnvironmentValueFields>dialog(PassCode.AddEnvironmentValue, "переменная окружения: добавление", f -> {
                f.tfName.setText("DVMH_LOGLEVEL");
                f.tfValue.setText("1");
            });
            done(run(PassCode.Run));
            // Each run's errors file must name its own grid: the matrix's spaces become 'x', so a
            // matrix of "2 1" is looked for as "grid 2x1".
            for (int id : new int[]{2, 3})
                System.out.println("dvm run: " + db().runTasks.get(id).state + " " + Files.readString(db().runTasks.get(id).getOutputFile().toPath()).trim()
                        + " " + Files.readString(db().runTasks.get(id).getErrorsFile().toPath()).contains("grid " + db().runTasks.get(id).matrix.replace(' ', 'x')));
            // An argument of 30 makes main.c sleep 30 seconds before printing, longer than the
            // 5-second limit set next.
            MachinesTest.<RunConfigurationFields>dialog(PassCode.EditRunConfiguration, "конфигурация запуска: редактирование", f -> f.tfArgs.setText("30"));
            var res = run(PassCode.EditProjectRunMaxtime);
            var maxtime = Gui.dialog("Изменить максимальное время запуска");
            // The spinner is changed on the event thread, inside the dialog that
            // EditProjectRunMaxtime opened.
            Gui.edt(() -> Gui.find(maxtime, JSpinner.class, spinner -> true).setValue(5));
            done(res, "Изменить максимальное время запуска");
            res = run(PassCode.Run);
            // Polls once a second for up to 30 seconds while res.get() is null; the pass must end
            // with true and run task 5 as AbortedByTimeout, so the limit ends the run before the
            // sleep does.
            for (int i = 0; i < 30 && res.get() == null; i++) Thread.sleep(1000);
            System.out.println("run past the limit: " + res.get() + " " + db().runTasks.get(5).state);
            // A project that does not compile shows the compiler's errors.
            Files.writeString(new File(args[0], "main.c").toPath(), "int main(void) { return x; }\n");
            done(run(PassCode.Compile));
            task = db().compilationTasks.get(3);
            System.out.println("not compiled: " + task.state + " " + Files.readString(task.getErrorsFile().toPath()).contains("undeclared"));
            // A task at a time, then the project's debug results.
            Gui.edt(() -> {
                db().compilationTasks.getUI().SetCurrentByPK(2);
                db().runTasks.getUI().SetCurrentByPK(5);
            });
            // Run tasks go first, then compilation tasks; each deletion's confirmation is pressed
            // with OK and its result must be true. The expected "deleted: 0 2 false" means no run
            // task left, two compilation tasks kept and the first run's workspace gone.
            for (PassCode code : new PassCode[]{PassCode.DeleteRunTasks, PassCode.DeleteCompilationTasks}) {
                res = run(code);
                Gui.press("Внимание", "OK");
                assertTrue(Gui.waitFor(res::get));
            }
            System.out.println("deleted: " + db().runTasks.size() + " " + db().compilationTasks.size() + " " + runTask.getLocalWorkspace().exists());
            // Clears the rest, expected as "debug results deleted: 0 0".
            done(run(PassCode.DeleteDebugResults));
            System.out.println("debug results deleted: " + db().runTasks.size() + " " + db().compilationTasks.size());

            // The same project on a machine reached over SSH, as a registered account's user there.
            MachinesTest.addRemoteUser(args[1], args[2], args[3]);
            MachinesTest.addCompiler(CompilerType.gnu, "remote gcc", "gcc");
            var remoteGcc = db().compilers.get(3);
            // The makefile now links with the remote gcc, and the modules get it with empty flags
            // and, as it is not a DVM compiler, an empty command.
            MachinesTest.<MakefileFields>dialog(PassCode.EditMakefile, "мейкфайл: редактирование", f -> f.cbCompiler.setSelectedItem(remoteGcc));
            for (var module : db().modules.Data.values())
                useCompiler(module, remoteGcc, LanguageName.c, "");
            // With the flags empty, the new main.c no longer uses K and prints 42 directly.
            Files.writeString(new File(args[0], "main.c").toPath(), "#include <stdio.h>\nint main(void) { printf(\"%d\\n\", 6 * 7); return 0; }\n");
            done(run(PassCode.Compile));
            // Compilation task 4 and, below, run task 6 are the build and run on the remote
            // machine.
            task = db().compilationTasks.get(4);
            System.out.println("compiled there: " + task.state + " " + task.binary_name.startsWith("spf_0") + " " + (task.Time >= 0));
            MachinesTest.<RunConfigurationFields>dialog(PassCode.AddRunConfiguration, "конфигурация запуска: добавление", f -> {});
            done(run(PassCode.Run));
            runTask = db().runTasks.get(6);
            System.out.println("run there: " + runTask.state + " " + Files.readString(runTask.getOutputFile().toPath()).trim());
            // A Fortran project, parsed by SAPFOR first and built by DVM's Fortran compiler, whose compiler errors become messages of its file.
            done(run(PassCode.OpenCurrentProject, new File(args[5])));
            // After the Fortran project opens, the current makefile and run configuration are
            // still 1 and 3, as "makefile kept: 1 3" expects.
            System.out.println("makefile kept: " + db().makefiles.getUI().getCurrentPK(-1) + " " + db().runConfigurations.getUI().getCurrentPK(-1));
            MachinesTest.addCompiler(CompilerType.gnu, "gfortran", "gfortran");
            // gfortran becomes compiler 4 and the remote DVM compiler 5, which the Fortran module
            // gets with the language's DVM compile command.
            var gfortran = db().compilers.get(4);
            MachinesTest.addCompiler(CompilerType.dvm, "remote dvm", args[4]);
            MachinesTest.<MakefileFields>dialog(PassCode.EditMakefile, "мейкфайл: редактирование", f -> f.cbCompiler.setSelectedItem(gfortran));
            for (var module : db().modules.Data.values())
                useCompiler(module, db().compilers.get(5), LanguageName.fortran, "");
            res = run(PassCode.Compile);
            // The first Fortran build asks a question, answered Yes.
            Gui.press("Вопрос", "Yes");
            assertTrue(Gui.waitFor(res::get));
            // A second build's messages take the place of the first's.
            done(run(PassCode.Compile));
            task = db().compilationTasks.get(6);
            // The file's messages live in its father's database; a single error at main.f90:3, the
            // line x = 'a', shows that the second build's messages replaced the first's instead of
            // adding to them.
            var main = Global.mainModule.getProject().db.files.get("main.f90");
            var error = main.father.db.errors.getFirstRecord();
            System.out.println("fortran not compiled: " + task.state + " " + main.state + " " + error.file + ":" + error.line + " " + main.father.db.errors.size());
            // A build that fails at linking, on an undefined external, keeps its compiler's warning.
            Files.writeString(new File(args[5], "main.f90").toPath(), "program main\n  real :: a(4)\n  a(5) = 1.0\n  call foo()\nend program main\n");
            done(run(PassCode.Compile));
            System.out.println("fortran not linked: " + db().compilationTasks.get(7).state + " " + main.state + " " + main.father.db.warnings.size());
            // Its precompilation fails when make does, though no line of make's output starts with "error".
            Files.writeString(new File(args[5], "main.f90").toPath(), "program main\n  use missing\nend program main\n");
            var precompilation = run(PassCode.Precompilation);
            // The assertion holds when the wait ends with no result or with false, so only a
            // precompilation reported as successful fails the test.
            assertFalse(Gui.waitFor(() -> precompilation.get() != null) && precompilation.get());
            MachinesTest.close();
        }

        /**
         * The module of this language builds with this compiler (a DVM one with its command for
         * the language) and these flags; the others take no part.
         */
        static void useCompiler(Module module, Compiler compiler, LanguageName language, String flags) throws Exception {
            // Made current first so the edit dialog applies to this module and not to whichever
            // one was current.
            Gui.edt(() -> db().modules.getUI().SetCurrentByPK(module.id));
            MachinesTest.<ModuleFields>dialog(PassCode.EditModule, "языковой модуль: редактирование", f -> {
                // Modules of other languages get no compiler and are switched off, so only this
                // language's sources build.
                f.cbCompiler.setSelectedItem(module.language.equals(language) ? compiler : null);
                f.cbOn.setSelected(module.language.equals(language));
                // A non-DVM compiler gets an empty command.
                f.tfCommand.setText(compiler.type == CompilerType.dvm ? language.getDVMCompile() : "");
                f.tfFlags.setText(flags);
            });
        }
    }

    /**
     * The whole exchange, including the 5-second time limit case and the remote builds, must fit
     * in 180 seconds.
     */
    @Test @Timeout(180)
    void compiledAndRun(@TempDir File dir) throws Exception {
        File project = new File(dir, "project");
        project.mkdirs();
        // K is left undefined in the source, so it builds only with the -DK flag the modules pass.
        Files.writeString(new File(project, "main.c").toPath(), "#include <stdio.h>\n#include <stdlib.h>\n#include <unistd.h>\n"
                + "int main(int argc, char** argv) { if (argc > 1) sleep(atoi(argv[1])); printf(\"%d\\n\", 6 * K); return 0; }\n");
        File fortran = new File(dir, "fortran");
        fortran.mkdirs();
        Files.writeString(new File(fortran, "main.f90").toPath(), "program main\n  integer :: x\n  x = 'a'\nend program main\n");
        // Sapfor_F sits in the client's Components folder, executable, before the client starts.
        Path sapfor = new File(dir, "client/Components/Sapfor_F").toPath();
        Files.createDirectories(sapfor.getParent());
        Files.copy(Path.of("stubs/sapfor/Sapfor_F"), sapfor);
        sapfor.toFile().setExecutable(true);
        Process sshd = new ProcessBuilder("stubs/hosts/sshd.sh").redirectErrorStream(true).start();
        try {
            // The script's first output line, stderr included, holds three space-separated words
            // passed to Setup as args 1 to 3.
            String[] ssh = new BufferedReader(new InputStreamReader(sshd.getInputStream())).readLine().split(" ");
            GlobalProperties properties = new GlobalProperties();
            // The components server gets a free port, and the client starts only after that port
            // is awaited.
            properties.ComponentsServerPort = ProgramStartTest.freePort();
            ServerObjectsTest.server(dir, Mode.Server, properties);
            ProgramStartTest.awaitPort(properties.ComponentsServerPort);
            String out = client(new File(dir, "client"), properties, Setup.class, project.getAbsolutePath(), ssh[0], ssh[1], ssh[2],
                    new File("stubs/dvm/dvm").getAbsolutePath(), fortran.getAbsolutePath());
            // Each expected line must occur somewhere in the client's output; the failure message
            // carries the whole output.
            for (String line : new String[]{"compiled: Done true true\n", "run: Done 42 env OMP_NUM_THREADS=\"2\" ./spf_0_", "dvm run: Done 42 true\ndvm run: Done 42 true\n", "run past the limit: true AbortedByTimeout\n", "not compiled: DoneWithErrors true\n", "deleted: 0 2 false\n",
                    "debug results deleted: 0 0\n", "compiled there: Done true true\n", "run there: Done 42\n", "makefile kept: 1 3\n",
                    "fortran not compiled: DoneWithErrors HasErrors main.f90:3 1\n",
                    "fortran not linked: DoneWithErrors HasWarnings 1\n"})
                assertTrue(out.contains(line), line + out);
        } finally {
            // stopAll ends the servers; sshd is destroyed and waited for, so it has exited when
            // the test returns.
            ProgramStartTest.stopAll();
            sshd.destroy();
            sshd.waitFor();
        }
    }
}
