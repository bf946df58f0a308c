package zalleRex.Passes.Server;

import Common.Database.Objects.DBObject;

import zalleRex.Repository.RepositoryServer;

/**
 * Publishes a new object of class d on the server; the server gives it its key.
 */
public class PublishServerObject<S extends RepositoryServer<?>, D extends DBObject> extends RepositoryPass<S, D> {
    protected Class<D> d;

    public PublishServerObject(S server_in, Class<D> d_in) {
        super(server_in);
        d = d_in;
    }

    /**
     * Fills the fields of the new target before its dialog; false cancels the pass.
     */
    public boolean fillObjectFields() throws Exception {
        throw new UnsupportedOperationException();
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
