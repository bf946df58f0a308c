/*
 * Deletes objects of class d on the server by primary key, then from the local database and the
 * visual caches. canStart takes the checked keys, or the current one, and asks for confirmation
 * with their count. ServerAction sends a single DeleteObjectsByPK request carrying the class and
 * all the keys.
 */
package zalleRex.Passes.Server;

import Common.Database.Objects.DBObject;
import Common.Database.Tables.DBTable;

import zalleRex.Repository.RepositoryServer;
import zalleRex.Repository.Server.ServerCode;
import zalleRex.Repository.Server.ServerExchangeUnit_2021;
import zalleRex.ServerObjectsCache.VisualCaches;

import java.util.Vector;

import javafx.util.Pair;

/**
 * Deletes the checked objects of class d, or the current one, on the server; the target is the
 * vector of their keys.
 */
public class DeleteServerObjects<S extends RepositoryServer<?>, D extends DBObject> extends RepositoryPass<S, Vector<Object>> {
    protected Class<D> d;

    public DeleteServerObjects(S server_in, Class<D> d_in) {
        super(server_in);
        d = d_in;
    }

    protected DBTable<?, D> getTable() {
        return getDb().getTable(d);
    }

    @Override
    protected boolean canStart(Object... args) throws Exception {
        if (!getTable().getUI().CheckSelectedOrCurrent(Log)) return false;
        target = getTable().getUI().getSelectedOrCurrentKeys();
        // Declining the dialog stops the pass before anything is sent.
        return getTable().getUI().ShowDeleteObjectsDialog(target.size());
    }

    @Override
    protected void ServerAction() throws Exception {
        Command(new ServerExchangeUnit_2021(ServerCode.DeleteObjectsByPK, "", new Pair<>(d, target)));
    }

    /**
     * The table is taken off the screen while its rows go.
     */
    @Override
    protected void showPreparation() throws Exception {
        getTable().ClearUI();
    }

    /**
     * Removes the deleted objects from the local copy.
     */
    @Override
    protected void performDone() throws Exception {
        for (Object key : target) {
            // Keys no longer in the local table are skipped, but each key's visual cache is
            // dropped anyway.
            if (getTable().containsKey(key)) getDb().Delete(getTable().get(key));
            VisualCaches.DeleteCache(d, key);
        }
    }

    @Override
    protected void showFinish() throws Exception {
        // Shows the table again after ClearUI in showPreparation.
        getTable().ShowUI();
    }
}
