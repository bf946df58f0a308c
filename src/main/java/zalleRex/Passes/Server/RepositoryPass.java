/*
 * Base for passes that exchange ServerExchangeUnit_2021 messages with a repository server at
 * Global.properties.ServerAddress on the server's port. Subclasses send requests through Command
 * in ServerAction. body catches whatever ServerAction throws, records the failure and hands it to
 * CheckException, so validate fails the pass instead of the exception leaving body.
 */
package zalleRex.Passes.Server;

import Common.Database.Database;
import Common.Passes.Pass;
import Common.Passes.PassException;
import Common.Utils.Utils_;

import zalleRex.Global;
import zalleRex.Repository.RepositoryClient;
import zalleRex.Repository.RepositoryServer;
import zalleRex.Repository.Server.ServerCode;
import zalleRex.Repository.Server.ServerExchangeUnit_2021;

import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JMenuItem;

/**
 * A pass whose work is a dialogue with one of the repository servers, at
 * Global.properties.ServerAddress and the server's port. body runs ServerAction; an exception
 * goes to CheckException, which by default logs it and fails the pass. A FAIL answer of the server
 * arrives as a PassException with the server's message.
 */
public abstract class RepositoryPass<S extends RepositoryServer<?>, T> extends Pass<T> {
    protected S server;
    /**
     * The last answer of the server.
     */
    protected ServerExchangeUnit_2021 response = null;
    protected JMenuItem menuItem = null;

    private boolean failed = false;

    public RepositoryPass(S server_in) {
        server = server_in;
    }

    protected abstract void ServerAction() throws Exception;

    /**
     * Milliseconds to wait for connecting and for the answer; 0 means no limit.
     */
    protected int getTimeout() {
        // One minute unless a subclass overrides it.
        return 60000;
    }

    protected Database getDb() {
        return server.db;
    }

    public String getName() {
        return getClass().getSimpleName();
    }

    /**
     * One exchange with the server; sets response, or throws when the exchange fails or the
     * server refuses.
     */
    protected void Command(ServerExchangeUnit_2021 request) throws Exception {
        // Cleared first, so a failed exchange never leaves an earlier answer in response.
        response = null;
        ServerExchangeUnit_2021 answer = RepositoryClient.SendRequest(Global.properties.ServerAddress, server.getPort(), request, getTimeout());
        if (answer.codeName == ServerCode.FAIL)
            throw new PassException(answer.arg);
        response = answer;
    }

    @Override
    protected void body() throws Exception {
        // Reset on every run, so a pass object reused after a failure can validate again.
        failed = false;
        try {
            ServerAction();
        } catch (Exception ex) {
            failed = true;
            CheckException(ex);
        }
    }

    @Override
    protected boolean validate() {
        return !failed;
    }

    protected void CheckException(Exception ex) {
        // PassException messages, including the server's own FAIL text, are logged as they are,
        // without a trace.
        if (ex instanceof PassException) {
            Log.Writeln_(ex.getMessage());
            return;
        }
        Throwable cause = getInnermostCause(ex);
        Log.Writeln_("Не удалось выполнить обмен с сервером: " + cause);
        if (Utils_.MainLog != null) {
            StringWriter out = new StringWriter();
            ex.printStackTrace(new PrintWriter(out));
            // The full stack trace goes to the main log only when that log exists.
            Utils_.MainLog.Print(out.toString());
        }
    }

    /**
     * The innermost cause of ex.
     */
    protected Throwable getInnermostCause(Throwable ex) {
        // The loop stops at a cause that is its own cause, so a self-referencing chain cannot
        // loop. For example, a RuntimeException wrapping an IOException reports the IOException.
        Throwable res = ex;
        while (res.getCause() != null && res.getCause() != res) res = res.getCause();
        return res;
    }
}
