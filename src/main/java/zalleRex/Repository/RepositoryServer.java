package zalleRex.Repository;

import Common.Database.Objects.DBObject;
import Common.Database.RepositoryRefuseException;
import Common.Database.SQLITE.SQLiteDatabase;
import Common.Utils.Loggable;
import Common.Utils.Utils_;

import zalleRex.Repository.Server.ServerCode;
import zalleRex.Repository.Server.ServerExchangeUnit_2021;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * A server over its own SQLite database. In the desktop client the object only holds the local
 * copy of the server's data (ActivateDB); in a server process Start also listens on getPort().
 * Every request comes on its own connection as one object (a ServerExchangeUnit_2021) and gets
 * one object back. Requests are handled one at a time, so code, request and response describe
 * the request being handled. A refused or failed request is answered with FAIL and the message.
 */
public abstract class RepositoryServer<D extends SQLiteDatabase> implements Loggable {
    Class<D> d_class;
    public D db = null;

    protected ServerCode code = null;
    protected ServerExchangeUnit_2021 request = null;
    protected ServerExchangeUnit_2021 response = null;

    private ServerSocket serverSocket = null;

    public RepositoryServer(Class<D> d_class_in) {
        d_class = d_class_in;
    }

    public abstract int getPort();

    /**
     * Handles the codes of the concrete server; runs with code and request set and must set
     * response.
     */
    protected abstract void Session() throws Exception;

    /**
     * Runs once the database is active, before the first connection is accepted.
     */
    protected void startAdditionalThreads() {
    }

    protected void beforePublishAction(DBObject object) throws Exception {
    }

    protected void afterPublishAction(DBObject object) throws Exception {
    }

    protected void afterEditAction(DBObject object) throws Exception {
    }

    protected void afterDeleteAction(DBObject object) throws Exception {
    }

    public void Email(EmailMessage message) throws Exception {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getLogHomePath() {
        return Utils_.getHomePath();
    }

    @Override
    public String getLogName() {
        return getClass().getSimpleName();
    }

    //--- database ---------------------------------------------------------------------------------

    /**
     * Replaces db with a new instance over the database file, as MainModule_.ActivateDB does.
     */
    public void ActivateDB() throws Exception {
        db = d_class.newInstance();
        db.Connect();
        db.CreateAllTables();
        db.prepareTablesStatements();
        db.Synchronize();
    }

    public void DeactivateDB() throws Exception {
        if (db != null) db.Disconnect();
    }

    //--- serving ----------------------------------------------------------------------------------

    /**
     * Activates the database unless it is active already, starts the additional threads and
     * serves connections on getPort() until Stop is called. Blocks the calling thread.
     */
    public void Start() throws Exception {
        if (db == null) ActivateDB();
        startAdditionalThreads();
        serverSocket = new ServerSocket(getPort());
        Print("Сервер запущен, порт " + getPort());
        while (!serverSocket.isClosed()) {
            Socket socket;
            try {
                socket = serverSocket.accept();
            } catch (Exception ex) {
                if (serverSocket.isClosed()) break;
                PrintStackTrace(ex);
                continue;
            }
            Serve(socket);
        }
        Print("Сервер остановлен");
    }

    /**
     * Closes the listening socket, so that Start returns after the current request.
     */
    public void Stop() throws Exception {
        if (serverSocket != null) serverSocket.close();
    }

    private void Serve(Socket socket) {
        try (Socket s = socket) {
            ObjectInputStream in = new ObjectInputStream(s.getInputStream());
            request = (ServerExchangeUnit_2021) in.readObject();
            code = request.codeName;
            response = null;
            try {
                Perform();
                if (response == null)
                    throw new RepositoryRefuseException("Сервер не сформировал ответ на команду " + code);
            } catch (Throwable ex) {
                String message = (ex instanceof RepositoryRefuseException) ? ex.getMessage() : ex.toString();
                Print("Отказ в выполнении команды " + code + ": " + message);
                if (!(ex instanceof RepositoryRefuseException)) PrintStackTrace(ex);
                response = new ServerExchangeUnit_2021(ServerCode.FAIL, message);
            }
            ObjectOutputStream out = new ObjectOutputStream(s.getOutputStream());
            out.writeObject(response);
            out.flush();
        } catch (Exception ex) {
            PrintStackTrace(ex);
        } finally {
            code = null;
            request = null;
            response = null;
        }
    }

    /**
     * The codes every server answers; all others go to Session.
     */
    private void Perform() throws Exception {
        switch (code) {
            case Ping:
                response = new ServerExchangeUnit_2021(ServerCode.OK);
                break;
            case PublishObject:
                PublishObject();
                break;
            case PublishObjects:
                PublishObjects();
                break;
            case EditObject:
                EditObject();
                break;
            case DeleteObject:
                DeleteObject();
                break;
            case DeleteObjects:
            case DeleteObjectsByPK:
                DeleteObjects();
                break;
            case DeleteObjectByPK:
                DeleteObjectByPK();
                break;
            case GetObjectCopyByPK:
                GetObjectCopyByPK();
                break;
            case Email:
                EmailRequest();
                break;
            default:
                Session();
                break;
        }
    }

    private void PublishObject() throws Exception {
        throw new UnsupportedOperationException();
    }

    private void PublishObjects() throws Exception {
        throw new UnsupportedOperationException();
    }

    private void EditObject() throws Exception {
        throw new UnsupportedOperationException();
    }

    private void DeleteObject() throws Exception {
        throw new UnsupportedOperationException();
    }

    private void DeleteObjects() throws Exception {
        throw new UnsupportedOperationException();
    }

    private void DeleteObjectByPK() throws Exception {
        throw new UnsupportedOperationException();
    }

    private void GetObjectCopyByPK() throws Exception {
        throw new UnsupportedOperationException();
    }

    private void EmailRequest() throws Exception {
        throw new UnsupportedOperationException();
    }

    private void PrintStackTrace(Throwable ex) {
        StringWriter out = new StringWriter();
        ex.printStackTrace(new PrintWriter(out));
        Print(out.toString());
    }
}
