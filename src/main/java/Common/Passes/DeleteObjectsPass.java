/*
 * Deletes the checked records of class d, or the current one, and then refreshes the table view.
 * The confirmation dialog is shown only the number of records.
 */
package Common.Passes;

import Common.Database.Objects.DBObject;
import Common.Database.Tables.DBTable;
import Common.MainModule_;

import java.util.Vector;

/**
 * Deletes the checked records of class d, or the current one when none is checked.
 */
public class DeleteObjectsPass<D extends DBObject> extends Pass<Vector<D>> {
    protected Class<D> d;

    public DeleteObjectsPass(Class<D> d_in) {
        d = d_in;
    }

    private DBTable<?, D> getTable() { return MainModule_.instance.getDb().getTable(d); }

    @Override
    protected boolean canStart(Object... args) throws Exception {
        if (!getTable().getUI().CheckSelectedOrCurrent(Log)) return false;
        target = getTable().getUI().getSelectedOrCurrent();
        return getTable().getUI().ShowDeleteObjectsDialog(target.size());
    }

    @Override
    protected void body() throws Exception {
        // Auto-commit is turned off, so all the deletes and their cascades commit together. If one
        // of them throws, Commit is not reached.
        MainModule_.instance.getDb().BeginTransaction();
        for (D object : target) MainModule_.instance.getDb().Delete(object);
        MainModule_.instance.getDb().Commit();
    }

    @Override
    protected void showDone() throws Exception {
        getTable().ShowUI();
    }
}
