/*
 * Writes Fortran sources into a temporary folder, starts a testing server, places Sapfor_F in the
 * client's Components folder, and runs Client with that folder's path. The client builds the
 * library through each creation pass: from a folder, from files, a folder as a group, files as a
 * group, a project, selected files and selected versions. It then edits, replaces, downloads and
 * deletes tests. After each stage it prints every group with its tests' names, files and largest
 * array dimension, and the test checks these lines.
 */
package zalleRex;

import Common.Visual.Gui;

import zalleRex.GlobalData.Settings.SettingName;
import zalleRex.Passes.PassCode;
import zalleRex.TestingSystem.Common.TestsDatabase;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.TreeSet;
import java.util.Vector;

import static zalleRex.ClientSteps.*;
import static org.junit.jupiter.api.Assertions.*;

/**
 * The tests library of the testing server, kept and browsed through the client.
 */
class TestsLibraryTest {
    public static class Client {
        static TestsDatabase db() {
            return Global.testingServer.db;
        }

        /**
         * Each group of the local copy with its tests: name, files and largest dimension.
         */
        static void print(String step) {
            // A TreeSet orders lines by group description, so FILES, G1 and SUITE print in that
            // order. Tests within a group are sorted too, so the line does not depend on map
            // order.
            TreeSet<String> lines = new TreeSet<>();
            for (var group : db().groups.Data.values()) {
                Vector<String> tests = new Vector<>();
                for (var test : db().tests.Data.values())
                    if (test.group_id == group.id)
                        tests.add(test.description + "=" + test.files.replace('\n', ',') + "/" + test.max_dim);
                Collections.sort(tests);
                lines.add(group.description + " " + tests);
            }
            System.out.println(step + ": " + lines);
        }

        /**
         * Runs the pass that asks for files in a chooser opened in this folder, and picks them.
         */
        public static void choose(PassCode code, String title, String folder, String typed, String... dialogs) throws Exception {
            // The search directory is set first so the chooser opens in folder. typed is the text
            // entered in the chooser, with quoted names when there are several files.
            done(run(PassCode.UpdateSetting, SettingName.ProjectsSearchDirectory, folder));
            var res = run(code);
            Gui.choose(title, typed);
            // Dialogs are answered in the given order: one titled Вопрос gets Yes, any other gets
            // ОК.
            for (String dialog : dialogs)
                Gui.press(dialog, dialog.equals("Вопрос") ? "Yes" : "ОК");
            assertTrue(Gui.waitFor(res::get));
        }

        /**
         * Makes the group of this name current, and its test of this name when one is given.
         */
        static void current(String group, String test) throws Exception {
            // The first group with this description; get throws if no group has it.
            int id = db().groups.Data.values().stream().filter(g -> g.description.equals(group)).findFirst().get().id;
            Gui.edt(() -> db().groups.getUI().SetCurrentByPK(id));
            if (test != null)
                Gui.edt(() -> db().tests.getUI().SetCurrentByPK(db().tests.Data.values().stream().filter(t -> t.description.equals(test) && (t.group_id == id)).findFirst().get().id));
        }

        public static void main(String[] args) throws Exception {
            String dir = args[0];
            Global.Init(new String[0]);
            // Synchronized first, so the local copy matches the server's empty library and prints
            // "empty: []".
            done(run(PassCode.SynchronizeTests));
            print("empty");
            // G1 is current after publishing, so the next two passes put t1, then f1 and f2, into
            // it.
            done(run(PassCode.PublishGroup, "G1"), "группа тестов: добавление");
            choose(PassCode.CreateTestFromDirectory, "Выбор домашней папки теста", dir + "/suite", "t1");
            choose(PassCode.CreateTestsFromFiles, "Выберите файлы для создания тестов", dir + "/files", "\"f1.f90\" \"f2.f90\"", "Вопрос");
            // Makes group SUITE from the suite folder, one test per subfolder: t1 and t2.
            choose(PassCode.CreateGroupFromDirectory, "Выбор домашней папки группы", dir, "suite", "группа тестов: добавление", "Вопрос");
            choose(PassCode.CreateGroupFromFiles, "Выберите файлы для создания тестов", dir + "/files", "\"f1.f90\" \"f2.f90\"", "группа тестов: добавление", "Вопрос");
            // Opens proj as the current project. The next three passes each add a test named proj
            // with main.f90 to G1, three in all.
            done(run(PassCode.OpenCurrentProject, new File(dir, "proj")));
            current("G1", null);
            done(run(PassCode.CreateTestFromProject));
            choose(PassCode.CreateTestFromSelectedFiles, "Выбор файлов", dir + "/proj", "\"main.f90\"");
            // The project's root is checked before this pass runs.
            Global.mainModule.getRoot().Select(true);
            var res = run(PassCode.CreateTestsGroupFromSelectedVersions);
            Gui.press("Вопрос", "Yes");
            assertTrue(Gui.waitFor(res::get));
            print("created");

            current("G1", "t1");
            res = run(PassCode.EditTest);
            type(Gui.dialog("тест: редактирование"), 0, "t1e");
            done(res, "тест: редактирование");
            // The test's files become those of the other folder, so t1e prints f1.f90/0.
            choose(PassCode.ReplaceTestProject, "Выбор домашней папки теста", dir, "other");
            print("edited");
            current("G1", "t1e");
            res = run(PassCode.DownloadTest);
            Gui.press("Вопрос", "Yes");
            assertTrue(Gui.waitFor(res::get));
            // The downloaded test's files are read from the current project: [f1.f90].
            System.out.println("downloaded: " + Global.mainModule.getProject().db.files.Data.keySet());
            current("G1", "t1e");
            res = run(PassCode.DeleteTest);
            Gui.press("Внимание", "OK");
            assertTrue(Gui.waitFor(res::get));
            current("FILES", null);
            // Replaces f1 in FILES with other/f1.f90, which declares no array. It then prints /0,
            // while G1's f1 keeps /2.
            choose(PassCode.ReplaceTestsFromFiles, "Выберите файлы для замены кода тестов", dir + "/other", "\"f1.f90\"");
            current("FILES", "f1");
            res = run(PassCode.DownloadTest);
            Gui.press("Вопрос", "Yes");
            assertTrue(Gui.waitFor(res::get));
            // Reads the downloaded f1.f90 from the current project's folder.
            System.out.println("replaced: " + Files.readString(new File(Global.mainModule.getProject().Home, "f1.f90").toPath()).trim());
            print("after");
            Global.FinishApplication();
        }
    }

    static void write(File dir, String name, String text) throws Exception {
        // Parent folders are made first, so nested names such as suite/t1/t1.f90 can be written.
        new File(dir, name).getParentFile().mkdirs();
        Files.writeString(new File(dir, name).toPath(), text);
    }

    @Test @Timeout(180)
    void libraryKeptOnTheServer(@TempDir File dir) throws Exception {
        write(dir, "suite/t1/t1.f90", "program t1\n  real :: a(4, 4, 4)\n  a = 1\nend program t1\n");
        write(dir, "suite/t2/t2.f90", "program t2\n  real :: b(4)\n  b = 2\nend program t2\n");
        write(dir, "files/f1.f90", "program f1\n  real :: c(4, 4)\n  c = 3\nend program f1\n");
        write(dir, "files/f2.f90", "program f2\n  print *, 2\nend program f2\n");
        write(dir, "proj/main.f90", "program main\n  real :: d(2, 2)\n  d = 4\nend program main\n");
        write(dir, "other/f1.f90", "program f1\n  print *, 'replaced'\nend program f1\n");
        // Sapfor_F goes into the Components folder of dir/client, the folder the client later runs
        // in, and is made executable.
        File sapfor = new File(dir, "client/Components/Sapfor_F");
        sapfor.getParentFile().mkdirs();
        Files.copy(Path.of("stubs/sapfor/Sapfor_F"), sapfor.toPath());
        sapfor.setExecutable(true);
        GlobalProperties properties = new GlobalProperties();
        properties.TestingServerPort = ProgramStartTest.freePort();
        // Only the testing server runs, started in a folder named after its mode.
        ServerObjectsTest.server(dir, Mode.Testing, properties);
        ProgramStartTest.awaitPort(properties.TestingServerPort);
        try {
            // The client's one argument is dir, under which every source folder was written.
            String out = client(new File(dir, "client"), properties, Client.class, dir.getAbsolutePath());
            for (String line : new String[]{"empty: []\n",
                    "created: [FILES [f1=f1.f90/2, f2=f2.f90/0], G1 [f1=f1.f90/2, f2=f2.f90/0, proj=main.f90/2, proj=main.f90/2, proj=main.f90/2, t1=t1.f90/3], SUITE [t1=t1.f90/3, t2=t2.f90/1]]\n",
                    "edited: [FILES [f1=f1.f90/2, f2=f2.f90/0], G1 [f1=f1.f90/2, f2=f2.f90/0, proj=main.f90/2, proj=main.f90/2, proj=main.f90/2, t1e=f1.f90/0], SUITE [t1=t1.f90/3, t2=t2.f90/1]]\n",
                    "downloaded: [f1.f90]\n", "replaced: program f1\n  print *, 'replaced'\nend program f1\n",
                    "after: [FILES [f1=f1.f90/0, f2=f2.f90/0], G1 [f1=f1.f90/2, f2=f2.f90/0, proj=main.f90/2, proj=main.f90/2, proj=main.f90/2], SUITE [t1=t1.f90/3, t2=t2.f90/1]]\n"})
                assertTrue(out.contains(line), line + out);
        } finally {
            ProgramStartTest.stopAll();
        }
    }
}
