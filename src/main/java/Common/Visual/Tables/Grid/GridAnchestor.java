/*
 * Keeps the column names and row entries and answers AbstractTableModel's size and header queries
 * from them; getValueAt is left to subclasses.
 */
package Common.Visual.Tables.Grid;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * A table model over a list of row keys. Subclasses supply the cell values.
 */
public abstract class GridAnchestor extends AbstractTableModel {

    protected Vector<String> columnNames;
    protected Vector<Object> data;

    public GridAnchestor(Vector<String> columnNames_in, Vector<Object> data_in) {
        // Both vectors are held by reference, so changing them changes the model, but the table
        // only notices through fire events.
        columnNames = columnNames_in;
        data = data_in;
    }

    @Override
    public int getRowCount() {
        return data.size();
    }

    @Override
    public int getColumnCount() {
        return columnNames.size();
    }

    @Override
    public String getColumnName(int column) {
        return columnNames.get(column);
    }
}
