/*
 * Toggles the clicked row object's selection and redraws the editor's icon; the value handed back
 * to the table is the new selection flag.
 */
package Common.Visual.Tables;

import Common.Database.Objects.DBObject;

/**
 * Editor of the checkbox column: a click toggles the row object's selection.
 */
public class DBObjectSelector extends EditorDBObject<DBObject> {

    @Override
    public void Action() {
        value.SwitchSelection();
        setIcon(value.GetSelectionIcon());
    }

    @Override
    public Object getCellEditorValue() {
        return value.isSelected();
    }
}
