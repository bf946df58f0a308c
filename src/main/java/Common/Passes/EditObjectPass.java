/*
 * Edits the current record of class d. The edit dialog receives the stored object itself, body
 * writes that object with Update, and showDone reselects it by key. Declining the dialog stops the
 * pass before any write.
 */
package Common.Passes;

import Common.Database.Database;
import Common.Database.Objects.DBObject;
import Common.MainModule_;

/**
 * Edits the current record of class d through the table's edit dialog.
 */
public class EditObjectPass<D extends DBObject> extends Pass<D> {
    protected Class<D> d;

    public EditObjectPass(Class<D> d_in) {
        d = d_in;
    }

    protected Database getDb() { return MainModule_.instance.getDb(); }

    @Override
    protected boolean canStart(Object... args) throws Exception {
        if (!getDb().getTable(d).getUI().CheckCurrent(Log)) return false;
        target = getDb().getTable(d).getUI().getCurrent();
        return getDb().getTable(d).getUI().ShowEditObjectDialog(target);
    }

    @Override
    protected void body() throws Exception {
        getDb().Update(target);
    }

    @Override
    protected void showDone() throws Exception {
        getDb().getTable(d).ShowUI(target.getPK());
    }
}
