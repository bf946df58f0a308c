package zalleRex.Passes.Server;

import Common.Database.Objects.DBObject;

import zalleRex.Repository.RepositoryServer;

/**
 * Edits the current object of class d and stores the change on the server.
 */
public class EditServerObject<S extends RepositoryServer<?>, D extends DBObject> extends RepositoryPass<S, D> {
    protected Class<D> d;

    public EditServerObject(S server_in, Class<D> d_in) {
        super(server_in);
        d = d_in;
    }

    public String getDescription_() {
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
