/*
 * Creates an object of class d, fills it through fillObjectFields (the add dialog by default),
 * publishes it and stores it locally under the key the server returned. canStart makes the
 * instance and sets the sender. ServerAction sends PublishObject and writes the returned key into
 * the primary key column. showDone shows the table on that key.
 */
package zalleRex.Passes.Server;

import Common.Database.Objects.DBObject;
import Common.Database.Objects.riDBObject;
import Common.Database.Tables.DBTable;

import zalleRex.Global;
import zalleRex.GlobalData.Account.Account;
import zalleRex.Repository.RepositoryServer;
import zalleRex.Repository.Server.ServerCode;
import zalleRex.Repository.Server.ServerExchangeUnit_2021;

/**
 * Publishes a new object of class d on the server; the server gives it its key, pk, and the
 * object then joins the local copy as its current row.
 */
public class PublishServerObject<S extends RepositoryServer<?>, D extends DBObject> extends RepositoryPass<S, D> {
    protected Class<D> d;
    protected Object pk = null;

    public PublishServerObject(S server_in, Class<D> d_in) {
        super(server_in);
        d = d_in;
    }

    protected DBTable<?, D> getTable() {
        return getDb().getTable(d);
    }

    /**
     * Fills the fields of the new target, by default through the table's add dialog; false
     * cancels the pass.
     */
    public boolean fillObjectFields() throws Exception {
        return getTable().getUI().ShowAddObjectDialog(target);
    }

    /**
     * The account publishes as the sender of the object.
     */
    protected void setSender() {
        // Only riDBObject objects carry sender fields; other objects are published without a
        // sender.
        if (target instanceof riDBObject) {
            Account account = Global.mainModule.getAccount();
            ((riDBObject) target).sender_name = account.name;
            ((riDBObject) target).sender_address = account.email;
        }
    }

    @Override
    protected boolean canStart(Object... args) throws Exception {
        // Class.newInstance needs an accessible no-argument constructor of d.
        target = d.newInstance();
        setSender();
        return fillObjectFields();
    }

    @Override
    protected void ServerAction() throws Exception {
        Command(new ServerExchangeUnit_2021(ServerCode.PublishObject, "", target));
        // The answer's object is taken as the new key and set on target before performDone stores
        // it, so the local row gets the server's key.
        pk = response.object;
        getTable().getPKColumn().setValue(target, pk);
    }

    @Override
    protected void performDone() throws Exception {
        getDb().UpdateWithCheck(target);
    }

    @Override
    protected void showDone() throws Exception {
        getTable().ShowUI(pk);
    }
}
