/*
 * Runs a blocking, single-threaded request loop over a typed SQLite database. Start accepts a
 * socket and Serve reads one ServerExchangeUnit_2021 from it. Perform handles the common object
 * codes (publish, edit, delete, fetch, existence check, e-mail, exit) and passes every other code
 * to the subclass's Session. The one answer object is written back before the socket closes. The
 * fields code, request and response are shared by these steps and by Session; Serve sets them and
 * clears them in its finally block, so they mean something only inside one request. Subclasses
 * react to object changes through the before/after hooks, which run around the database write.
 */
package zalleRex.Repository;

import Common.Database.Objects.DBObject;
import Common.Database.RepositoryRefuseException;
import Common.Database.SQLITE.SQLiteDatabase;
import Common.Database.Tables.DBTable;
import Common.Utils.Loggable;
import Common.Utils.Utils_;

import zalleRex.Global;
import zalleRex.Repository.Server.ServerCode;
import zalleRex.Repository.Server.ServerExchangeUnit_2021;
import zalleRex.ServerObjectsCache.VisualCaches;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import jakarta.activation.DataHandler;
import jakarta.mail.Message;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;
import jakarta.mail.util.ByteArrayDataSource;

import javafx.util.Pair;

/**
 * A server over its own SQLite database. In the desktop client the object only holds the local
 * copy of the server's data (ActivateDB); in a server process Start also listens on getPort().
 * Every request comes on its own connection as one object (a ServerExchangeUnit_2021) and gets
 * one object back. Requests are handled one at a time, so code, request and response describe
 * the request being handled. A refused or failed request is answered with FAIL and the message.
 */
public abstract class RepositoryServer<D extends SQLiteDatabase> implements Loggable {
    /**
     * The concrete database class. ActivateDB creates db from it by reflection, so it needs an
     * accessible no-argument constructor.
     */
    Class<D> d_class;
    /**
     * Stays null until ActivateDB runs. Start activates only while it is still null, so a database
     * activated beforehand is kept.
     */
    public D db = null;

    /**
     * Copied from request.codeName in Serve; both Perform and Session switch on it.
     */
    protected ServerCode code = null;
    /**
     * The unit read from the current connection; handlers take their arg and payload from here.
     */
    protected ServerExchangeUnit_2021 request = null;
    /**
     * Perform or Session must leave a non-null value here; Serve turns a null into a refusal and
     * always writes back whatever ends up here.
     */
    protected ServerExchangeUnit_2021 response = null;

    /**
     * Set by Start; closing it in Stop is the only thing that ends the accept loop.
     */
    private ServerSocket serverSocket = null;

    public RepositoryServer(Class<D> d_class_in) {
        d_class = d_class_in;
    }

    /**
     * Read once to bind the socket and again for the start log line.
     */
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

    /**
     * Runs before InsertS, so an exception here leaves this object uninserted and the answer
     * becomes FAIL.
     */
    protected void beforePublishAction(DBObject object) throws Exception {
    }

    /**
     * Runs after InsertS. An exception here still makes the answer FAIL, although the row is
     * already stored.
     */
    protected void afterPublishAction(DBObject object) throws Exception {
    }

    /**
     * Runs after db.Update and the table put, but before the cache refresh. Throwing here skips
     * the refresh, and the row stays changed.
     */
    protected void afterEditAction(DBObject object) throws Exception {
    }

    /**
     * Delete calls this before db.Delete, not after it; an exception here keeps the row.
     */
    protected void afterDeleteAction(DBObject object) throws Exception {
    }

    /**
     * Sends the message through the SMTP server of the settings, one mail per recipient, with the
     * attachments as files. No recipients, no mail.
     */
    public void Email(EmailMessage message) throws Exception {
        Properties settings = new Properties();
        settings.put("mail.smtp.host", Global.properties.SMTPHost);
        settings.put("mail.smtp.port", String.valueOf(Global.properties.SMTPPort));
        // An empty SMTPUser turns SMTP authentication off, and the mail is then sent without
        // credentials.
        boolean auth = !Global.properties.SMTPUser.isEmpty();
        settings.put("mail.smtp.auth", String.valueOf(auth));
        Session session = Session.getInstance(settings);
        // Each target gets its own MimeMessage, so recipients don't see one another. A failure on
        // one target throws and leaves the later targets unsent.
        for (String target : message.targets) {
            MimeMultipart content = new MimeMultipart();
            MimeBodyPart text = new MimeBodyPart();
            text.setText(message.text, "UTF-8");
            content.addBodyPart(text);
            // Every attachment is sent as application/octet-stream, with the map key as its file
            // name.
            for (Map.Entry<String, byte[]> file : message.files.entrySet()) {
                MimeBodyPart attachment = new MimeBodyPart();
                attachment.setDataHandler(new DataHandler(new ByteArrayDataSource(file.getValue(), "application/octet-stream")));
                attachment.setFileName(file.getKey());
                content.addBodyPart(attachment);
            }
            MimeMessage mail = new MimeMessage(session);
            mail.setFrom(new InternetAddress(Global.properties.SMTPFrom));
            // InternetAddress.parse accepts a comma-separated list, so one target string can still
            // name several addresses.
            mail.setRecipients(Message.RecipientType.TO, InternetAddress.parse(target));
            mail.setSubject(message.subject, "UTF-8");
            mail.setContent(content);
            if (auth) Transport.send(mail, Global.properties.SMTPUser, Global.properties.SMTPPassword);
            else Transport.send(mail);
            Print("Письмо " + Utils_.Brackets(message.subject) + " отправлено " + target);
        }
    }

    @Override
    public String getLogHomePath() {
        return Utils_.getHomePath();
    }

    @Override
    public String getLogName() {
        // Log lines go under the home path, into a log named after the concrete class, e.g.
        // ComponentsServer.
        return getClass().getSimpleName();
    }

    //--- database ---------------------------------------------------------------------------------

    /**
     * Replaces db with a new instance over the database file, as MainModule_.ActivateDB does.
     */
    public void ActivateDB() throws Exception {
        // Every call makes a fresh instance and replaces db; the previous instance is disconnected
        // only through DeactivateDB.
        db = d_class.newInstance();
        db.Activate();
    }

    public void DeactivateDB() throws Exception {
        // Does nothing if no database was ever activated; db keeps its reference after
        // disconnecting.
        if (db != null) db.Disconnect();
    }

    //--- serving ----------------------------------------------------------------------------------

    /**
     * Activates the database unless it is active already, starts the additional threads and
     * serves connections on getPort() until Stop is called. Blocks the calling thread.
     */
    public void Start() throws Exception {
        if (db == null) ActivateDB();
        // The hook runs after activation, so threads started there can already use db.
        startAdditionalThreads();
        // Binding throws if the port is taken, and Start then fails before serving anything.
        serverSocket = new ServerSocket(getPort());
        Print("Сервер запущен, порт " + getPort());
        // Only closing the socket ends this loop, either through Stop from another thread or
        // through the EXIT code.
        while (!serverSocket.isClosed()) {
            Socket socket;
            try {
                socket = serverSocket.accept();
            } catch (Exception ex) {
                // accept throws once Stop has closed the socket, and that case leaves the loop.
                // Any other accept error is logged and the loop goes on.
                if (serverSocket.isClosed()) break;
                PrintStackTrace(ex);
                continue;
            }
            // Serving runs on this thread, so the next connection waits until this request has
            // been answered.
            Serve(socket);
        }
        Print("Сервер остановлен");
    }

    /**
     * Closes the listening socket, so that Start returns after the current request.
     */
    public void Stop() throws Exception {
        // Does nothing before Start has created the socket.
        if (serverSocket != null) serverSocket.close();
    }

    /**
     * Handles one request per connection: read one object, answer one object. The
     * try-with-resources closes the socket whether or not the answer went out.
     */
    private void Serve(Socket socket) {
        try (Socket s = socket) {
            ObjectInputStream in = new ObjectInputStream(s.getInputStream());
            // A payload that is not a ServerExchangeUnit_2021 throws ClassCastException here,
            // before the inner try. The outer catch logs it, and the client gets no answer.
            request = (ServerExchangeUnit_2021) in.readObject();
            code = request.codeName;
            // Cleared before Perform, so the null check below sees only what this request set.
            response = null;
            try {
                Perform();
                if (response == null)
                    throw new RepositoryRefuseException("Сервер не сформировал ответ на команду " + code);
            } catch (Throwable ex) {
                // A refusal sends only its own message and is logged without a stack trace. Any
                // other throwable sends its toString, e.g. "java.lang.NullPointerException", and
                // its trace goes to the log.
                String message = (ex instanceof RepositoryRefuseException) ? ex.getMessage() : ex.toString();
                Print("Отказ в выполнении команды " + code + ": " + message);
                if (!(ex instanceof RepositoryRefuseException)) PrintStackTrace(ex);
                // FAIL replaces any response a handler set before throwing, so the client never
                // gets partial results.
                response = new ServerExchangeUnit_2021(ServerCode.FAIL, message);
            }
            // Created only after the request is handled; errors while writing are logged by the
            // outer catch.
            ObjectOutputStream out = new ObjectOutputStream(s.getOutputStream());
            out.writeObject(response);
            out.flush();
        } catch (Exception ex) {
            PrintStackTrace(ex);
        } finally {
            // Reset even when reading or writing failed, so no state from this request reaches the
            // next one.
            code = null;
            request = null;
            response = null;
        }
    }

    /**
     * The codes every server answers; all others go to Session.
     */
    private void Perform() throws Exception {
        // Codes handled here never reach Session, and since Perform is private a subclass can't
        // override them.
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
            // Both codes go to DeleteObjects, which tells them apart by checking code again.
            case DeleteObjectsByPK:
                DeleteObjects();
                break;
            case DeleteObjectByPK:
                DeleteObjectByPK();
                break;
            case GetObjectCopyByPK:
                GetObjectCopyByPK();
                break;
            case GetObjectsCopiesByPK:
                GetObjectsCopiesByPK();
                break;
            case CheckObjectExistense:
                CheckObjectExistense();
                break;
            case EXIT:
                // The answer still goes out; then Start returns.
                response = OK(null);
                Stop();
                break;
            case Email:
                EmailRequest();
                break;
            default:
                Session();
                break;
        }
    }

    /**
     * An OK answer with an empty arg and the given payload; a null payload means there is nothing
     * to return.
     */
    private ServerExchangeUnit_2021 OK(Serializable object) {
        return new ServerExchangeUnit_2021(ServerCode.OK, "", object);
    }

    /**
     * The stored object of class c with key pk; a missing one refuses the request.
     */
    private DBObject getStored(Class<? extends DBObject> c, Object pk) throws Exception {
        // A null table means the class has no table in this database. That case and a missing key
        // refuse with the same not-found message.
        DBTable<?, ?> table = db.getTable(c);
        if (table == null || !table.containsKey(pk))
            throw new RepositoryRefuseException("Объект " + Utils_.Brackets(pk) + " не найден на сервере");
        // Returns what the table holds under pk. GetObjectCopyByPK sends it serialized, so the
        // client gets its own copy.
        return table.get(pk);
    }

    /**
     * The steps run in order: before-hook, insert, after-hook. An exception at any step stops the
     * steps after it.
     */
    private void Publish(DBObject object) throws Exception {
        beforePublishAction(object);
        db.InsertS(object);
        afterPublishAction(object);
    }

    /**
     * The action runs before the row goes, while the rows that its deletion takes with it (a
     * group's tests) can still be read.
     */
    private void Delete(DBObject object) throws Exception {
        afterDeleteAction(object);
        db.Delete(object);
        // The cache entry goes after the row, so a failed db.Delete leaves the cache in place.
        VisualCaches.DeleteCache(object);
    }

    /**
     * Answers the new object's key, which the server gives it.
     */
    private void PublishObject() throws Exception {
        DBObject object = (DBObject) request.object;
        Publish(object);
        // getPK is read after Publish, so the answer carries the key set during the insert, not
        // the one the client sent.
        response = OK((Serializable) object.getPK());
    }

    private void PublishObjects() throws Exception {
        // Objects are inserted one by one. If one fails, those before it stay stored and the
        // answer is still FAIL.
        for (Object object : (Vector<?>) request.object) Publish((DBObject) object);
        response = OK(null);
    }

    /**
     * The sent object takes the place of the stored one with its key.
     */
    private void EditObject() throws Exception {
        DBObject object = (DBObject) request.object;
        // Called only so that an unknown key is refused; its result is not used.
        getStored(object.getClass(), object.getPK());
        // The table's in-memory entry is replaced as well, so later getStored calls see the sent
        // object instead of the old one.
        db.Update(object);
        ((DBTable) db.getTable(object.getClass())).put(object.getPK(), object);
        afterEditAction(object);
        VisualCaches.RefreshCache(object);
        response = OK(null);
    }

    private void DeleteObject() throws Exception {
        DBObject object = (DBObject) request.object;
        // Deletes the stored instance found by the sent object's class and key, not the sent
        // object itself.
        Delete(getStored(object.getClass(), object.getPK()));
        response = OK(null);
    }

    /**
     * DeleteObjects carries the objects, DeleteObjectsByPK the class and the keys.
     */
    private void DeleteObjects() throws Exception {
        // Each item is looked up and deleted in turn. A missing item refuses the request after the
        // earlier ones are already gone.
        if (code == ServerCode.DeleteObjects)
            for (Object object : (Vector<?>) request.object)
                Delete(getStored(((DBObject) object).getClass(), ((DBObject) object).getPK()));
        else {
            // The payload is a Pair: the object class and a Vector of keys of that class.
            Pair<Class<? extends DBObject>, Vector<?>> keys = (Pair<Class<? extends DBObject>, Vector<?>>) request.object;
            for (Object pk : keys.getValue()) Delete(getStored(keys.getKey(), pk));
        }
        response = OK(null);
    }

    private void DeleteObjectByPK() throws Exception {
        // The payload is a Pair: the object class and a single key.
        Pair<Class<? extends DBObject>, Object> key = (Pair<Class<? extends DBObject>, Object>) request.object;
        Delete(getStored(key.getKey(), key.getValue()));
        response = OK(null);
    }

    private void GetObjectCopyByPK() throws Exception {
        Pair<Class<? extends DBObject>, Object> key = (Pair<Class<? extends DBObject>, Object>) request.object;
        response = OK(getStored(key.getKey(), key.getValue()));
    }

    private void GetObjectsCopiesByPK() throws Exception {
        Pair<Class<? extends DBObject>, Vector<?>> keys = (Pair<Class<? extends DBObject>, Vector<?>>) request.object;
        Vector<DBObject> res = new Vector<>();
        // One missing key refuses the whole request; no partial list is sent.
        for (Object pk : keys.getValue()) res.add(getStored(keys.getKey(), pk));
        response = OK(res);
    }

    private void CheckObjectExistense() throws Exception {
        Pair<Class<? extends DBObject>, Object> key = (Pair<Class<? extends DBObject>, Object>) request.object;
        // Answers a Boolean. Unlike getStored, an unknown key is not refused.
        response = OK(db.getTable(key.getKey()).containsKey(key.getValue()));
    }

    private void EmailRequest() throws Exception {
        // Mailing errors propagate and come back as FAIL; targets mailed before the error stay
        // mailed.
        Email((EmailMessage) request.object);
        response = OK(null);
    }

    /**
     * Sends the whole trace to this server's log through Print, not to standard error.
     */
    private void PrintStackTrace(Throwable ex) {
        StringWriter out = new StringWriter();
        ex.printStackTrace(new PrintWriter(out));
        Print(out.toString());
    }
}
