/*
 * Shows a modal progress window while a pass runs. The progress bar runs in indeterminate mode,
 * and two labels show messages sent by the pass. Both the stop button and the window's close
 * button call the pass's Interrupt. The window does not close by itself; closing it is left to the
 * pass. The message methods may be called from any thread, because the label updates are handed
 * over to the Swing event thread.
 */
package Common.Visual.Windows;

import Common.MainModule_;
import Common.Passes.Pass;
import Common.Utils.Utils_;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Stack;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Modal progress window of a running pass: the two message lines of PassFields and a stop
 * button that interrupts the pass. The pass closes it when its body ends.
 */
public class PassForm extends JDialog {
    public PassFields fields = new PassFields();

    public PassForm(Pass pass) {
        // The owner is the top window of the UI stack when the form is built, and the title is the
        // pass's description.
        super(getFrontWindow(), pass.getDescription(), ModalityType.APPLICATION_MODAL);
        fields.ProgressBar.setStringPainted(false);
        // Indeterminate mode with no painted text shows activity without a percentage.
        fields.ProgressBar.setIndeterminate(true);

        JButton stop = new JButton("Прервать");
        stop.addActionListener(e -> Interrupt(pass));
        JPanel buttons = new JPanel();
        buttons.add(stop);

        getContentPane().add(fields.getContent(), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);

        // Closing the window means stopping the pass; it disappears when the body ends.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                Interrupt(pass);
            }
        });
        // The size is fixed here and nothing is loaded from saved window parameters, unlike
        // Dialog.
        setSize(500, 220);
        setLocationRelativeTo(getOwner());
    }

    private static Window getFrontWindow() {
        Stack<Window> stack = MainModule_.instance.getUI().windowsStack;
        return stack.isEmpty() ? null : stack.peek();
    }

    /**
     * Failures of Interrupt are logged instead of being thrown into the Swing event thread.
     */
    private static void Interrupt(Pass pass) {
        try {
            pass.Interrupt();
        } catch (Exception ex) {
            Utils_.MainLog.PrintException(ex);
        }
    }

    public void ShowMessage1(String message) {
        // Passes call this from their own thread, and invokeLater moves the setText onto the event
        // thread.
        SwingUtilities.invokeLater(() -> fields.Label1.setText(message));
    }

    public void ShowMessage2(String message) {
        SwingUtilities.invokeLater(() -> fields.Label2.setText(message));
    }
}
