/*
 * Holds the machine and user that a remote pass works with. body opens one UserConnection, runs
 * ServerAction on it and closes it however ServerAction ends.
 */
package zalleRex.Passes.SSH;

import Common.Passes.Pass;

import zalleRex.GlobalData.Machine.Machine;
import zalleRex.GlobalData.User.User;
import zalleRex.TestingSystem.DVM.UserConnection;

/**
 * A pass that works on a machine over SSH as one of its users. Subclasses set machine and user
 * (before calling super.Connect() or in canStart) and do their work in ServerAction; the
 * connection is closed afterwards whatever happens.
 */
public abstract class ConnectionPass<T> extends Pass<T> {
    public Machine machine = null;
    public User user = null;

    /**
     * Opens the connection of user to machine; both must be set.
     */
    protected void Connect() throws Exception {
        // The new connection is stored on the user, which is how ServerAction reaches it as
        // user.connection.
        user.connection = new UserConnection(machine, user);
    }

    /**
     * The work done while connected, through user.connection.
     */
    protected abstract void ServerAction() throws Exception;

    @Override
    protected void body() throws Exception {
        try {
            Connect();
            ServerAction();
        } finally {
            // Connect can fail before a connection exists, or while user is still null. The check
            // keeps finally from throwing over the real error, and clearing the field leaves no
            // closed connection on the user.
            if (user != null && user.connection != null) {
                user.connection.Disconnect();
                user.connection = null;
            }
        }
    }
}
