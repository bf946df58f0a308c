/*
 * Edits one database object in a dialog. ShowDialog passes the object as the first parameter. Init
 * makes it the Result and calls fillFields, which subclasses use to copy it into the controls.
 * SetReadonly turns the whole content and the OK button off for objects that may only be viewed.
 */
package Common.Visual.Windows.Dialog;

import Common.Database.Objects.DBObject;

import java.awt.Component;
import java.awt.Container;

/**
 * Dialog that edits one DBObject: ShowDialog(title, object) fills the fields from it, and
 * ProcessResult of a subclass writes them back.
 */
public class DBObjectDialog<D extends DBObject, F extends DialogFields> extends Dialog<D, F> {
    /**
     * Set by the caller when an existing object is edited rather than a new one added.
     */
    public boolean edit = false;

    public DBObjectDialog(Class<F> f) {
        super(f);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void Init(Object... params) {
        // params[0] must be a D. Result is the very object passed in, so what ProcessResult writes
        // into it changes the caller's object directly.
        Result = (D) params[0];
        fillFields();
    }

    public void fillFields() {
    }

    public void SetEditLimits() {
    }

    /**
     * Called before ShowDialog for objects that may only be viewed.
     */
    public void SetReadonly() {
        // The recursion reaches every nested control of the fields' content, not just its top
        // component.
        disableAll(content);
        btnOK.setEnabled(false);
    }

    /**
     * Containers are disabled as well as their children, since disabling a container alone leaves
     * its children enabled.
     */
    private static void disableAll(Component c) {
        c.setEnabled(false);
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents()) disableAll(child);
    }
}
