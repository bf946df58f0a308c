package zalleRex.Passes.Server;

import Common.Database.Objects.DBObject;

import zalleRex.Repository.RepositoryServer;

/**
 * Deletes the current object of class d on the server.
 */
public class DeleteServerObject<S extends RepositoryServer<?>, D extends DBObject> extends RepositoryPass<S, D> {
    protected Class<D> d;

    public DeleteServerObject(S server_in, Class<D> d_in) {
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
}
