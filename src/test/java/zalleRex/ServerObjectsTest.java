/*
 * Starts a testing server and a components server as separate programs, each in its own folder
 * with a properties file, then runs Client as the desktop client against them and checks the lines
 * it prints. Client drives each pass through its dialogs. After each step it prints its local
 * table beside the rows read straight from the server's SQLite file, so every expected line
 * compares the two copies. The second test starts only the components server, fills a local
 * subscriber table, sends a message through the Email pass and inspects what GreenMail received.
 * Both tests take their ports from properties().
 */
package zalleRex;

import Common.Database.Tables.DBTable;
import Common.Utils.Utils_;
import Common.Visual.Gui;

import zalleRex.Passes.All.Email;
import zalleRex.Passes.PassCode;
import zalleRex.Repository.EmailMessage;
import zalleRex.Repository.RepositoryClient;
import zalleRex.Repository.Server.ComponentsServer;
import zalleRex.Repository.Server.ServerCode;
import zalleRex.Repository.Server.ServerExchangeUnit_2021;
import zalleRex.Repository.Subscribes.Subscriber;
import zalleRex.TestingSystem.Common.Group.Group;

import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.ServerSetupTest;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Vector;

import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

import javafx.util.Pair;

import javax.swing.JDialog;

import static zalleRex.ClientSteps.*;
import static zalleRex.ProgramStartTest.*;
import static org.junit.jupiter.api.Assertions.*;

/**
 * Records and mail on the two servers, each started from the program in a folder of its own.
 */
class ServerObjectsTest {
    /**
     * GreenMail picks the SMTP port when it starts. properties() copies that port into SMTPPort,
     * so mail that a started server sends lands here and getReceivedMessages can read it.
     */
    @RegisterExtension
    static GreenMailExtension smtp = new GreenMailExtension(ServerSetupTest.SMTP.dynamicPort());

    /**
     * The desktop client: each step through its passes and dialogs as a user does, then a line with
     * its own copy and the server's rows. args: the servers' database files.
     */
    public static class Client {
        /**
         * Index 0 is the testing server's database file and index 1 the components server's,
         * matching print's server argument. It is set at the top of main, before any print.
         */
        static String[] servers;

        public static void main(String[] args) throws Exception {
            servers = args;
            Global.Init(new String[0]);
            // Local copy of the testing server's tables; print reads these beside the server's
            // file.
            var tests = Global.testingServer.db;

            // The expected "publish: 1=G1 | 1=G1" shows the new group gets id 1 both here and in
            // the server's table.
            run(PassCode.PublishGroup, "G1");
            Gui.press("группа тестов: добавление", "ОК");
            print("publish", tests.groups, 0, "Group");

            run(PassCode.EditGroup);
            type(Gui.dialog("группа тестов: редактирование"), 0, "G2");
            Gui.press("группа тестов: редактирование", "ОК");
            print("edit", tests.groups, 0, "Group");

            run(PassCode.PublishDVMSettings);
            type(Gui.dialog("параметры тестирования: добавление"), 0, "S");
            Gui.press("параметры тестирования: добавление", "ОК");
            // Each clone copies the description as well, so after two clones the expected line is
            // 1=S 2=S 3=S.
            done(run(PassCode.CloneDVMSettings));
            done(run(PassCode.CloneDVMSettings));
            print("copy", tests.dvmSettings, 0, "DVMSettings");

            // Two of the three are checked; the current one is the last copy.
            tests.dvmSettings.get(1).Select(true);
            tests.dvmSettings.get(2).Select(true);
            // The checked records are deleted rather than the current one: ids 1 and 2 go and 3
            // stays, here and on the server.
            run(PassCode.DeleteDVMSettings);
            Gui.press("Внимание", "OK");
            print("delete several", tests.dvmSettings, 0, "DVMSettings");

            // With nothing checked, only the current group is deleted. Both tables are then empty,
            // which prints as "delete one: |".
            run(PassCode.DeleteGroup);
            Gui.press("Внимание", "OK");
            print("delete one", tests.groups, 0, "Group");

            // Another user deletes the group on the server before this one's edit arrives.
            done(run(PassCode.PublishGroup, "G3"), "группа тестов: добавление");
            // This goes straight to the testing server's port, not through a pass, so the local
            // copy still holds the group. G3 got id 2 because id 1 was not given again, hence the
            // key 2.
            RepositoryClient.SendRequest("localhost", Global.properties.TestingServerPort,
                    new ServerExchangeUnit_2021(ServerCode.DeleteObjectByPK, "", new Pair<>(Group.class, 2)), 0);
            run(PassCode.EditGroup);
            type(Gui.dialog("группа тестов: редактирование"), 0, "G4");
            Gui.press("группа тестов: редактирование", "ОК");
            // The server refuses the edit, and the error dialog's text printed here names the
            // missing id.
            System.out.println("refused: " + Gui.message(Gui.dialog("Ошибка")));
            Gui.press("Ошибка", "OK");
            // After the refused edit the local row stays 2=G3 and the server's table stays empty.
            print("refused edit", tests.groups, 0, "Group");

            run(PassCode.AddSubscriber);
            JDialog dialog = Gui.dialog("подписчик: добавление");
            // Field 0 takes the name and field 1 the address. Only the address is printed, since
            // it is the subscriber's key.
            type(dialog, 0, "Ivan");
            type(dialog, 1, "ivan@example.org");
            Gui.press("подписчик: добавление", "ОК");
            // Subscribers are kept on the components server, so its file (index 1) is read.
            print("subscriber", Global.componentsServer.db.subscribers, 1, "Subscriber");
            run(PassCode.DeleteSubscriber);
            Gui.press("Внимание", "OK");
            print("subscriber deleted", Global.componentsServer.db.subscribers, 1, "Subscriber");
            Global.FinishApplication();
        }

        /**
         * The id and description (or the address and name) of each row, here and on the server.
         */
        static void print(String step, DBTable<?, ?> local, int server, String table) throws Exception {
            // Runs nothing on the event thread; work already queued there goes first, so the local
            // table is read after the last dialog's changes.
            Gui.edt(() -> {});
            StringBuilder res = new StringBuilder(step + ":");
            for (var o : local.Data.values())
                res.append(" ").append(o.getPK()).append(o instanceof Subscriber ? "" : "=" + o.getClass().getField("description").get(o));
            res.append(" |");
            // In SQLite, || joins strings, so a row with id 1 and description G1 reads 1=G1, the
            // same form as the local side.
            String column = table.equals("Subscriber") ? "address" : "id || '=' || description";
            // A fresh connection on each call reads what the server program has written so far.
            // The table name is quoted as an identifier, named after the record class.
            try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + servers[server]);
                 ResultSet rows = c.createStatement().executeQuery("SELECT " + column + " FROM \"" + table + "\"")) {
                while (rows.next()) res.append(" ").append(rows.getString(1));
            }
            // With both tables empty this gives step + ": |", e.g. "delete one: |".
            System.out.println(res);
        }
    }

    /**
     * Makes a folder named after the mode, writes the properties into it as JSON and starts the
     * program there. One properties object may serve both servers, so Mode_2 is set before each
     * write. The folder is returned so its Data files can be found.
     */
    static File server(File dir, Mode mode, GlobalProperties properties) throws Exception {
        File home = new File(dir, mode.toString());
        home.mkdirs();
        properties.Mode_2 = mode;
        Files.writeString(new File(home, "properties").toPath(), Utils_.gson.toJson(properties));
        start(home, "Program");
        return home;
    }

    /**
     * Fresh ports for both servers plus GreenMail's port, in one object that servers and client
     * share.
     */
    static GlobalProperties properties() throws Exception {
        GlobalProperties properties = new GlobalProperties();
        properties.ComponentsServerPort = freePort();
        properties.TestingServerPort = freePort();
        properties.SMTPPort = smtp.getSmtp().getPort();
        return properties;
    }

    @Test @Timeout(180)
    void recordsPublishedEditedCopiedAndDeleted(@TempDir File dir) throws Exception {
        GlobalProperties properties = properties();
        File testing = server(dir, Mode.Testing, properties), components = server(dir, Mode.Server, properties);
        try {
            // Both ports must accept connections before the client starts, since its passes talk
            // to both servers.
            awaitPort(properties.TestingServerPort);
            awaitPort(properties.ComponentsServerPort);
            // The client runs in its own folder, with the two servers' database paths as its
            // arguments in the order print expects.
            String out = client(new File(dir, "client"), properties, Client.class, new File(testing, "Data/tests2027.sqlite").getPath(),
                    new File(components, "Data/bug_reports.sqlite").getPath());
            // Each line is looked for with its line end, so a short line such as "delete one: |"
            // cannot match the start of a longer one.
            for (String line : new String[]{
                    "publish: 1=G1 | 1=G1",
                    "edit: 1=G2 | 1=G2",
                    "copy: 1=S 2=S 3=S | 1=S 2=S 3=S",
                    "delete several: 3=S | 3=S",
                    "delete one: |",
                    "refused: Объект [2] не найден на сервере",
                    "refused edit: 2=G3 |",
                    "subscriber: ivan@example.org | ivan@example.org",
                    "subscriber deleted: |"})
                assertTrue(out.contains(line + "\n"), line + "\n" + out);
        } finally {
            // Stops the started server programs even after a failed assertion.
            stopAll();
        }
    }

    @Test @Timeout(120)
    void mailReachesEachRecipient(@TempDir File dir) throws Exception {
        // Set in this JVM, because here the Email pass runs in the test itself.
        Global.properties = properties();
        server(dir, Mode.Server, Global.properties);
        // Saved so user.dir can be restored in finally.
        String userDir = System.getProperty("user.dir");
        try {
            awaitPort(Global.properties.ComponentsServerPort);
            // The client's copy of the components server's data, in a folder of its own.
            System.setProperty("user.dir", dir.getPath());
            Global.componentsServer = new ComponentsServer();
            Global.componentsServer.ActivateDB();
            // Only the first target is in the local subscriber table. The expected body's first
            // line names that subscriber alone, by the part of the address before '@'. The second
            // target still gets its own message.
            Subscriber ivan = new Subscriber();
            ivan.address = "ivan@example.org";
            ivan.mailOn = 1;
            Global.componentsServer.db.Insert(ivan);
            File report = new File(dir, "report.txt");
            Files.writeString(report.toPath(), "журнал");
            Vector<String> targets = new Vector<>();
            targets.add("ivan@example.org");
            targets.add("petr@example.org");
            EmailMessage message = new EmailMessage("Отчёт", "Текст", targets);
            message.addAttachement(report);

            assertTrue(new Email().Do(message));
            MimeMessage[] mails = smtp.getReceivedMessages();
            // One message per target, not one message with two recipients.
            assertEquals(2, mails.length);
            for (int i = 0; i < 2; i++) {
                // Messages arrive in target order, each with its one target as recipient.
                assertEquals(targets.get(i), mails[i].getAllRecipients()[0].toString());
                assertEquals("Отчёт", mails[i].getSubject());
                // Part 0 is the text and part 1 the attached file under its own name. The
                // attachment's bytes are decoded as UTF-8 and compared with what was written.
                MimeMultipart content = (MimeMultipart) mails[i].getContent();
                assertEquals("Адресаты: ivan\nТекст", content.getBodyPart(0).getContent());
                assertEquals("report.txt", content.getBodyPart(1).getFileName());
                assertEquals("журнал", new String(content.getBodyPart(1).getInputStream().readAllBytes(), "UTF-8"));
            }
        } finally {
            // Restored first, so user.dir no longer points at the temporary folder even if the
            // steps after it throw.
            System.setProperty("user.dir", userDir);
            Global.componentsServer.DeactivateDB();
            stopAll();
        }
    }
}
