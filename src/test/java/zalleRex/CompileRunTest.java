package zalleRex;

import Common.Visual.Gui;
import Common.Visual.Windows.Dialog.Dialog;

import zalleRex.GlobalData.Compiler.CompilerType;
import zalleRex.GlobalData.Machine.MachineType;
import zalleRex.GlobalData.Machine.UI.MachineFields;
import zalleRex.GlobalData.Makefile.UI.MakefileFields;
import zalleRex.GlobalData.Module.UI.ModuleFields;
import zalleRex.GlobalData.User.UI.UserFields;
import zalleRex.Passes.PassCode;
import zalleRex.ProjectData.LanguageName;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.file.Files;

import static zalleRex.ClientSteps.*;
import static zalleRex.MachinesTest.db;
import static org.junit.jupiter.api.Assertions.*;

/**
 * A C project compiled with a makefile on this machine.
 */
class CompileRunTest {
    public static class Setup {
        public static void main(String[] args) throws Exception {
            Global.Init(new String[0]);
            done(run(PassCode.OpenCurrentProject, new File(args[0])));
            MachinesTest.<MachineFields>dialog(PassCode.AddMachine, "машина: добавление", f -> {
                f.tfAddress.setText("localhost");
                f.cbType.setSelectedItem(MachineType.Local);
            });
            MachinesTest.<UserFields>dialog(PassCode.AddUser, "пользователь: добавление", f -> f.tfLogin.setText(System.getProperty("user.name")));
            MachinesTest.addCompiler(CompilerType.gnu, "gcc", "gcc");
            var gcc = db().compilers.getFirstRecord();
            MachinesTest.<MakefileFields>dialog(PassCode.AddMakefile, "мейкфайл: добавление", f -> f.cbCompiler.setSelectedItem(gcc));
            // The C module builds with gcc; the others take no part.
            for (var module : db().modules.Data.values()) {
                Gui.edt(() -> db().modules.getUI().SetCurrentByPK(module.id));
                MachinesTest.<ModuleFields>dialog(PassCode.EditModule, "языковой модуль: редактирование", f -> {
                    f.cbCompiler.setSelectedItem(module.language.equals(LanguageName.c) ? gcc : null);
                    f.cbOn.setSelected(module.language.equals(LanguageName.c));
                });
            }
            done(run(PassCode.Compile));
            var task = db().compilationTasks.getFirstRecord();
            System.out.println("compiled: " + task.state + " " + task.binary_name.startsWith("spf_0") + " " + (task.Time >= 0));
            // A project that does not compile shows the compiler's errors.
            Files.writeString(new File(args[0], "main.c").toPath(), "int main(void) { return x; }\n");
            done(run(PassCode.Compile));
            task = db().compilationTasks.get(2);
            System.out.println("not compiled: " + task.state + " " + Files.readString(task.getErrorsFile().toPath()).contains("undeclared"));
            MachinesTest.close();
        }
    }

    @Test @Timeout(180)
    void compiledAndRun(@TempDir File dir) throws Exception {
        File project = new File(dir, "project");
        project.mkdirs();
        Files.writeString(new File(project, "main.c").toPath(), "#include <stdio.h>\nint main(void) { printf(\"%d\\n\", 6 * 7); return 0; }\n");
        String out = client(new File(dir, "client"), new GlobalProperties(), Setup.class, project.getAbsolutePath());
        for (String line : new String[]{"compiled: Done true true\n", "not compiled: DoneWithErrors true\n"})
            assertTrue(out.contains(line), line + out);
    }
}
