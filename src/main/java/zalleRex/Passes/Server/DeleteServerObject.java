/*
 * Deletes just the current object of class d: canStart builds a one-key target and asks about that
 * object, and the parent's request and local cleanup do the rest.
 */
package zalleRex.Passes.Server;

import Common.Database.Objects.DBObject;

import zalleRex.Repository.RepositoryServer;

import java.util.Vector;

/**
 * Deletes the current object of class d on the server.
 */
public class DeleteServerObject<S extends RepositoryServer<?>, D extends DBObject> extends DeleteServerObjects<S, D> {
    public DeleteServerObject(S server_in, Class<D> d_in) {
        super(server_in, d_in);
    }

    @Override
    protected boolean canStart(Object... args) throws Exception {
        if (!getTable().getUI().CheckCurrent(Log)) return false;
        D object = getTable().getUI().getCurrent();
        target = new Vector<>();
        target.add(object.getPK());
        // Asks for confirmation of this one object rather than a count; declining stops the pass.
        return getTable().getUI().ShowDeleteObjectDialog(object);
    }
}
