/*
 * Each test builds a project tree with makeVersions, runs one nested main class in the client
 * process, and checks its printed lines and, for deletions, the folders left on disk. The helpers
 * walk the open project's tree from Global.mainModule.getRoot() in preorder on the event thread,
 * where each node's user object is a db_project_info. They select a version either through the
 * tree's SelectNode or by dispatching a mouse click on its row. The Settings test runs the client
 * twice over the same client folder, so the second run sees what the first stored.
 */
package zalleRex;

import Common.Visual.Gui;
import Common.Visual.Trees.StyledTree;

import zalleRex.GlobalData.GlobalDatabase;
import zalleRex.GlobalData.Settings.SettingName;
import zalleRex.Passes.PassCode;
import zalleRex.ProjectData.Project.db_project_info;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JTabbedPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.fife.ui.rtextarea.RTextArea;

import static zalleRex.ClientSteps.*;
import static org.junit.jupiter.api.Assertions.*;

/**
 * Versions, settings, profiles and screenshots, in the desktop client run as its own process.
 */
class VersionsTest {
    /**
     * extra is pasted before the last line and must end with a newline, e.g. main(2, "  print *,
     * i*2\n") gives "i = 2" followed by two print lines.
     */
    static String main(int i, String extra) {
        return "program p\n  integer :: i\n  i = " + i + "\n  print *, i\n" + extra + "end program p\n";
    }

    /**
     * A project with the versions v1 (with v2 inside it), m1 and m2 (with v3 inside it).
     */
    static File makeVersions(File dir) throws Exception {
        // The empty name stands for the root folder, the project itself; every folder gets
        // db_project_info.data_folder and the same main.f90 with i = 1, and nested names such as
        // v1/v2 sit inside their parent.
        for (String version : new String[]{"", "v1", "v1/v2", "m1", "m2", "m2/v3"}) {
            File home = new File(dir, version);
            new File(home, db_project_info.data_folder).mkdirs();
            Files.writeString(new File(home, "main.f90").toPath(), main(1, ""));
        }
        // v1 alone differs from the root, with i = 2 and an extra print, the difference Compare
        // counts.
        Files.writeString(new File(dir, "v1/main.f90").toPath(), main(2, "  print *, i*2\n"));
        return dir;
    }

    static StyledTree versionsTree() {
        return Global.mainModule.getUI().getVersionsWindow().getVersionsForm().getTree();
    }

    /**
     * The root comes first and each version ahead of its children, e.g. "proj m1 m2 v3 v1 v2",
     * where v3 follows m2, the folder holding it; the text is gathered on the event thread and
     * printed after.
     */
    static void printVersions(String step) throws Exception {
        StringBuilder res = new StringBuilder(step + ":");
        Gui.edt(() -> {
            for (TreeNode node : Collections.list(Global.mainModule.getRoot().node.preorderEnumeration()))
                res.append(" ").append(((db_project_info) ((DefaultMutableTreeNode) node).getUserObject()).name);
        });
        System.out.println(res);
    }

    /**
     * The same preorder walk returns the first version with that name, or null; callers use its
     * node at once, so the name must be in the tree.
     */
    static db_project_info version(String name) throws Exception {
        return Gui.edt(() -> {
            for (TreeNode node : Collections.list(Global.mainModule.getRoot().node.preorderEnumeration()))
                if (((db_project_info) ((DefaultMutableTreeNode) node).getUserObject()).name.equals(name))
                    return (db_project_info) ((DefaultMutableTreeNode) node).getUserObject();
            return null;
        });
    }

    static void selectVersion(String name) throws Exception {
        db_project_info version = version(name);
        Gui.edt(() -> versionsTree().SelectNode(version.node));
    }

    /**
     * Clicks the row of the version in the versions tree with the mouse, its folder opened first.
     */
    static void clickVersion(String name) throws Exception {
        // makeVisible opens the parent folders so getPathBounds gives the row's rectangle; a press
        // with BUTTON1_DOWN_MASK and a release without it, both five pixels inside the row, make
        // one left click.
        TreePath path = new TreePath(version(name).node.getPath());
        Gui.edt(() -> {
            versionsTree().makeVisible(path);
            Rectangle row = versionsTree().getPathBounds(path);
            versionsTree().dispatchEvent(new MouseEvent(versionsTree(), MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK,
                    row.x + 5, row.y + 5, 1, false, MouseEvent.BUTTON1));
            versionsTree().dispatchEvent(new MouseEvent(versionsTree(), MouseEvent.MOUSE_RELEASED, 0, 0,
                    row.x + 5, row.y + 5, 1, false, MouseEvent.BUTTON1));
        });
    }

    /**
     * The two buttons with the tooltip "Назначить объект для сравнения" are stored in the order
     * the search meets them; the predicate returns false so every component is visited, and a
     * third such button would overflow the array. v1 is assigned to the first, the root project to
     * the second.
     */
    public static class Compare {
        public static void main(String[] args) throws Exception {
            Global.Init(new String[0]);
            done(run(PassCode.OpenCurrentProject, new File(args[0])));
            printVersions("versions");
            // Lines are matched across the two texts only with this setting on.
            done(run(PassCode.UpdateSetting, SettingName.ComparsionDiffMergeOn, "1"));
            Container versions = Global.mainModule.getUI().getVersionsWindow().getContent();
            AbstractButton[] apply = new AbstractButton[2];
            int[] n = {0};
            Gui.edt(() -> Gui.find(versions, AbstractButton.class, b -> {
                if ("Назначить объект для сравнения".equals(b.getToolTipText())) apply[n[0]++] = b;
                return false;
            }));
            selectVersion("v1");
            Gui.edt(() -> apply[0].doClick());
            selectVersion("proj");
            Gui.edt(() -> apply[1].doClick());
            // Highlights are summed over every RTextArea in the versions window, so both sides of
            // the comparison count toward the 3 the test expects.
            Gui.edt(() -> {
                int[] highlights = {0};
                Gui.find(versions, RTextArea.class, editor -> {
                    highlights[0] += editor.getHighlighter().getHighlights().length;
                    return false;
                });
                System.out.println("highlighted lines: " + highlights[0]);
            });
            Global.FinishApplication();
        }
    }

    @Test @Timeout(180)
    void browseAndCompareVersions(@TempDir File dir) throws Exception {
        File proj = makeVersions(new File(dir, "proj"));
        String out = client(new File(dir, "client"), new GlobalProperties(), Compare.class, proj.getPath());
        assertTrue(out.contains("versions: proj m1 m2 v3 v1 v2\n"), out);
        // i = 2 against i = 1 is one changed line on each side, the print added to v1 one more.
        assertTrue(out.contains("highlighted lines: 3\n"), out);
    }

    /**
     * DeleteLonelyM removes m1 but keeps m2, which holds v3; v2 then goes after a confirmation,
     * and with mass mode on v1 and v3 are clicked and deleted together, leaving "proj m2".
     */
    public static class Delete {
        public static void main(String[] args) throws Exception {
            Global.Init(new String[0]);
            done(run(PassCode.OpenCurrentProject, new File(args[0])));
            done(run(PassCode.DeleteLonelyM));
            printVersions("stray m copies deleted");
            selectVersion("v2");
            // The run is not awaited: pressing OK in "Внимание" lets the deletion go on, and the
            // tree is printed after the press.
            run(PassCode.DeleteVersion);
            Gui.press("Внимание", "OK");
            printVersions("version deleted");
            click("Массовый режим работы с версиями");
            // The clicks on v1 and v3 come only once Global.versions_multiselection reads true.
            Gui.waitFor(() -> Global.versions_multiselection);
            clickVersion("v1");
            clickVersion("v3");
            run(PassCode.DeleteSelectedVersions);
            Gui.press("Внимание", "OK");
            printVersions("selected deleted");
            Global.FinishApplication();
        }
    }

    @Test @Timeout(180)
    void deleteVersions(@TempDir File dir) throws Exception {
        File proj = makeVersions(new File(dir, "proj"));
        String out = client(new File(dir, "client"), new GlobalProperties(), Delete.class, proj.getPath());
        for (String line : new String[]{"stray m copies deleted: proj m2 v3 v1 v2\n", "version deleted: proj m2 v3 v1\n",
                "selected deleted: proj m2\n"})
            assertTrue(out.contains(line), line + out);
        // The deleted versions' folders must be gone from disk while m2 and its main.f90 stay.
        for (String gone : new String[]{"m1", "v1", "m2/v3"})
            assertFalse(new File(proj, gone).exists(), gone);
        assertTrue(new File(proj, "m2/main.f90").exists());
    }

    /**
     * Prints the name of the project's arrays tab, and when asked turns the full tab names off from
     * the settings menu and prints it again.
     */
    public static class Settings {
        public static void main(String[] args) throws Exception {
            Global.Init(new String[0]);
            done(run(PassCode.OpenCurrentProject, new File(args[0])));
            // The pane taken is the first tabbed pane with more than five tabs; its tab 1 reads
            // "Массивы" with full names on and is empty with them off.
            JTabbedPane tabs = Gui.edt(() -> Gui.find((Container) Global.mainModule.getUI().getMainWindow(), JTabbedPane.class,
                    t -> t.getTabCount() > 5));
            System.out.println("tab: [" + Gui.edt(() -> tabs.getTitleAt(1)) + "]");
            if (args.length > 1) {
                click("Настройки");
                click("Отображение");
                click("Показывать полные названия вкладок");
                // The title is printed again only after ShowFullTabsNames reads false.
                Gui.waitFor(() -> !Global.mainModule.getDb().settings.get(SettingName.ShowFullTabsNames).toBoolean());
                System.out.println("changed, tab: [" + Gui.edt(() -> tabs.getTitleAt(1)) + "]");
            }
            Global.FinishApplication();
        }
    }

    @Test @Timeout(180)
    void aSettingIsKeptAndFollowed(@TempDir File dir) throws Exception {
        File proj = makeVersions(new File(dir, "proj"));
        String first = client(new File(dir, "client"), new GlobalProperties(), Settings.class, proj.getPath(), "change");
        assertTrue(first.contains("tab: [Массивы]\nchanged, tab: []\n"), first);
        // The second run reuses the same client folder and passes no second argument, so the empty
        // title shows the setting stored by the first run.
        String again = client(new File(dir, "client"), new GlobalProperties(), Settings.class, proj.getPath());
        assertTrue(again.contains("tab: []\n"), again);
    }

    /**
     * Value is the setting's raw string; the callers compare it with "0" and "1".
     */
    static String precompilation() {
        return Global.mainModule.getDb().settings.get(SettingName.Precompilation).Value;
    }

    /**
     * No project is opened. A profile is saved while precompilation is "0", precompilation is
     * switched on through the menu, and applying the saved profile must bring it back to "0";
     * deleting the profile must also leave sapforProfilesSettings empty.
     */
    public static class Profiles {
        public static void main(String[] args) throws Exception {
            Global.Init(new String[0]);
            GlobalDatabase db = Global.mainModule.getDb();
            click("Настройки");
            click("Профили настроек SAPFOR...");
            click("Сохранить профиль");
            type(Gui.dialog("профиль: добавление"), 0, "prof1");
            Gui.press("профиль: добавление", "ОК");
            Gui.press("Профили настроек SAPFOR", "ОК");
            System.out.println("saved: " + db.sapforProfiles.getFirstRecord().description + " " + precompilation());

            click("Настройки");
            click("Сборка");
            click("Предварительная компиляция");
            Gui.waitFor(() -> precompilation().equals("1"));
            click("Настройки");
            click("Профили настроек SAPFOR...");
            Gui.dialog("Профили настроек SAPFOR");
            // The first profile is made current by its primary key while the profiles dialog is
            // open, so "Применить профиль" acts on prof1.
            Gui.edt(() -> db.sapforProfiles.getUI().SetCurrentByPK(db.sapforProfiles.getFirstRecord().getPK()));
            click("Применить профиль");
            Gui.press("Вопрос", "Yes");
            Gui.waitFor(() -> precompilation().equals("0"));
            System.out.println("applied: " + precompilation());
            click("Удалить профиль");
            Gui.press("Внимание", "OK");
            Gui.waitFor(() -> db.sapforProfiles.size() == 0);
            System.out.println("deleted: " + db.sapforProfiles.size() + " " + db.sapforProfilesSettings.size());
            Gui.press("Профили настроек SAPFOR", "ОК");
            Global.FinishApplication();
        }
    }

    @Test @Timeout(180)
    void saveApplyAndDeleteAProfile(@TempDir File dir) throws Exception {
        String out = client(new File(dir, "client"), new GlobalProperties(), Profiles.class);
        for (String line : new String[]{"saved: prof1 0\n", "applied: 0\n", "deleted: 0 0\n"})
            assertTrue(out.contains(line), line + out);
    }

    /**
     * The shot must land in the project's attachments folder and be as wide as the screen the test
     * sees.
     */
    public static class ScreenShot {
        public static void main(String[] args) throws Exception {
            Global.Init(new String[0]);
            done(run(PassCode.OpenCurrentProject, new File(args[0])));
            click("Вложения");
            click("Сделать снимок экрана");
            // The menu item runs the pass on the event thread; this waits for it.
            Gui.waitFor(() -> !Global.mainModule.getProject().getScreenShots().isEmpty());
            // The empty Gui.edt comes after the wait and before the first shot is read.
            Gui.edt(() -> {});
            File shot = Global.mainModule.getProject().getScreenShots().firstElement();
            System.out.println("screenshot: " + shot.getParentFile().getName() + " " + ImageIO.read(shot).getWidth());
            Global.FinishApplication();
        }
    }

    @Test @Timeout(180)
    void screenshotIntoTheAttachments(@TempDir File dir) throws Exception {
        File proj = makeVersions(new File(dir, "proj"));
        String out = client(new File(dir, "client"), new GlobalProperties(), ScreenShot.class, proj.getPath());
        // The width comes from the test's own screen, so the client's shot must span the whole
        // screen width.
        int width = java.awt.Toolkit.getDefaultToolkit().getScreenSize().width;
        assertTrue(out.contains("screenshot: attachments " + width + "\n"), out);
    }
}
