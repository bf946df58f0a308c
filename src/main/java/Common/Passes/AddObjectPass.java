/*
 * Builds a blank record of class d through its no-argument constructor and lets the table's add
 * dialog fill it in; body then inserts it. When getOwnerClass is overridden, the owner table must
 * have a current record, which getOwner returns. Cancelling the dialog makes canStart false, so
 * nothing is inserted.
 */
package Common.Passes;

import Common.Database.Database;
import Common.Database.Objects.DBObject;
import Common.MainModule_;

/**
 * Adds a new record of class d, filled in through the table's add dialog.
 */
public class AddObjectPass<D extends DBObject> extends Pass<D> {
    protected Class<D> d;

    public AddObjectPass(Class<D> d_in) {
        d = d_in;
    }

    protected Database getDb() { return MainModule_.instance.getDb(); }

    /**
     * The class whose current record owns the new one, or null.
     */
    protected Class<? extends DBObject> getOwnerClass() { return null; }

    protected DBObject getOwner() { return getDb().getTable(getOwnerClass()).getUI().getCurrent(); }

    @Override
    protected boolean canStart(Object... args) throws Exception {
        if (getOwnerClass() != null && !getDb().getTable(getOwnerClass()).getUI().CheckCurrent(Log)) return false;
        target = d.newInstance();
        return getDb().getTable(d).getUI().ShowAddObjectDialog(target);
    }

    @Override
    protected void body() throws Exception {
        getDb().Insert(target);
    }

    @Override
    protected void showDone() throws Exception {
        // target holds the key that Insert generated, so the table is shown positioned on the new
        // row.
        getDb().getTable(d).ShowUI(target.getPK());
    }
}
