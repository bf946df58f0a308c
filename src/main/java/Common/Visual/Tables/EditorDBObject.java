/*
 * A cell editor that acts instead of editing: when the table starts editing a cell, the row's
 * object is fetched, Action runs on it, and editing is stopped on the next event-loop turn.
 * Listeners are kept in an EventListenerList, and only mouse events may start editing.
 */
package Common.Visual.Tables;

import Common.Database.Objects.DBObject;
import Common.MainModule_;
import Common.Visual.DataControl;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.table.TableCellEditor;

/**
 * A one-shot editor over the row object: a click on the cell runs Action(), then editing stops.
 */
public abstract class EditorDBObject<T extends DBObject> extends EditorCell implements TableCellEditor {

    /**
     * The row object of the cell being edited, set before Action runs.
     */
    public T value;

    private final EventListenerList editorListeners = new EventListenerList();

    public abstract void Action();

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value_in, boolean isSelected, int row, int column) {
        // The table must implement DataControl, otherwise this cast fails.
        value = (T) ((DataControl) table).getRowObject(row);
        setBackground(MainModule_.instance.getUI().getTheme().selection_background);
        // Action runs when the table asks for the editor component, before that component is
        // shown.
        Action();
        // The table registers its listener only after this method returns.
        SwingUtilities.invokeLater(this::stopCellEditing);
        return this;
    }

    /**
     * Only mouse clicks start editing, so typing in the table does not run Action().
     */
    @Override
    public boolean isCellEditable(EventObject e) {
        return e instanceof MouseEvent;
    }

    @Override
    public boolean shouldSelectCell(EventObject e) {
        // Returning true lets the same click also select the row.
        return true;
    }

    @Override
    public boolean stopCellEditing() {
        // The table, as a listener, removes the editor and reads getCellEditorValue to store it in
        // the model.
        for (CellEditorListener l : editorListeners.getListeners(CellEditorListener.class))
            l.editingStopped(new ChangeEvent(this));
        // Always reports success, because there is no typed value to validate.
        return true;
    }

    @Override
    public void cancelCellEditing() {
        for (CellEditorListener l : editorListeners.getListeners(CellEditorListener.class))
            l.editingCanceled(new ChangeEvent(this));
    }

    @Override
    public void addCellEditorListener(CellEditorListener l) {
        editorListeners.add(CellEditorListener.class, l);
    }

    @Override
    public void removeCellEditorListener(CellEditorListener l) {
        editorListeners.remove(CellEditorListener.class, l);
    }
}
