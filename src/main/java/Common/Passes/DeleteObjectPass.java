/*
 * Deletes the current record of class d, together with the foreign-key cascade that
 * Database.Delete applies, then refreshes the table view. canStart fails and logs the reason when
 * there is no current record, and returns false when the dialog is declined.
 */
package Common.Passes;

import Common.Database.Objects.DBObject;
import Common.Database.Tables.DBTable;
import Common.MainModule_;

/**
 * Deletes the current record of class d after a confirmation.
 */
public class DeleteObjectPass<D extends DBObject> extends Pass<D> {
    protected Class<D> d;

    public DeleteObjectPass(Class<D> d_in) {
        d = d_in;
    }

    private DBTable<?, D> getTable() { return MainModule_.instance.getDb().getTable(d); }

    @Override
    protected boolean canStart(Object... args) throws Exception {
        if (!getTable().getUI().CheckCurrent(Log)) return false;
        target = getTable().getUI().getCurrent();
        return getTable().getUI().ShowDeleteObjectDialog(target);
    }

    @Override
    protected void body() throws Exception {
        MainModule_.instance.getDb().Delete(target);
    }

    @Override
    protected void showDone() throws Exception {
        getTable().ShowUI();
    }
}
