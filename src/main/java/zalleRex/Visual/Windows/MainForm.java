/*
 * Builds the application's main window: a menu bar above a tabbed pane whose four tabs hold, by
 * fixed index, the welcome or project view (0), feedback (1), the test library (2) and testing
 * (3). The constructor fills the tabs once, and ShowProject and ShowNoProject later swap only tab
 * 0, saving and restoring the selected index around the swap. The focus and enable calls address
 * tabs by these same indexes, so the insertion order must not change. On close, the current
 * project is closed, each panel's splitter layout and the stored credentials are saved, and
 * Global.FinishApplication runs last.
 */
package zalleRex.Visual.Windows;

import Common.MainModule_;
import Common.Utils.Utils_;
import Common.Visual.Controls.TabToolBar;
import Common.Visual.FormWithSplitters;
import Common.Visual.Windows.Form;

import zalleRex.Global;
import zalleRex.Passes.PassCode;
import zalleRex.TestingSystem.Common.Group.Group;
import zalleRex.TestingSystem.Common.Test.Test;
import zalleRex.Visual.Interface.CallbackWindow;
import zalleRex.Visual.Interface.ProjectWindow;
import zalleRex.Visual.Interface.TestingWindow;
import zalleRex.Visual.Interface.TestsWindow;
import zalleRex.Visual.Menus.MainMenuBar.MainMenuBar;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class MainForm extends Form implements MainWindow {
    private final WelcomeForm welcomeForm;
    /**
     * Selected tab index remembered across a swap of tab 0; starts at 0.
     */
    int global_index;
    MainMenuBar mainMenuBar;

    private ProjectForm projectForm;
    private CallbackForm callbackForm;
    private TestsForm testsForm;
    private TestingForm testingForm;

    private JPanel Content;
    private JTabbedPane globalTabs;
    private JPanel mainPanel;


    public MainForm() {
        // Must run first: it creates Content, mainPanel and globalTabs, which every following step
        // uses.
        $$$setupUI$$$();
        welcomeForm = new WelcomeForm();
        global_index = 0;

        // The menu bar is assigned here, before ShowUpdatesIcon calls into it.
        mainPanel.add(mainMenuBar = new MainMenuBar(), BorderLayout.NORTH);

        // Tabs are inserted in index order 0 to 3, because insertTab needs an index no greater
        // than the current tab count, and the Focus methods rely on these positions.
        InstallWelcomePanel();
        InstallCallbackPanel();
        InstallTestsPanel();
        InstallTestingPanel();
        ShowUpdatesIcon();

    }
    protected JPanel getMainPanel() {
        return Content;
    }

    public String getFormKey() {
        return "Main";
    }
    public String getIconPath() {
        return "/icons/Sapfor.png";
    }

    public String getWTitleText() { return "Visual Sapfor 3.0"; }
    public String getUTitleText() { return "Visual Sapfor 3.0"; }

    @Override
    public void AfterClose() {
        // The project is closed before any state is saved, and FinishApplication is called only
        // after every save.
        Global.mainModule.getPass(PassCode.CloseCurrentProject).Do();
        // The versions and debug windows may be absent, so they are null-checked; the cast treats
        // them as FormWithSplitters.
        if (Global.mainModule.getUI().getVersionsWindow() != null) ((FormWithSplitters)Global.mainModule.getUI().getVersionsWindow()).SaveSplitters();
        SaveCallbackPanel();
        SaveTestsPanel();
        SaveTestingPanel();
        if (Global.mainModule.getUI().getDebugWindow() != null) ((FormWithSplitters)Global.mainModule.getUI().getDebugWindow()).SaveSplitters();
        Global.mainModule.getDb().SaveCredentials();
        Global.FinishApplication();
    }

    //region Вкладки
    private void InstallWelcomePanel() {
        globalTabs.insertTab("Начало работы", null, welcomeForm.content, "Для начала работы откройте проект с помощью верхней панели инструментов, или перетащите его сюда", 0);
    }

    private void InstallProjectPanel() {
        // Tab 0 gets an empty title because the TabToolBar set below becomes the visible header,
        // showing the project name with a close action bound to CloseCurrentProject; a left click
        // on it selects the tab.
        globalTabs.insertTab("", null, (projectForm = new ProjectForm()).content, Global.mainModule.getProject().description, 0);
        globalTabs.setTabComponentAt(0, new TabToolBar("Проект: " + Global.mainModule.getProject().name, PassCode.CloseCurrentProject){
            @Override
            public void leftMouseAction() {
                globalTabs.setSelectedIndex(0);
            }
        });
    }
    private void RemoveProjectPanel() {
        // Removes whatever occupies tab 0, welcome or project; splitters are saved only when a
        // project form exists, and the reference is cleared so getProjectWindow returns null.
        globalTabs.removeTabAt(0);
        if (projectForm != null) {
            projectForm.SaveSplitters();
            projectForm = null;
        }
    }

    private void InstallCallbackPanel() {
        globalTabs.insertTab("Обратная связь", Common.Utils.Utils_.getIcon("/icons/Bug.png"), (callbackForm = new CallbackForm()).getContent(), "Журнал ошибок и связь с разработчиками", 1);
    }
    private void SaveCallbackPanel() {
        // Each Save*Panel method saves the splitters and then drops the form reference, so a
        // second call does nothing.
        if (callbackForm != null) {
            callbackForm.SaveSplitters();
            callbackForm = null;
        }
    }

    private void InstallTestsPanel() {
        globalTabs.insertTab("Тесты", Common.Utils.Utils_.getIcon("/Common/icons/Library.png"), (testsForm = new TestsForm()).getContent(), "Библиотека тестов на сервере", 2);
    }
    private void SaveTestsPanel() {
        if (testsForm != null) {
            testsForm.SaveSplitters();
            testsForm = null;
        }
    }

    private void InstallTestingPanel() {
        testingForm = new TestingForm();
        globalTabs.insertTab("Тестирование", Common.Utils.Utils_.getIcon("/icons/Session.png"), testingForm.getContent(), "Система тестирования", 3);
    }
    /**
     * Counts tests across the groups selected in the group list: per group, the checked tests if
     * any are checked, otherwise all of its tests. For example, a group with 5 tests and 2 checked
     * adds 2, and with none checked it adds 5. The total becomes the title of tab 2.
     */
    public void ShowCheckedTestsCount() {
        int res = 0;
        for (Group group : Global.testingServer.db.groups.getUI().getSelectedItems()) {
            Vector<Test> selected_tests = new Vector<>();
            Vector<Test> group_tests = new Vector<>();
            for (Test test : Global.testingServer.db.tests.Data.values()) {
                if (test.group_id == group.id) {
                    if (test.isSelected()) selected_tests.add(test);
                    else group_tests.add(test);
                }
            }
            if (selected_tests.isEmpty()) res += group_tests.size();
            else res += selected_tests.size();
        }
        globalTabs.setTitleAt(2, "Тесты: " + res);
    }
    private void SaveTestingPanel() {
        if (testingForm != null) {
            testingForm.SaveSplitters();
            testingForm = null;
        }
    }

    private void saveGlobalTab() {
        // Paired with restoreGlobalTab: removing and reinserting tab 0 can move the selection, so
        // the index is put back afterwards.
        global_index = globalTabs.getSelectedIndex();
    }
    private void restoreGlobalTab() {
        globalTabs.setSelectedIndex(global_index);
    }
    //endregion

    //region Окна

    public ProjectWindow getProjectWindow() {
        // Null while no project tab is shown.
        return projectForm;
    }
    public CallbackWindow getCallbackWindow() {
        return callbackForm;
    }
    public TestsWindow getTestsWindow() {
        return testsForm;
    }
    public void ShowUpdatesIcon() {
        mainMenuBar.ShowUpdatesIcon();
    }

    //endregion

    public void FocusProject() {
        globalTabs.setSelectedIndex(0);
    }
    public void FocusCallback() {
        globalTabs.setSelectedIndex(1);
    }
    public void FocusTests() {
        globalTabs.setSelectedIndex(2);
    }
    public void FocusTesting() {
        globalTabs.setSelectedIndex(3);
    }

    /**
     * Enables or disables the tests and testing tabs together.
     */
    public void SwitchTestingTabs(boolean flag) {
        globalTabs.setEnabledAt(2, flag);
        globalTabs.setEnabledAt(3, flag);
    }
    public TestingWindow getTestingWindow() {
        return testingForm;
    }

    public void Show() {
        // The callback and tests windows are used without a null check and the testing window with
        // one; the form is pushed on the window stack before the base Show runs.
        getCallbackWindow().ShowAll();
        getTestsWindow().ShowAll();
        if (getTestingWindow() != null) getTestingWindow().ShowAll();
        MainModule_.instance.getUI().windowsStack.push(this);
        super.Show();
    }
    public void ShowProject() {
        saveGlobalTab();
        RemoveProjectPanel();
        InstallProjectPanel();
        restoreGlobalTab();

        // Drops the debug window's compilation-task comparison each time a project tab is
        // installed.
        Global.mainModule.getUI().getDebugWindow().DropCompilationTasksComparison();
        mainMenuBar.ShowProject(true);
    }
    public void ShowNoProject() {
        saveGlobalTab();
        RemoveProjectPanel();
        InstallWelcomePanel();
        restoreGlobalTab();
        mainMenuBar.ShowProject(false);
    }

    /**
     * Method generated by IntelliJ IDEA GUI Designer
     *
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        final JPanel panel1 = new JPanel();
        panel1.setLayout(new BorderLayout(0, 0));
        panel1.setMinimumSize(new Dimension(-1, -1));
        panel1.setPreferredSize(new Dimension(-1, -1));
        // Content is the outer panel returned by getMainPanel and $$$getRootComponent$$$;
        // mainPanel inside it holds the menu bar (north, added by the constructor) and the tabs
        // (center).
        Content = panel1;
        mainPanel = new JPanel();
        mainPanel.setLayout(new BorderLayout(0, 0));
        panel1.add(mainPanel, BorderLayout.CENTER);
        globalTabs = new JTabbedPane();
        mainPanel.add(globalTabs, BorderLayout.CENTER);
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return Content;
    }
}
