/*
 * Runs only ShutdownServer as the server action, and validate is overridden to always return true.
 */
package zalleRex.Passes.All;

/**
 * Stops the testing server on the server machine.
 */
public class ShutdownTestingServer extends PublishTestingServer {
    @Override
    protected void ServerAction() throws Exception {
        ShutdownServer();
    }

    @Override
    protected boolean validate() {
        return true;
    }
}
