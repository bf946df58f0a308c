/*
 * Publishes a new object of class d built from the current object of currentClass(). canStart
 * copies that object's fields into a fresh d without any add dialog, and the inherited
 * ServerAction publishes it.
 */
package zalleRex.Passes.Server;

import Common.Database.Objects.DBObject;

import zalleRex.Repository.RepositoryServer;

/**
 * Publishes a copy of the current object of currentClass(); pk is the copy's new key.
 */
public abstract class CloneServerObject<S extends RepositoryServer<?>, D extends DBObject> extends PublishServerObject<S, D> {
    protected D src = null;

    public CloneServerObject(S server_in, Class<D> d_in) {
        super(server_in, d_in);
    }

    protected abstract Class currentClass();

    @Override
    protected boolean canStart(Object... args) throws Exception {
        if (!getDb().getTable(currentClass()).getUI().CheckCurrent(Log)) return false;
        src = (D) getDb().getTable(currentClass()).getUI().getCurrent();
        target = d.newInstance();
        target.SynchronizeFields(src);
        // Called after the copy, so the current account replaces any sender copied from the
        // source.
        setSender();
        return true;
    }
}
