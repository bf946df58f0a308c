/*
 * Builds the tests tab as a horizontal split, mounts the testing server's groups and tests tables
 * into its two halves once, and on ShowAll asks both tables to redraw their contents.
 */
package zalleRex.Visual.Windows;

import Common.Visual.FormWithSplitters;

import zalleRex.Global;
import zalleRex.Visual.Interface.TestsWindow;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * The "Тесты" tab: the groups of the testing server on the left, the tests of the current group
 * on the right.
 */
public class TestsForm implements FormWithSplitters, TestsWindow {
    private final JPanel content;
    private final JPanel groupsPanel;
    private final JPanel testsPanel;
    public JSplitPane SC91;

    public TestsForm() {
        content = new JPanel(new BorderLayout());
        groupsPanel = new JPanel(new BorderLayout());
        testsPanel = new JPanel(new BorderLayout());
        SC91 = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, groupsPanel, testsPanel);
        SC91.setDividerLocation(500);
        SC91.setDividerSize(3);
        content.add(SC91, BorderLayout.CENTER);
        // Runs after SC91 exists and its 500-pixel default is set, so whatever LoadSplitters
        // applies comes after that default.
        LoadSplitters();
        // Mounting happens only here; ShowAll later refreshes the same mounted views.
        Global.testingServer.db.groups.mountUI(groupsPanel);
        Global.testingServer.db.tests.mountUI(testsPanel);
    }

    @Override
    public JPanel getContent() {
        return content;
    }

    @Override
    public void ShowAll() {
        Global.testingServer.db.groups.ShowUI();
        Global.testingServer.db.tests.ShowUI();
    }
}
