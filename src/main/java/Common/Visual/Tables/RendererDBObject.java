/*
 * Init ignores the cell value and fetches the row's whole object from the table, which must
 * implement DataControl.
 */
package Common.Visual.Tables;

import Common.Database.Objects.DBObject;
import Common.Visual.DataControl;

import javax.swing.JTable;

/**
 * Draws from the whole row object rather than from the cell value.
 */
public abstract class RendererDBObject extends RendererCell<DBObject> {

    @Override
    public DBObject Init(JTable table, Object value, int row, int column) {
        return ((DataControl) table).getRowObject(row);
    }
}
