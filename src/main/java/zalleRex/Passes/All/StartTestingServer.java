/*
 * Its ServerAction only calls StartServer from PublishTestingServer.
 */
package zalleRex.Passes.All;

/**
 * Starts the testing server's jar already published on the server machine.
 */
public class StartTestingServer extends PublishTestingServer {
    @Override
    protected void ServerAction() throws Exception {
        StartServer();
    }
}
