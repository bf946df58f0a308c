/*
 * Table-like view that maps row indices to objects and selects rows by key.
 */
package Common.Visual;

import Common.Database.Objects.DBObject;

public interface DataControl {
    DBObject getRowObject(int rowIndex);

    void SelectRowByPK(Object pk);
}
