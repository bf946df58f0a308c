package zalleRex.Passes.Server;

import Common.Database.Objects.DBObject;

import zalleRex.Repository.RepositoryServer;

import java.util.Vector;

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

    @Override
    protected boolean canStart(Object... args) throws Exception {
        throw new UnsupportedOperationException();
    }

    @Override
    protected void ServerAction() throws Exception {
        throw new UnsupportedOperationException();
    }

    /**
     * Removes the deleted objects from the local copy.
     */
    @Override
    protected void performDone() throws Exception {
        throw new UnsupportedOperationException();
    }
}
