/*
 * Runs the desktop client in a child process, once for each of three main classes. The first
 * creates, copies, opens, closes and reopens projects, the second changes a project's files and
 * their properties, and the third edits a file and replaces text in it. Each main starts passes
 * with run and finishes them with done, fills name dialogs through named, selects tree nodes with
 * select, and prints lines through print or its own println calls. The JUnit tests build a sample
 * project with makeProject and pass its path as the first argument. They then search the printed
 * output and check the files left on disk.
 */
package zalleRex;

import Common.Visual.Gui;
import Common.Visual.Trees.StyledTree;

import zalleRex.Passes.PassCode;
import zalleRex.ProjectData.Files.DBProjectFile;
import zalleRex.ProjectData.Files.FileType;
import zalleRex.ProjectData.Files.LanguageStyle;
import zalleRex.ProjectData.LanguageName;
import zalleRex.ProjectData.Project.db_project_info;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import java.awt.Frame;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JTextArea;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import static zalleRex.ClientSteps.*;
import static org.junit.jupiter.api.Assertions.*;

/**
 * Projects, their files and the editor, in the desktop client run as its own process.
 */
class ProjectsTest {
    static db_project_info project() {
        return Global.mainModule.getProject();
    }

    /**
     * The project's name and its files' names.
     */
    static void print(String step) throws Exception {
        // An empty task on the event dispatch thread lets queued events run first, so the project
        // read afterwards is the one the last pass left.
        Gui.edt(() -> {});
        // File names are printed sorted through a TreeSet, so the expected lines do not depend on
        // the map's order. With no project open the line ends in a dash.
        System.out.println(step + ": " + (Global.mainModule.HasProject() ?
                project().name + " " + new TreeSet<>(project().db.files.Data.keySet()) : "-"));
    }

    static StyledTree tree() {
        return Global.mainModule.getUI().getMainWindow().getProjectWindow().getFilesTreeForm().getTree();
    }

    /**
     * Selects the node of the folder or file of this name in the files tree, as a click does.
     */
    static void select(String name) throws Exception {
        Gui.edt(() -> {
            // Nodes are visited breadth first. Folders hold a File and are matched by its name,
            // files by their user object's string. Every match is selected, so a duplicate name
            // selects more than one node in turn.
            for (TreeNode treeNode : Collections.list(project().filesTreeRoot.breadthFirstEnumeration())) {
                Object object = ((DefaultMutableTreeNode) treeNode).getUserObject();
                if (name.equals((object instanceof File) ? ((File) object).getName() : object.toString()))
                    tree().SelectNode((DefaultMutableTreeNode) treeNode);
            }
        });
    }

    /**
     * Runs a pass whose dialog asks for a name.
     */
    static void named(PassCode code, String title, String name) throws Exception {
        var res = run(code);
        // type puts the name at index 0 of the dialog with this title before done finishes the
        // pass.
        type(Gui.dialog(title), 0, name);
        done(res, title);
    }

    static File makeProject(File dir) throws Exception {
        // Builds a subfolder and six files: a free-form and a fixed-form Fortran source, a C
        // source and header, a C file deleted later, and a Fortran file in sub.
        new File(dir, "sub").mkdirs();
        Files.writeString(new File(dir, "a.f90").toPath(), "program a\n  print *, 1\nend program a\n");
        Files.writeString(new File(dir, "u.f").toPath(), "      subroutine u\n      end\n");
        Files.writeString(new File(dir, "b.c").toPath(), "int b() { return 1; }\n");
        Files.writeString(new File(dir, "inc.h").toPath(), "int b();\n");
        Files.writeString(new File(dir, "old.c").toPath(), "int old;\n");
        Files.writeString(new File(dir, "sub/c.f90").toPath(), "subroutine c\nend subroutine c\n");
        return dir;
    }

    /**
     * args[0] is the sample project folder. It is first opened by dragging it onto the welcome
     * text rather than through a pass.
     */
    public static class Projects {
        public static void main(String[] args) throws Exception {
            File src = new File(args[0]);
            Global.Init(new String[0]);
            // Waits until a showing frame holds a text area with the welcome text, returning null
            // until then, and uses that area as the drop target.
            JTextArea welcome = Gui.waitFor(() -> {
                for (Frame frame : Frame.getFrames())
                    if (frame.isShowing())
                        return Gui.find(frame, JTextArea.class, t -> t.getText().contains("Чтобы начать работу"));
                return null;
            });
            Gui.dragFiles(List.of(src), welcome);
            Gui.waitFor(() -> Global.mainModule.HasProject());
            print("dropped");

            // The copy takes its new name at index 1 of its dialog, then OK, then Yes to the
            // question that follows. The copy then becomes the open project.
            run(PassCode.CopyProject);
            type(Gui.dialog("Копировать проект"), 1, "copy1");
            Gui.press("Копировать проект", "ОК");
            Gui.press("Вопрос", "Yes");
            Gui.waitFor(() -> Global.mainModule.HasProject() && project().name.equals("copy1"));
            print("copied");

            done(run(PassCode.CloseCurrentProject));
            print("closed");
            named(PassCode.CreateEmptyProject, "Укажите имя создаваемого проекта", "empty1");
            print("created");
            // Reopening src after the empty project shows that copying left the original's files
            // as they were.
            done(run(PassCode.OpenCurrentProject, src));
            print("opened");

            // The recent projects button is a menu. It is clicked open, and then its item ending
            // in copy1 is clicked, which reopens the copy.
            AbstractButton recent = Gui.edt(() -> Gui.button((Frame) Global.mainModule.getUI().getMainWindow(), "Последние проекты"));
            Gui.edt(() -> recent.doClick());
            Gui.edt(() -> {
                for (int i = 0; i < ((JMenu) recent).getItemCount(); i++)
                    if (((JMenu) recent).getItem(i).getText().endsWith("copy1"))
                        ((JMenu) recent).getItem(i).doClick();
            });
            Gui.waitFor(() -> Global.mainModule.HasProject() && project().name.equals("copy1"));
            print("recent");
            // The client is ended here so that the child process exits and its output can be read.
            Global.FinishApplication();
        }
    }

    @Test @Timeout(180)
    void createOpenCopyCloseAndReopenProjects(@TempDir File dir) throws Exception {
        File src = makeProject(new File(dir, "src"));
        String out = client(new File(dir, "client"), new GlobalProperties(), Projects.class, src.getPath());
        // The file under sub is expected with a backslash before c.f90, as it appears among the
        // files map's keys.
        String files = " [a.f90, b.c, inc.h, old.c, sub\\c.f90, u.f]\n";
        for (String line : new String[]{"dropped: src" + files, "copied: copy1" + files, "closed: -\n",
                "created: empty1 []\n", "opened: src" + files, "recent: copy1" + files})
            assertTrue(out.contains(line), line + out);
        // The copy and the empty project are made under the client folder's Workspace, and the
        // empty project still gets its database file.
        assertTrue(new File(dir, "client/Workspace/copy1/sub/c.f90").exists());
        assertTrue(new File(dir, "client/Workspace/empty1/visualiser_data/project.sqlite").exists());
    }

    /**
     * args[0] is the sample project and args[1] a folder holding imp.f90 and drop.h to bring in.
     * Renames, exclusions and deletions act on the node selected just before them.
     */
    public static class Files_ {
        public static void main(String[] args) throws Exception {
            File src = new File(args[0]), extra = new File(args[1]);
            Global.Init(new String[0]);
            done(run(PassCode.OpenCurrentProject, src));
            done(run(PassCode.OpenCurrentFile, project().db.files.get("a.f90")));
            named(PassCode.AddFile, "Введите имя создаваемого файла", "new.c");
            done(run(PassCode.ImportFiles, new File(extra, "imp.f90")));
            // drop.h arrives by a drag onto the files tree, so the wait is for its key to appear
            // rather than for a pass result.
            Gui.dragFiles(List.of(new File(extra, "drop.h")), tree());
            Gui.waitFor(() -> project().db.files.containsKey("drop.h"));
            // sub is selected before each new folder, so both dir and dir2 are made inside it; the
            // expected tree shows dir under sub2.
            select("sub");
            named(PassCode.CreateEmptyDirectory, "Введите имя создаваемой папки", "dir");
            select("sub");
            named(PassCode.CreateEmptyDirectory, "Введите имя создаваемой папки", "dir2");
            select("u.f");
            named(PassCode.RenameFile, "Введите новое имя файла", "u2.f");
            select("sub");
            named(PassCode.RenameDirectory, "Введите новое имя папки", "sub2");
            select("b.c");
            // b.c ends as Excluded. new.c is excluded and then included again, so it ends
            // Undefined like the others.
            done(run(PassCode.ExcludeFile));
            select("new.c");
            done(run(PassCode.ExcludeFile));
            done(run(PassCode.IncludeFile));
            select("imp.f90");
            // The delete pass is confirmed in the warning dialog, and the test expects the file to
            // be gone from disk.
            run(PassCode.DeleteFile);
            Gui.press("Внимание", "OK");
            select("dir2");
            run(PassCode.DeleteDirectory);
            Gui.press("Внимание", "OK");

            // With multiselection on, Select marks files for the passes that act on selected
            // files. SelectAllFiles(false) is called between the choices, and the expected tree
            // shows each setting on one file only.
            Global.files_multiselection = true;
            project().db.files.get("a.f90").Select(true);
            done(run(PassCode.SetSelectedFilesStyle, LanguageStyle.extended));
            project().SelectAllFiles(false);
            project().db.files.get("new.c").Select(true);
            done(run(PassCode.SetSelectedFilesLanguage, LanguageName.cpp));
            project().SelectAllFiles(false);
            project().db.files.get("drop.h").Select(true);
            done(run(PassCode.SetSelectedFilesType, FileType.data));
            project().SelectAllFiles(false);
            project().db.files.get("inc.h").Select(true);
            project().db.files.get("old.c").Select(true);
            // inc.h and old.c are deleted together; the test checks that neither is left on disk.
            run(PassCode.DeleteSelectedFiles);
            Gui.press("Внимание", "OK");

            // Closing and reopening reads the project back from its folder before the tree is
            // printed.
            done(run(PassCode.CloseCurrentProject));
            done(run(PassCode.OpenCurrentProject, src));
            Gui.edt(() -> {
                // Preorder, with two spaces per level. Folders print their name and a slash; files
                // print their key followed by describe's four fields.
                for (TreeNode node : Collections.list(project().filesTreeRoot.preorderEnumeration())) {
                    Object object = ((DefaultMutableTreeNode) node).getUserObject();
                    System.out.println("  ".repeat(((DefaultMutableTreeNode) node).getLevel()) + ((object instanceof File) ?
                            ((File) object).getName() + "/" : object + " " + describe((DBProjectFile) object)));
                }
            });
            Global.FinishApplication();
        }

        static String describe(DBProjectFile file) {
            // Type, language, style and state, in the order the expected lines list them.
            return file.fileType + " " + file.languageName + " " + file.style + " " + file.state;
        }
    }

    @Test @Timeout(180)
    void changeTheFilesOfAProject(@TempDir File dir) throws Exception {
        File src = makeProject(new File(dir, "src")), extra = new File(dir, "extra");
        extra.mkdirs();
        Files.writeString(new File(extra, "imp.f90").toPath(), "subroutine imp\nend\n");
        Files.writeString(new File(extra, "drop.h").toPath(), "int d();\n");
        String out = client(new File(dir, "client"), new GlobalProperties(), Files_.class, src.getPath(), extra.getPath());
        // Expected in order: sub2, renamed from sub, holding dir and c.f90 under its new key;
        // a.f90 with the extended style; b.c excluded; drop.h as data; new.c as cpp; and u.f
        // renamed to u2.f in fixed form.
        assertTrue(out.contains(String.join("\n",
                "src/",
                "  sub2/",
                "    dir/",
                "    sub2\\c.f90 program fortran free Undefined",
                "  a.f90 program fortran extended Undefined",
                "  b.c program c none Excluded",
                "  drop.h data fortran none Undefined",
                "  new.c program cpp none Undefined",
                "  u2.f program fortran fixed Undefined\n")), out);
        // imp.f90, inc.h and old.c were deleted as files and dir2 as a folder, so none may remain
        // on disk.
        for (String gone : new String[]{"imp.f90", "inc.h", "old.c", "sub2/dir2"})
            assertFalse(new File(src, gone).exists(), gone);
        assertTrue(new File(src, "sub2/dir").isDirectory());
        assertTrue(new File(src, "u2.f").exists());
    }

    /**
     * Opens a.f90, appends a line, then uses Ctrl+H to bring up search and replace.
     */
    public static class Editor {
        public static void main(String[] args) throws Exception {
            File src = new File(args[0]);
            Global.Init(new String[0]);
            done(run(PassCode.OpenCurrentProject, src));
            // The open pass is queued with Gui.later rather than run and done, and the editor is
            // awaited through HasFile instead.
            Gui.later(() -> Global.mainModule.getPass(PassCode.OpenCurrentFile).Do(project().db.files.get("a.f90")));
            var editor = Gui.waitFor(() -> Global.mainModule.HasFile() ? Global.mainModule.getFile().form.getEditor() : null);
            Gui.edt(() -> {
                // The caret goes to the end of the document, so the appended text follows the
                // file's last line.
                editor.setCaretPosition(editor.getDocument().getLength());
                editor.replaceSelection("! edited\n");
                // A key-pressed event for H with Ctrl held opens the dialog that is looked up next
                // by its title.
                editor.dispatchEvent(new KeyEvent(editor, KeyEvent.KEY_PRESSED, 0, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_H, 'h'));
            });
            JDialog search = Gui.dialog("Поиск и замена");
            // Index 0 takes the text to find and index 1 the replacement. Only one line matches,
            // so the label is expected to report 1.
            type(search, 0, "print *, 1");
            type(search, 1, "print *, 2");
            Gui.edt(() -> Gui.button(search, "Заменить всё").doClick());
            System.out.println("replace: " + Gui.edt(() -> Gui.find(search, JLabel.class, l -> l.getText().startsWith("Заменено")).getText()));
            // The test then reads a.f90 from disk and expects both the appended line and the
            // replacement in it.
            done(run(PassCode.CloseCurrentFile));
            Global.FinishApplication();
        }
    }

    @Test @Timeout(180)
    void editSaveAndReplaceInAFile(@TempDir File dir) throws Exception {
        File src = makeProject(new File(dir, "src"));
        String out = client(new File(dir, "client"), new GlobalProperties(), Editor.class, src.getPath());
        assertTrue(out.contains("replace: Заменено: 1\n"), out);
        // Expected content: the print line with 2 in place of 1, and the appended line after the
        // original last line.
        assertEquals("program a\n  print *, 2\nend program a\n! edited\n", Files.readString(new File(src, "a.f90").toPath()));
    }
}
