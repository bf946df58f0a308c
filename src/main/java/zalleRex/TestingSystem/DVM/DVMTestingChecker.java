/*
 * Sends the StartNecessaryMachines command to the repository server.
 */
package zalleRex.TestingSystem.DVM;

import zalleRex.Repository.RepositoryClient;
import zalleRex.Repository.Server.ServerCode;

public class DVMTestingChecker extends RepositoryClient {
    
    @Override
    public void perform() throws Exception {
        ServerCommand(ServerCode.StartNecessaryMachines);        
    }
    
}
