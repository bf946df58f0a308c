/*
 * Lets the user edit the current object of class d in place and sends it to the server with
 * EditObject. On success the object is saved locally and its visual cache refreshed. Because the
 * dialog changes the object itself, canStart first copies every column field and performFail
 * writes them back.
 */
package zalleRex.Passes.Server;

import Common.Database.Objects.DBObject;
import Common.Database.Tables.DBTableColumn;

import zalleRex.Repository.RepositoryServer;
import zalleRex.Repository.Server.ServerCode;
import zalleRex.Repository.Server.ServerExchangeUnit_2021;
import zalleRex.ServerObjectsCache.VisualCaches;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;

/**
 * Edits the current object of class d and stores the change on the server.
 */
public class EditServerObject<S extends RepositoryServer<?>, D extends DBObject> extends RepositoryPass<S, D> {
    protected Class<D> d;
    /**
     * The object's stored fields as they were before the dialog, put back when the server refuses the edit.
     */
    protected LinkedHashMap<Field, Object> before = new LinkedHashMap<>();

    public EditServerObject(S server_in, Class<D> d_in) {
        super(server_in);
        d = d_in;
    }

    /**
     * What the edit does, in words.
     */
    public String getEditDescription() {
        return "редактирование";
    }

    @Override
    protected boolean canStart(Object... args) throws Exception {
        if (!getDb().getTable(d).getUI().CheckCurrent(Log)) return false;
        target = getDb().getTable(d).getUI().getCurrent();
        before.clear();
        // The copy is taken by reflection over the table's column fields, before
        // ShowEditObjectDialog changes target.
        for (DBTableColumn column : getDb().getTable(d).columns.values())
            before.put(column.field, column.field.get(target));
        return getDb().getTable(d).getUI().ShowEditObjectDialog(target);
    }

    @Override
    protected void ServerAction() throws Exception {
        Command(new ServerExchangeUnit_2021(ServerCode.EditObject, "", target));
    }

    @Override
    protected void performDone() throws Exception {
        // The local database and the cache are changed only in performDone, after the server has
        // answered.
        getDb().Update(target);
        VisualCaches.RefreshCache(target);
    }

    @Override
    protected void performFail() throws Exception {
        // Restores exactly the column fields saved in canStart; other fields keep whatever the
        // dialog left.
        for (var field : before.entrySet())
            field.getKey().set(target, field.getValue());
    }

    @Override
    protected void showDone() throws Exception {
        getDb().getTable(d).ShowUI(target.getPK());
    }
}
