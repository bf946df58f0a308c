/*
 * Shows modal message, warning and question boxes and offers a few small Swing helpers. Every box
 * is parented to the window on top of the UI module's window stack. When there is no UI or no open
 * window, the box gets a null parent instead. The Warning and Question boxes return the user's
 * choice as a boolean.
 */
package Common.Visual;

import Common.MainModule_;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeListener;
import javax.swing.text.DefaultFormatter;

/**
 * Modal message boxes parented to the front window, plus small Swing helpers.
 */
public class UI {

    /**
     * True only when the main module exists and reports a UI, so the message boxes can be called
     * before the UI is built or in a process without one.
     */
    public static boolean isActive() {
        return MainModule_.instance != null && MainModule_.instance.hasUI();
    }

    /**
     * The window on top of the UI module's stack, or null when there is none.
     */
    static Component getFrontWindow() {
        // isActive is checked first so that getUI is never reached without a UI. With a null
        // parent, JOptionPane places the box relative to a default frame instead of an application
        // window.
        return (isActive() && !MainModule_.instance.getUI().windowsStack.isEmpty()) ?
                MainModule_.instance.getUI().windowsStack.peek() : null;
    }

    /**
     * Without revalidate the layout keeps the old sizes, and without repaint the removed
     * components stay drawn until the next paint.
     */
    public static void Clear(java.awt.Container c) {
        c.removeAll();
        c.revalidate();
        c.repaint();
    }

    public static void Info(String message) {
        JOptionPane.showMessageDialog(getFrontWindow(), message, "Сообщение", JOptionPane.INFORMATION_MESSAGE);
    }

    public static void Error(String message) {
        JOptionPane.showMessageDialog(getFrontWindow(), message, "Ошибка", JOptionPane.ERROR_MESSAGE);
    }

    /**
     * True when the user presses OK.
     */
    public static boolean Warning(String message) {
        return JOptionPane.showConfirmDialog(getFrontWindow(), message, "Внимание",
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.OK_OPTION;
    }

    /**
     * The question mark is appended here. True when the user answers Yes.
     */
    public static boolean Question(String message) {
        // A message "Delete the file" is shown as "Delete the file?". Closing the box with its
        // window button counts as No.
        return JOptionPane.showConfirmDialog(getFrontWindow(), message + "?", "Вопрос",
                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION;
    }

    /**
     * Selects the first item equal to value; leaves the selection alone when there is none.
     */
    public static void TrySelect(JComboBox box, Object value) {
        for (int i = 0; i < box.getItemCount(); i++) {
            // Items are compared with equals on the item, so a value of another type, or one that
            // equals nothing, leaves the selection unchanged.
            if (box.getItemAt(i).equals(value)) {
                box.setSelectedIndex(i);
                return;
            }
        }
    }

    /**
     * The editor commits every valid edit, so the listener also fires while the user types.
     */
    public static void MakeSpinnerRapid(JSpinner spinner, ChangeListener listener) {
        // The spinner must use a JSpinner.DefaultEditor whose text field has a DefaultFormatter;
        // otherwise the casts throw ClassCastException.
        JFormattedTextField field = ((JSpinner.DefaultEditor) spinner.getEditor()).getTextField();
        ((DefaultFormatter) field.getFormatter()).setCommitsOnValidEdit(true);
        spinner.addChangeListener(listener);
    }

    /**
     * Tabs from index from on take their tooltip as title when show is true, else an empty title.
     */
    public static void ShowTabsNames(JTabbedPane tabs, int from, boolean show) {
        // With from = 1, tab 0 keeps its title. The tooltip holds the name, so hiding titles with
        // show false and showing them again with show true restores them.
        for (int i = from; i < tabs.getTabCount(); i++)
            tabs.setTitleAt(i, show ? tabs.getToolTipTextAt(i) : "");
    }
}
