/*
 * Asks for a single integer in a dialog with no scroll pane, 120 pixels high by default. On OK the
 * spinner's value becomes the Result.
 */
package Common.Visual.Windows.Dialog;

/**
 * Asks for one number; subclasses set the spinner's model in InitFields.
 */
public class SpinnerNumberForm extends Dialog<Integer, DialogSpinner> {
    public SpinnerNumberForm() {
        super(DialogSpinner.class);
    }

    @Override
    public boolean NeedsScroll() {
        return false;
    }

    @Override
    public int getDefaultHeight() {
        return 120;
    }

    @Override
    public void ProcessResult() {
        // The cast needs a model whose values are Integers; a model holding other numbers throws
        // ClassCastException here.
        Result = (Integer) fields.getValue();
    }
}
