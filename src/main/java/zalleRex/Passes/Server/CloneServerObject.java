package zalleRex.Passes.Server;

import Common.Database.Objects.DBObject;

import zalleRex.Repository.RepositoryServer;

/**
 * Publishes a copy of the current object of currentClass(); pk is the copy's new key.
 */
public abstract class CloneServerObject<S extends RepositoryServer<?>, D extends DBObject> extends RepositoryPass<S, D> {
    protected Class<D> d;
    protected D src = null;
    protected Object pk = null;

    public CloneServerObject(S server_in, Class<D> d_in) {
        super(server_in);
        d = d_in;
    }

    protected abstract Class currentClass();

    @Override
    protected boolean canStart(Object... args) throws Exception {
        throw new UnsupportedOperationException();
    }

    @Override
    protected void ServerAction() throws Exception {
        throw new UnsupportedOperationException();
    }
}
