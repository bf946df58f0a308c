/*
 * Asks for one string through a combo box. Init fills the box from the Vector given to ShowDialog.
 * On OK, validateFields takes in text the user typed but has not committed, and rejects a missing
 * or empty value. ProcessResult then stores the value as a string in Result.
 */
package Common.Visual.Windows.Dialog.Text;

import Common.Visual.Windows.Dialog.Dialog;
import Common.Visual.Windows.Dialog.DialogTextComboBox;

import java.util.Vector;

/**
 * Asks for one string: ShowDialog(title, items) lists the items; Result is the chosen or typed text.
 */
public class ComboTextDialog extends Dialog<String, DialogTextComboBox> {
    public ComboTextDialog() {
        super(DialogTextComboBox.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void Init(Object... params) {
        // params[0] must be a Vector of strings. The items are appended after whatever the box
        // already holds.
        for (String item : (Vector<String>) params[0]) fields.addItem(item);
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
    public void validateFields() {
        // Text typed into an editable box counts even if its editor has not committed it yet.
        if (fields.isEditable()) fields.setSelectedItem(fields.getEditor().getItem());
        // A null or empty value writes a problem to Log, and a non-empty Log keeps the dialog
        // open.
        if (fields.getSelectedItem() == null || fields.getSelectedItem().toString().isEmpty())
            Log.Writeln_("Значение не может быть пустым");
    }

    @Override
    public void ProcessResult() {
        // validateFields has already ensured that the selected item is not null.
        Result = fields.getSelectedItem().toString();
    }
}
