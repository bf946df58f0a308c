/*
 * Runs one user action as a fixed sequence of overridable steps. Do checks canStart, runs the
 * necessary pass and asks for confirmation; then it runs preparation, body and validate, then the
 * done or fail steps, and finally the finish steps. Exceptions are caught per group of steps, so a
 * failing body still leads to performFail and performFinish. The messages collected in Log are
 * shown at the end. Buttons made here all call Do and are kept in controls so they can be shown or
 * hidden together.
 */
package Common.Passes;

import Common.MainModule_;
import Common.Utils.TextLog;
import Common.Utils.Utils_;
import Common.Visual.Controls.MenuBarButton;
import Common.Visual.Controls.PassControl;
import Common.Visual.Controls.PassMenuItem;
import Common.Visual.UI;
import Common.Visual.Windows.PassForm;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

/**
 * An action of the program. Do runs the steps below; subclasses override the steps they need.
 * The show* and Focus* steps and every window run only when a UI is active.
 */
public class Pass<T> {
    /**
     * The object the pass works on; subclasses set it in canStart and read it in the later steps.
     */
    public T target = null;
    protected TextLog Log = new TextLog();
    public Vector<PassControl> controls = new Vector<>();

    /**
     * Set only after the done steps succeed; Reset clears it, and Do clears it again before each
     * start.
     */
    private boolean done = false;
    /**
     * volatile because the worker thread in runBody reads it through ShowMessage1 and ShowMessage2
     * while the event thread sets and clears it.
     */
    private volatile PassForm form = null;

    //--- steps ------------------------------------------------------------------------------------
    protected boolean canStart(Object... args) throws Exception { return true; }
    protected void body() throws Exception {}
    protected void performPreparation() throws Exception {}
    protected void showPreparation() throws Exception {}
    protected boolean validate() { return true; }
    protected void performDone() throws Exception {}
    protected void showDone() throws Exception {}
    protected void performFail() throws Exception {}
    protected void showFail() throws Exception {}
    protected void performFinish() throws Exception {}
    protected void showFinish() throws Exception {}
    protected void FocusBeforeStart() {}
    protected void FocusResult() {}

    /**
     * A pass that must be done before this one, or null.
     */
    protected PassCode_ necessary() { return null; }
    /**
     * True when the necessary pass must run again before every run of this one.
     */
    protected boolean resetsNecessary() { return false; }

    protected boolean needsAnimation() { return false; }
    public boolean needsConfirmations() { return false; }
    public boolean hasStats() { return false; }

    /**
     * The class name must be a pass code constant; passes of other names override this.
     */
    public String getDescription() { return MainModule_.instance.getPassDescription(getClass().getSimpleName()); }
    public String getIconPath() { return null; }
    public String getButtonText() { return getDescription(); }
    public Icon getTabIcon() { return null; }

    /**
     * Called by the stop button of the progress window.
     */
    public void Interrupt() throws Exception {}

    public boolean isDone() { return done; }
    protected void setDone() { done = true; }
    /**
     * Marks the pass as not done, so that it runs again when it is necessary to another.
     */
    public void Reset() { done = false; }

    //--- run --------------------------------------------------------------------------------------
    public boolean Do(Object... args) {
        boolean res = false;
        boolean started = false;
        boolean ui = UI.isActive();
        Log.Clear();
        try {
            // Short-circuit order matters: the necessary pass runs only after canStart succeeds,
            // and the question is asked only after both.
            if (canStart(args) && runNecessary() && confirmStart(ui)) {
                started = true;
                done = false;
                if (ui) FocusBeforeStart();
                performPreparation();
                if (ui) showPreparation();
                runBody(ui);
                // When validate returns false the done steps are skipped, res stays false and the
                // fail steps run without any exception.
                if (validate()) {
                    performDone();
                    if (ui) showDone();
                    setDone();
                    res = true;
                    if (ui && MainModule_.instance.focusPassesResult()) FocusResult();
                }
            }
        } catch (Exception ex) {
            report(ex);
        }
        // The fail and finish steps run only when the pass got past the checks; a refused canStart
        // or a declined question ends the pass with only its log.
        if (started) {
            if (!res) {
                try {
                    performFail();
                    if (ui) showFail();
                } catch (Exception ex) {
                    report(ex);
                }
            }
            try {
                performFinish();
                if (ui) showFinish();
            } catch (Exception ex) {
                report(ex);
            }
            // Usage is counted whether the pass succeeded or failed.
            if (hasStats()) countUse(ui);
        }
        // A non-empty log is shown as information on success and as an error otherwise. With an
        // empty log, the done message appears only when the module asks for it.
        if (ui) {
            if (!Log.isEmpty()) {
                if (res) UI.Info(Log.toString());
                else UI.Error(Log.toString());
            } else if (res && MainModule_.instance.confirmPassesDone())
                UI.Info(getDescription() + ": выполнено");
        }
        return res;
    }

    /**
     * A necessary pass that is already done is reused unless resetsNecessary is true; otherwise it
     * runs now and its result decides. If A's necessary pass is B and B is done, A starts at once;
     * if resetsNecessary is true, B's Do runs again first. B's Do can in turn run its own
     * necessary pass.
     */
    private boolean runNecessary() {
        PassCode_ code = necessary();
        if (code == null) return true;
        Pass pass = MainModule_.instance.getPass(code);
        return (pass.isDone() && !resetsNecessary()) || pass.Do();
    }

    /**
     * Always true without a UI; otherwise the question is asked only when this pass or the module
     * setting requires confirmation.
     */
    private boolean confirmStart(boolean ui) {
        return !ui
                || !(needsConfirmations() || MainModule_.instance.confirmPassesStart())
                || UI.Question("Выполнить " + Utils_.Brackets(getDescription()));
    }

    /**
     * With animation on the event thread, body runs on a worker thread while the modal progress
     * window keeps the UI alive; Do waits for it. Elsewhere body runs on the calling thread.
     */
    private void runBody(boolean ui) throws Exception {
        if (!(ui && needsAnimation() && SwingUtilities.isEventDispatchThread())) {
            body();
            return;
        }
        // A one-element array lets the lambda hand its exception back to this thread.
        Exception[] error = {null};
        form = new PassForm(this);
        // A local copy for the lambda, so the worker disposes this form even after the field is
        // set to null.
        PassForm thisForm = form;
        Thread worker = new Thread(() -> {
            try {
                body();
            } catch (Exception ex) {
                error[0] = ex;
            }
            // Disposing through the event queue closes the modal window and lets setVisible
            // return.
            SwingUtilities.invokeLater(thisForm::dispose);
        });
        worker.start();
        // Blocks while the modal window is open but keeps dispatching events; join then waits for
        // the worker to finish.
        form.setVisible(true);
        worker.join();
        form = null;
        // Rethrowing sends the worker's failure through Do's normal catch, as if body had thrown
        // here.
        if (error[0] != null) throw error[0];
    }

    private void report(Exception ex) {
        // A PassException is an expected refusal, and its message goes to the user through Log;
        // any other exception goes to the main log.
        if (ex instanceof PassException) Log.Writeln_(ex.getMessage());
        else Utils_.MainLog.PrintException(ex);
    }

    private void countUse(boolean ui) {
        try {
            // Counted under the class's simple name, the same name that getDescription uses.
            MainModule_.instance.getDb().passStats.IncPassStat(getClass().getSimpleName());
            if (ui) MainModule_.instance.getUI().getFastAccessMenuBar().Refresh();
        } catch (Exception ex) {
            Utils_.MainLog.PrintException(ex);
        }
    }

    /**
     * Lines of the progress window; ignored when it is not shown.
     */
    protected void ShowMessage1(String message) {
        if (form != null) form.ShowMessage1(message);
    }

    protected void ShowMessage2(String message) {
        if (form != null) form.ShowMessage2(message);
    }

    //--- controls ---------------------------------------------------------------------------------
    public ActionListener getControlAction() { return e -> Do(); }

    public void setControlsVisible(boolean flag) {
        for (PassControl control : controls) control.setVisible(flag);
    }

    public JMenuItem createMenuItem() { return new PassMenuItem(this); }

    public JButton createButton() {
        MenuBarButton button = new MenuBarButton();
        button.setText(getButtonText());
        button.setToolTipText(getDescription());
        if (getIconPath() != null) button.setIcon(getIconPath());
        button.addActionListener(getControlAction());
        // Kept in controls so that setControlsVisible shows or hides it together with the other
        // controls.
        controls.add(button);
        return button;
    }

    /**
     * A small button with the tab icon, for tab title bars.
     */
    public Component createTabButton() {
        MenuBarButton button = new MenuBarButton();
        button.setIcon(getTabIcon());
        button.setToolTipText(getDescription());
        button.addActionListener(getControlAction());
        controls.add(button);
        return button;
    }
}
