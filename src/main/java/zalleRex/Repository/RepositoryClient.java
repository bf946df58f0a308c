/*
 * Base for background workers that send commands to the testing server on localhost. A subclass
 * implements perform and calls ServerCommand. ServerCommand wraps the code, the argument and the
 * object in a ServerExchangeUnit_2021, sends it through SendRequest with no timeout, and returns
 * the answer's object. Perform runs perform once and turns any exception into a log entry.
 * Transport failures and FAIL answers both pass through ServerConnectionError.
 */
package zalleRex.Repository;

import Common.Database.RepositoryRefuseException;
import Common.Utils.Utils_;

import zalleRex.Global;
import zalleRex.Repository.Server.ServerCode;
import zalleRex.Repository.Server.ServerExchangeUnit_2021;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * A worker that talks to the testing server on this machine (the server's own background thread,
 * the machine planners). Each command is one socket exchange: the request goes out through an
 * object stream and the answer comes back the same way.
 */
public abstract class RepositoryClient {
    public RepositoryClient() {
    }

    /**
     * One round of the worker's job, which may throw. Perform is the caller that catches.
     */
    public abstract void perform() throws Exception;

    /**
     * Runs perform once; an error is written to the log and does not stop the caller's loop.
     */
    public void Perform() {
        try {
            perform();
        } catch (Exception ex) {
            // The full stack trace is turned into text so that it goes to the log.
            StringWriter out = new StringWriter();
            ex.printStackTrace(new PrintWriter(out));
            Print(out.toString());
        }
    }

    /**
     * Subclasses can return false to silence their log output.
     */
    protected boolean isPrintOn() {
        return true;
    }

    protected void Print(String message) {
        // Does nothing while MainLog is null, so printing before the log exists does not fail.
        if (isPrintOn() && Utils_.MainLog != null) Utils_.MainLog.Print(message);
    }

    protected Object ServerCommand(ServerCode code_in) throws Exception {
        // Sends an empty argument and no object.
        return ServerCommand(code_in, "", null);
    }

    protected Object ServerCommand(ServerCode code_in, Serializable object_in) throws Exception {
        return ServerCommand(code_in, "", object_in);
    }

    /**
     * Sends one command and returns the payload of the answer. A failed exchange or a FAIL answer
     * goes to ServerConnectionError with its text, and then ends the command with an exception.
     */
    protected Object ServerCommand(ServerCode code_in, String arg_in, Serializable object_in) throws Exception {
        ServerExchangeUnit_2021 answer;
        try {
            // A timeout of 0 waits without limit, for both the connection and the answer.
            answer = SendRequest("localhost", Global.properties.TestingServerPort,
                    new ServerExchangeUnit_2021(code_in, arg_in, object_in), 0);
        } catch (Exception ex) {
            // The base ServerConnectionError always throws, so the original exception is rethrown
            // only when an override returns normally.
            ServerConnectionError(code_in, ex.toString());
            throw ex;
        }
        // On FAIL, the answer's arg carries the server's text.
        if (answer.codeName == ServerCode.FAIL) {
            ServerConnectionError(code_in, answer.arg);
            throw new RepositoryRefuseException(answer.arg);
        }
        return answer.object;
    }

    protected void ServerConnectionError(ServerCode code_in, String logText) throws Exception {
        // The message names the command, followed by the log text on a new line.
        throw new RepositoryRefuseException("Не удалось выполнить команду " + code_in + " на сервере\n" + logText);
    }

    /**
     * One exchange with the server at address:port: opens a socket, writes the request, reads the
     * answer and closes. timeout is in milliseconds, for connecting and for waiting for the answer;
     * 0 means no limit.
     */
    public static ServerExchangeUnit_2021 SendRequest(String address, int port, ServerExchangeUnit_2021 request,
                                                      int timeout) throws Exception {
        // The socket is closed on every path, which also closes both object streams.
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(address, port), timeout);
            socket.setSoTimeout(timeout);
            // The output stream is made and flushed before the input stream, because the
            // ObjectInputStream constructor blocks until the other side's stream header arrives.
            ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
            out.writeObject(request);
            out.flush();
            ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
            // An answer of any other type throws ClassCastException here.
            return (ServerExchangeUnit_2021) in.readObject();
        }
    }
}
