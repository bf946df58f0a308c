/*
 * Builds a modal dialog from a fields class. ShowDialog runs Init, then InitFields, and then wraps
 * the content with OK and Cancel. It pushes the dialog on the UI window stack and blocks in
 * setVisible until the dialog closes. OK clears Log and calls validateFields. An empty Log leads
 * to ProcessResult and a close that counts as accepted. Otherwise the problems are shown and the
 * dialog stays open. Cancel and the window close button both go through onCancel and Close.
 */
package Common.Visual.Windows.Dialog;

import Common.MainModule_;
import Common.Utils.TextLog;
import Common.Utils.Utils_;
import Common.Visual.SavedForm;
import Common.Visual.UI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Stack;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Modal dialog with OK and Cancel around the content of a fields class. Result holds what the
 * dialog produced; ShowDialog returns true only when OK passed validation.
 */
public class Dialog<T, F extends DialogFields> extends JDialog implements SavedForm {
    public F fields;
    public T Result = null;
    protected TextLog Log = new TextLog();
    protected String title_text = "";
    protected Component content;
    protected JButton btnOK = new JButton("ОК");
    private JButton btnCancel = new JButton("Отмена");
    private boolean accepted = false;
    private boolean closed = false;

    public Dialog(Class<F> fieldsClass) {
        // The owner is fixed when the dialog is built: the window on top of the stack at that
        // moment.
        super(getFrontWindow(), ModalityType.APPLICATION_MODAL);
        try {
            // The fields class needs a public no-argument constructor.
            fields = fieldsClass.newInstance();
        } catch (Exception e) {
            Utils_.MainLog.PrintException(e);
        }
        content = fields.getContent();
        btnOK.addActionListener(e -> onOK());
        btnCancel.addActionListener(e -> onCancel());
        // The close button goes through onCancel, so window parameters are saved and the result
        // counts as not accepted.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                onCancel();
            }
        });
    }

    /**
     * The window on top of the UI's stack, or null when the stack is empty; parent of dialogs and choosers.
     */
    static Window getFrontWindow() {
        // Needs MainModule_.instance with a UI; unlike UI.getFrontWindow, nothing here checks for
        // that.
        Stack<Window> stack = MainModule_.instance.getUI().windowsStack;
        return stack.isEmpty() ? null : stack.peek();
    }

    public boolean ShowDialog(String title, Object... params) {
        title_text = title;
        setTitle(title);
        // Both flags are reset so that showing the same dialog again starts afresh.
        accepted = false;
        closed = false;
        // Init comes before InitFields, so InitFields can rely on what Init set, such as the
        // Result or the items.
        Init(params);
        InitFields();
        // Init may already have cancelled (e.g. a failed remote listing).
        if (!closed) {
            JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            buttons.add(btnOK);
            buttons.add(btnCancel);
            JPanel main = new JPanel(new BorderLayout());
            // Subclasses that return false from NeedsScroll put the content in the center
            // directly, with no scroll pane around it.
            main.add(NeedsScroll() ? new JScrollPane(content) : content, BorderLayout.CENTER);
            main.add(buttons, BorderLayout.SOUTH);
            setContentPane(main);
            getRootPane().setDefaultButton(btnOK);
            LoadWindowParameters();
            // Centering happens only when getFormKey gives null; otherwise the location is left to
            // LoadWindowParameters.
            if (getFormKey() == null) setLocationRelativeTo(getOwner());
            Stack<Window> stack = MainModule_.instance.getUI().windowsStack;
            // Pushed before setVisible, so dialogs, message boxes and file choosers opened from
            // inside this dialog take it as their parent.
            stack.push(this);
            try {
                // setVisible blocks here because the dialog is modal, and returns after Close
                // hides it. The finally block pops the dialog even if showing it throws.
                setVisible(true);
            } finally {
                stack.remove(this);
            }
        }
        // Only onOK sets accepted, so it is true only after validation passed and ProcessResult
        // ran.
        return accepted;
    }

    public void Init(Object... params) {
    }

    public void InitFields() {
    }

    public boolean NeedsScroll() {
        return true;
    }

    /**
     * Writes every problem to Log; a non-empty Log keeps the dialog open.
     */
    public void validateFields() {
    }

    public void ProcessResult() {
    }

    private void onOK() {
        // Clearing first keeps problems from an earlier press of OK out of this check.
        Log.Clear();
        validateFields();
        if (Log.isEmpty()) {
            ProcessResult();
            accepted = true;
            Close();
        } else UI.Error(Log.toString());
    }

    public void onCancel() {
        accepted = false;
        Close();
    }

    private void Close() {
        closed = true;
        // Saved only while visible, so a cancel issued inside Init, before the window was ever
        // shown, does not overwrite stored parameters.
        if (isVisible()) SaveWindowParameters();
        setVisible(false);
        dispose();
    }

    @Override
    public int getDefaultWidth() {
        return 450;
    }

    @Override
    public int getDefaultHeight() {
        return 300;
    }
}
