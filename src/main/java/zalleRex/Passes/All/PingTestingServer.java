/*
 * Pings the testing system server with a Ping command; validate succeeds only when that command
 * returned normally. A true Boolean first argument makes a refused connection pass quietly instead
 * of being reported.
 */
package zalleRex.Passes.All;

import zalleRex.Passes.Server.TestingSystemPass;
import zalleRex.Repository.Server.ServerCode;
import zalleRex.Repository.Server.ServerExchangeUnit_2021;

import java.net.ConnectException;

public class PingTestingServer extends TestingSystemPass {
	
	boolean answered;
	boolean silent;
	
    protected boolean canStart(Object ... args) throws Exception {
    	// Reset on each start so that an earlier successful ping does not carry over.
    	answered = false;
    	silent = args.length > 0 ? (Boolean)args[0] : false;
    	return super.canStart(args);
    }
	protected void ServerAction() throws Exception {
		Command(new ServerExchangeUnit_2021(ServerCode.Ping));
		answered = true;
    }
	protected boolean validate() {
		return answered;
	}
    protected void CheckException(Exception ex) {
    	if (silent) {
    		Throwable cause = getInnermostCause(ex);
    		// Any other failure, or any failure when not silent, goes to the base handler.
    		if (cause instanceof ConnectException && cause.getMessage().contains("Connection refused")) {
    			return;
    		}
    	}
    	super.CheckException(ex);
    }
}
