package zalleRex;

import Common.Visual.Gui;

import zalleRex.Passes.PassCode;
import zalleRex.ProjectData.Messages.Message;
import zalleRex.ProjectData.Project.db_project_info;
import zalleRex.ProjectData.SapforData.Functions.FuncCall;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import static zalleRex.AnalysesTest.write;
import static zalleRex.ClientSteps.*;
import static org.junit.jupiter.api.Assertions.*;

/**
 * Transformations of a Fortran project into new versions, and its precompilation, in the desktop
 * client run as its own process with the SAPFOR stand-in installed.
 */
class TransformationsTest {
    static db_project_info project() {
        return Global.mainModule.getProject();
    }

    static void versions(String step) throws Exception {
        Gui.edt(() -> {});
        System.out.println(step + ": " + project().versions.keySet());
    }

    public static class Client {
        public static void main(String[] args) throws Exception {
            Global.Init(new String[0]);
            done(run(PassCode.OpenCurrentProject, new File(args[0])));

            // gfortran's messages land on the lines of the file with the slip.
            var precompilation = run(PassCode.Precompilation);
            assertFalse(Gui.waitFor(() -> precompilation.get() != null) && precompilation.get());
            for (Message message : project().db.errors.Data.values())
                System.out.println("compiler: " + message.file + " " + message.line);
            done(run(PassCode.ExcludeFile, project().db.files.get("bad.f90")));
            done(run(PassCode.Precompilation));
            System.out.println("compiled: " + project().compilation_output.contains("scale.f90"));

            var parse = run(PassCode.SPF_ParseFilesWithOrder);
            Gui.press("Вопрос", "Yes");
            assertTrue(Gui.waitFor(parse::get));
            done(run(PassCode.SPF_RemoveDvmDirectives));
            done(run(PassCode.SPF_RemoveUnusedFunctions));
            versions("transformed");

            var refused = run(PassCode.SPF_InlineProcedure, new FuncCall("main.f90", 2, "scale"));
            System.out.println("refused: " + Gui.message(Gui.dialog("Ошибка")).split("\n")[0]);
            Gui.press("Ошибка", "OK");
            assertFalse(Gui.waitFor(() -> refused.get() != null) && refused.get());
            versions("after the refusal");

            done(run(PassCode.SPF_InlineProcedure, new FuncCall("main.f90", 12, "scale")));
            done(run(PassCode.OpenCurrentFile, project().db.files.get("main.f90")));
            Gui.edt(() -> Global.mainModule.getFile().form.getEditor().gotoLine(6));
            done(run(PassCode.SPF_LoopUnionCurrent));
            done(run(PassCode.SPF_ChangeSpfIntervals, 6, 8, 1));

            var combine = run(PassCode.CombineFiles);
            javax.swing.JDialog name = Gui.dialog("Выберите имя итогового файла");
            Gui.edt(() -> Gui.find(name, javax.swing.JComboBox.class, c -> true).setSelectedItem("all.f90"));
            done(combine, "Выберите имя итогового файла");
            done(run(PassCode.PrepareForModulesAssembly));
            versions("versions");
            Global.FinishApplication();
        }
    }

    static String read(File dir, String name) throws Exception {
        return Files.readString(new File(dir, name).toPath());
    }

    @Test @Timeout(180)
    void transformAndPrecompileAProject(@TempDir File dir) throws Exception {
        File src = new File(dir, "src"), client = new File(dir, "client");
        src.mkdirs();
        write(src, "main.f90", "program main", "  real :: a(4), b(4)", "!DVM$ DISTRIBUTE a(BLOCK)", "  integer :: i",
                "  ! initial values", "  do i = 1, 4", "    a(i) = i", "  end do", "  do i = 1, 4", "    b(i) = a(i) * 2", "  end do",
                "  call scale(a, 4)", "  print *, a(1), b(1)", "end program main");
        write(src, "scale.f90", "subroutine scale(x, n)", "  integer :: n", "  real :: x(n)", "  x = x * 2.0", "end subroutine scale",
                "subroutine unused()", "  print *, 'never'", "end subroutine unused");
        write(src, "bad.f90", "subroutine bad(x)", "  real :: x", "  do i = 1, 3", "    x = (x + 1", "end subroutine bad");
        Path sapfor = new File(client, "Components/Sapfor_F").toPath();
        Files.createDirectories(sapfor.getParent());
        Files.copy(Path.of("stubs/sapfor/Sapfor_F"), sapfor);
        sapfor.toFile().setExecutable(true);

        String out = client(client, new GlobalProperties(), Client.class, src.getPath());
        for (String line : new String[]{"compiler: bad.f90 4\n", "compiled: true\n", "transformed: [v1, v2]\n",
                "refused: ERROR - [#1501: main.f90: line 2]", "after the refusal: [v1, v2]\n", "versions: [v1, v2, v3, v4, v5, v6, v7]\n"})
            assertTrue(out.contains(line), line + out);
        assertFalse(read(new File(src, "v1"), "main.f90").contains("DVM$"));
        assertTrue(read(new File(src, "v1"), "scale.f90").contains("unused"));
        assertFalse(read(new File(src, "v2"), "scale.f90").contains("unused"));
        assertTrue(read(new File(src, "v3"), "main.f90").contains("! inlined scale\n  a = a * 2.0\n"));
        assertEquals(1, read(new File(src, "v4"), "main.f90").split("do i = 1, 4", -1).length - 1);
        assertTrue(read(new File(src, "v5"), "main.f90").contains("!$SPF PARALLEL_REG REG1\n  do i = 1, 4\n"));
        assertTrue(read(new File(src, "v6"), "all.f90").contains("subroutine scale"));
        assertTrue(read(new File(src, "v7"), "total.for").contains("include 'main.f90'"));
        assertTrue(new File(src, "v7/visualiser_data/project.sqlite").exists());
    }
}
