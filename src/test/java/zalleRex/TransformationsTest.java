/*
 * Each test writes a small Fortran project into a JUnit temp folder and readies the tools. It
 * either copies a SAPFOR executable into the client folder or starts a server set to run a dvm
 * command. It then runs one nested main class through client(...) as a separate process, with the
 * project paths as its arguments. That main must call Global.Init first and open a project before
 * any other pass; it drives passes with run and done, answers dialogs through Gui and prints
 * tagged lines. The test checks the returned output for those lines and reads the files each pass
 * left in the version folders v1, v2 and so on.
 */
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
    /**
     * Read again on every call, so it returns whichever project Global.mainModule holds at that
     * moment, the one opened last.
     */
    static db_project_info project() {
        return Global.mainModule.getProject();
    }

    static void versions(String step) throws Exception {
        // The empty Gui.edt call comes before the key set is read, the same pattern ScreenShot in
        // VersionsTest uses after its wait; the set printed is what the tests match, e.g.
        // "transformed: [v1, v2]".
        Gui.edt(() -> {});
        System.out.println(step + ": " + project().versions.keySet());
    }

    /**
     * Each pass that makes a version adds the next name: the two removals give v1 and v2, inlining
     * v3, loop union v4, the SPF intervals v5, combining v6 and the modules assembly v7.
     */
    public static class Client {
        public static void main(String[] args) throws Exception {
            Global.Init(new String[0]);
            done(run(PassCode.OpenCurrentProject, new File(args[0])));

            // gfortran's messages land on the lines of the file with the slip.
            var precompilation = run(PassCode.Precompilation);
            assertFalse(Gui.waitFor(() -> precompilation.get() != null) && precompilation.get());
            for (Message message : project().db.errors.Data.values())
                System.out.println("compiler: " + message.file + " " + message.line);
            // With bad.f90 out of the project the second precompilation goes through, and its
            // output names scale.f90, printed as "compiled: true".
            done(run(PassCode.ExcludeFile, project().db.files.get("bad.f90")));
            done(run(PassCode.Precompilation));
            System.out.println("compiled: " + project().compilation_output.contains("scale.f90"));

            var parse = run(PassCode.SPF_ParseFilesWithOrder);
            // Parsing stops at a "Вопрос" dialog; the Yes press lets it go on, and the wait then
            // needs parse.get() to turn true.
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
            // Combining waits on a dialog asking for the result file's name; its first JComboBox,
            // found by a predicate that accepts any, gets all.f90 on the event thread, and done is
            // handed that dialog's title along with the run.
            javax.swing.JDialog name = Gui.dialog("Выберите имя итогового файла");
            Gui.edt(() -> Gui.find(name, javax.swing.JComboBox.class, c -> true).setSelectedItem("all.f90"));
            done(combine, "Выберите имя итогового файла");
            // v7 gets total.for, which includes main.f90, along with a copy of inc/sizes.h and
            // visualiser_data/project.sqlite, as the test checks.
            done(run(PassCode.PrepareForModulesAssembly));
            versions("versions");
            Global.FinishApplication();
        }
    }

    /**
     * Files.readString decodes the whole file as UTF-8 and throws if it is missing, so a version
     * folder without the file fails the test.
     */
    static String read(File dir, String name) throws Exception {
        return Files.readString(new File(dir, name).toPath());
    }

    /**
     * The timeout is 180 seconds for the whole client run; every line Client prints is checked, in
     * any order, then one fact per version folder from v1 to v7.
     */
    @Test @Timeout(180)
    void transformAndPrecompileAProject(@TempDir File dir) throws Exception {
        File src = new File(dir, "src"), client = new File(dir, "client");
        src.mkdirs();
        // Line numbers matter to Client: 2 is the declaration, 3 the DVM directive, 6 to 8 and 9
        // to 11 two loops with the same header, 12 the call to scale.
        write(src, "main.f90", "program main", "  real :: a(4), b(4)", "!DVM$ DISTRIBUTE a(BLOCK)", "  integer :: i",
                "  ! initial values", "  do i = 1, 4", "    a(i) = i", "  end do", "  do i = 1, 4", "    b(i) = a(i) * 2", "  end do",
                "  call scale(a, 4)", "  print *, a(1), b(1)", "end program main");
        // The subroutine unused is called from nowhere, so it is still in v1 and gone from v2.
        write(src, "scale.f90", "subroutine scale(x, n)", "  integer :: n", "  real :: x(n)", "  x = x * 2.0", "end subroutine scale",
                "subroutine unused()", "  print *, 'never'", "end subroutine unused");
        write(src, "bad.f90", "subroutine bad(x)", "  real :: x", "  do i = 1, 3", "    x = (x + 1", "end subroutine bad");
        // inc/sizes.h is included by no source; the checks on v6 and v7 show the folder is carried
        // into those versions.
        new File(src, "inc").mkdirs();
        write(src, "inc/sizes.h", "      integer, parameter :: n = 4");
        installSapfor(client);
        String out = client(client, new GlobalProperties(), Client.class, src.getPath());
        for (String line : new String[]{"compiler: bad.f90 4\n", "compiled: true\n", "transformed: [v1, v2]\n",
                "refused: ERROR - [#1501: main.f90: line 2]", "after the refusal: [v1, v2]\n", "versions: [v1, v2, v3, v4, v5, v6, v7]\n"})
            assertTrue(out.contains(line), line + out);
        assertFalse(read(new File(src, "v1"), "main.f90").contains("DVM$"));
        assertTrue(read(new File(src, "v1"), "scale.f90").contains("unused"));
        assertFalse(read(new File(src, "v2"), "scale.f90").contains("unused"));
        assertTrue(read(new File(src, "v3"), "main.f90").contains("! inlined scale\n  a = a * 2.0\n"));
        // split with limit -1 keeps empty trailing pieces, so the piece count is the number of
        // matches plus one; two pieces mean the two loops became one.
        assertEquals(1, read(new File(src, "v4"), "main.f90").split("do i = 1, 4", -1).length - 1);
        assertTrue(read(new File(src, "v5"), "main.f90").contains("!$SPF PARALLEL_REG REG1\n  do i = 1, 4\n"));
        assertTrue(read(new File(src, "v6"), "all.f90").contains("subroutine scale"));
        assertTrue(read(new File(src, "v6"), "inc/sizes.h").contains("n = 4"));
        assertTrue(read(new File(src, "v7"), "total.for").contains("include 'main.f90'"));
        assertTrue(read(new File(src, "v7"), "inc/sizes.h").contains("n = 4"));
        assertTrue(new File(src, "v7/visualiser_data/project.sqlite").exists());
    }

    /**
     * The source path is taken relative to the working folder; Files.copy throws if the target
     * exists, so each call needs a fresh client folder, which the temp folders give.
     */
    static void installSapfor(File client) throws Exception {
        Path sapfor = new File(client, "Components/Sapfor_F").toPath();
        Files.createDirectories(sapfor.getParent());
        Files.copy(Path.of("stubs/sapfor/Sapfor_F"), sapfor);
        sapfor.toFile().setExecutable(true);
    }

    /**
     * After parsing and the distribution pass it narrows the variants through the dimensions
     * table, generates them, selects and predicts them all, and creates one version from them.
     */
    public static class Variants {
        public static void main(String[] args) throws Exception {
            Global.Init(new String[0]);
            // The project opened first makes the variants' menu bar, which the next projects share.
            done(run(PassCode.OpenCurrentProject, new File(args[1])));
            done(run(PassCode.OpenCurrentProject, new File(args[0])));
            var parse = run(PassCode.SPF_ParseFilesWithOrder);
            Gui.press("Вопрос", "Yes");
            assertTrue(Gui.waitFor(parse::get));
            done(run(PassCode.SPF_GetArrayDistribution));
            System.out.println("variants: " + project().getTotalVariantsCount() + " " + project().getFilteredVariantsCount());
            // The second dimension of the main program's template may no longer be distributed.
            javax.swing.JTable dimensions = Gui.edt(() -> Gui.find(Global.mainModule.getUI().getVersionsWindow().getContent(),
                    javax.swing.JTable.class, t -> t.getColumnCount() == 4 && t.getColumnName(2).equals("распределять")));
            // The loop goes on after a match, so every row for that template and dimension gets
            // false in column 2.
            Gui.edt(() -> {
                for (int row = 0; row < dimensions.getRowCount(); row++)
                    if (dimensions.getValueAt(row, 0).equals("TEMPLATE_main_2") && dimensions.getValueAt(row, 1).equals("2"))
                        dimensions.setValueAt(false, row, 2);
            });
            // Of the three ways only B* leaves the second dimension undistributed, and compute's
            // template has one way, so 1 × 1 gives "filtered: 1".
            System.out.println("filtered: " + project().getFilteredVariantsCount());
            var generate = run(PassCode.GenerateParallelVariants, true);
            Gui.press("Вопрос", "Yes");
            assertTrue(Gui.waitFor(generate::get));
            System.out.println("generated: " + project().parallelVariants.Data.keySet());
            // The button is looked up in the menu bar registered for the variants' class; clicking
            // "Выбрать всё" selects every generated variant before they are predicted and created.
            Gui.edt(() -> Gui.button(Global.mainModule.getUI().menuBars.get(project().parallelVariants.getClass()), "Выбрать всё").doClick());
            done(run(PassCode.PredictParallelVariants));
            System.out.println("predicted: " + project().parallelVariants.getFirstRecord().processors + " "
                    + (project().parallelVariants.getFirstRecord().time > 0));
            done(run(PassCode.CreateParallelVariants));
            System.out.println("versions: " + project().versions.keySet());
            Global.FinishApplication();
        }
    }

    /**
     * The one variant kept, B* with compute's B, must show in v1 as a(BLOCK,*) and b(BLOCK); the
     * prediction for it must be 16 processors and a positive time.
     */
    @Test @Timeout(180)
    void generatePredictAndCreateParallelVariants(@TempDir File dir) throws Exception {
        File src = new File(dir, "src"), client = new File(dir, "client"), other = new File(dir, "other");
        src.mkdirs();
        other.mkdirs();
        // p.f90 holds only an empty program; it is the project Variants opens first.
        write(other, "p.f90", "program p", "end program p");
        write(src, "main.f90", "program main", "  real :: a(8, 8)", "  integer :: i, j", "  do i = 1, 8", "    do j = 1, 8",
                "      a(i, j) = i + j", "    end do", "  end do", "  call compute()", "end program main");
        write(src, "compute.f90", "subroutine compute()", "  real :: b(100)", "  integer :: k", "  do k = 1, 100", "    b(k) = k",
                "  end do", "end subroutine compute");
        installSapfor(client);
        String out = client(client, new GlobalProperties(), Variants.class, src.getPath(), other.getPath());
        // TEMPLATE_main_2 has 3 ways (B*, *B, BB), TEMPLATE_compute_1 one.
        for (String line : new String[]{"variants: 3 3\n", "filtered: 1\n", "generated: [TEMPLATE_compute_1=B;TEMPLATE_main_2=B*]\n",
                "predicted: 16 true\n", "versions: [v1]\n"})
            assertTrue(out.contains(line), line + out);
        assertTrue(read(new File(src, "v1"), "main.f90").contains("!DVM$ DISTRIBUTE a(BLOCK,*)"));
        assertTrue(read(new File(src, "v1"), "compute.f90").contains("!DVM$ DISTRIBUTE b(BLOCK)"));
    }

    /**
     * b.f90, whose "x = (1" does not parse, is reported in an "Ошибка" dialog; after OK the pass
     * still finishes with true, leaving m1, a copy of the original, and v1 with the converted
     * files.
     */
    public static class Convert {
        public static void main(String[] args) throws Exception {
            Global.Init(new String[0]);
            done(run(PassCode.OpenCurrentProject, new File(args[0])));
            var convert = run(PassCode.DVMConvertProject);
            // replace joins the message's lines with spaces so the test can match "refused: Не
            // удалось сконвертировать 1 файлов: b.f90" as one line.
            System.out.println("refused: " + Gui.message(Gui.dialog("Ошибка")).replace("\n", " "));
            Gui.press("Ошибка", "OK");
            assertTrue(Gui.waitFor(convert::get));
            System.out.println("versions: " + project().versions.keySet());
            Global.FinishApplication();
        }
    }

    @Test @Timeout(180)
    void convertWithDVMOnTheServer(@TempDir File dir) throws Exception {
        File src = new File(dir, "src");
        src.mkdirs();
        write(src, "m.f90", "program p", "!DVM$ DISTRIBUTE a(BLOCK)", "  real :: a(4)", "  a = 1", "end program p");
        write(src, "b.f90", "program q", "  x = (1", "end");
        GlobalProperties properties = new GlobalProperties();
        // The server listens on a free port and runs the dvm script from stubs/dvm; the client
        // gets the same properties so it reaches that port.
        properties.ComponentsServerPort = ProgramStartTest.freePort();
        properties.DVMCommand = new File("stubs/dvm/dvm").getAbsolutePath();
        ServerObjectsTest.server(dir, Mode.Server, properties);
        try {
            // The client starts only after the port is awaited, and stopAll sits in finally so the
            // server stops even when an assertion fails.
            ProgramStartTest.awaitPort(properties.ComponentsServerPort);
            String out = client(new File(dir, "client"), properties, Convert.class, src.getPath());
            for (String line : new String[]{"refused: Не удалось сконвертировать 1 файлов: b.f90", "versions: [m1, v1]\n"})
                assertTrue(out.contains(line), line + out);
        } finally {
            ProgramStartTest.stopAll();
        }
        // The converted file begins with "! converted by dvm f" and keeps the directive only as
        // the comment "! DVM$ DISTRIBUTE a(BLOCK)".
        assertTrue(read(new File(src, "v1"), "m.f90").startsWith("! converted by dvm f"));
        assertTrue(read(new File(src, "v1"), "m.f90").contains("! DVM$ DISTRIBUTE a(BLOCK)"));
        // m1 keeps the original text unchanged, and it must not hold a copy of itself under m1/m1.
        assertEquals(read(src, "m.f90"), read(new File(src, "m1"), "m.f90"));
        assertFalse(new File(src, "m1/m1").exists());
    }
}
