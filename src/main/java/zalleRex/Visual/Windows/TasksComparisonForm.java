/*
 * Keeps one TasksComparisonState shared by a master pane and its slave. Only the master builds a
 * toolbar button per state. A press writes the state into both panes, then runs the inherited
 * compare pass or show pass. Each concrete pane turns the state into its text through
 * getTextByTab.
 */
package zalleRex.Visual.Windows;

import Common.Visual.Controls.MenuBarButton;

/**
 * Pane that shows or compares one text of two tasks. A toolbar button per text kind sets status
 * on both panes and shows the texts again (compares them when both panes hold a task).
 */
public abstract class TasksComparisonForm<T> extends ComparisonForm<T> {
    protected TasksComparisonState status = TasksComparisonState.RunOutput;

    public TasksComparisonForm(Class<T> objectClass_in, ComparisonForm<T> slave_in) {
        super(objectClass_in, slave_in);
        if (isMaster()) {
            // The buttons sit after the object name and the apply/close buttons.
            int i = 3;
            for (TasksComparisonState state : TasksComparisonState.values()) {
                MenuBarButton button = new MenuBarButton();
                button.setIcon("/icons/" + state.toString() + ".png");
                button.setToolTipText(state.getDescription());
                // Each lambda captures its own constant, so every button selects the state it was
                // made for.
                button.addActionListener(e -> SelectStatus(state));
                tools.add(button, i++);
            }
        }
    }

    private TasksComparisonForm<T> getSlave() {
        return (TasksComparisonForm<T>) slave;
    }

    private void SelectStatus(TasksComparisonState status_in) {
        status = status_in;
        getSlave().status = status_in;
        // Compares only when both panes hold a task; otherwise the show pass is told whether at
        // least one of them does.
        if (isReady() && getSlave().isReady())
            DoComparePass(true);
        else
            DoShowPass(isReady() || getSlave().isReady());
    }

    protected abstract String getTextByTab();

    @Override
    protected String getText() {
        // With no object the pane shows an empty text, so getTextByTab is only reached with object
        // set.
        return object == null ? "" : getTextByTab();
    }
}
