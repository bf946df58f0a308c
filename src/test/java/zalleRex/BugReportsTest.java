/*
 * Checks the client's account, subscriber, bug report and workspace passes against a components
 * server started from the program in Server mode. The server keeps its data in an SQLite file. The
 * test builds that database first, with a report from another sender, its project archive and a
 * workspace. It then starts the server, runs Client.main in a client process, and checks the
 * printed lines and the mail that a GreenMail SMTP server received. The client reads the server's
 * SQLite file directly to confirm what each pass stored, so the steps must run in the order shown.
 */
package zalleRex;

import Common.Visual.Gui;

import zalleRex.GlobalData.Account.AccountRole;
import zalleRex.GlobalData.Settings.SettingName;
import zalleRex.Passes.PassCode;
import zalleRex.Repository.BugReport.BugReport;
import zalleRex.Repository.BugReport.BugReportState;
import zalleRex.Repository.BugReportsDatabase;
import zalleRex.Repository.RepositoryClient;
import zalleRex.Repository.Server.ServerCode;
import zalleRex.Repository.Server.ServerExchangeUnit_2021;
import zalleRex.Repository.SubscriberWorkspace.SubscriberWorkspace;
import zalleRex.Repository.Subscribes.Subscriber;
import zalleRex.Visual.Editor.BaseEditor;

import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.ServerSetupTest;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.junit.jupiter.api.io.TempDir;

import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JDialog;

import static zalleRex.ClientSteps.*;
import static org.junit.jupiter.api.Assertions.*;

/**
 * The account, bug reports, subscribers and workspaces of the client, kept on the components
 * server started from the program.
 */
class BugReportsTest {
    /**
     * GreenMail listens for SMTP on a free port. That port is passed in the properties, so the
     * server's mail reaches it.
     */
    @RegisterExtension
    static GreenMailExtension smtp = new GreenMailExtension(ServerSetupTest.SMTP.dynamicPort());

    public static class Client {
        static BugReportsDatabase db() {
            return Global.componentsServer.db;
        }

        public static void main(String[] args) throws Exception {
            Global.Init(new String[0]);
            // Registration, then a check that finds the account the server made its administrator.
            var res = run(PassCode.CheckAccount);
            JDialog dialog = Gui.dialog("Регистрация");
            type(dialog, 0, "Anna");
            type(dialog, 1, "anna@example.org");
            done(res, "Регистрация");
            System.out.println("registered: " + Global.mainModule.getAccount().role);
            Subscriber anna = db().subscribers.get("anna@example.org");
            anna.role = AccountRole.Admin;
            // The role is raised on the local copy of the subscriber and sent to the server as an
            // edit. The second check then reads the account back as Admin, while the first printed
            // User.
            RepositoryClient.SendRequest("localhost", Global.properties.ComponentsServerPort, new ServerExchangeUnit_2021(ServerCode.EditObject, "", anna), 0);
            done(run(PassCode.CheckAccount));
            System.out.println("checked: " + Global.mainModule.getAccount().role + " " + db().subscribers.Data.keySet() + " " + db().bugReports.Data.keySet());

            // Subscribers, as an administrator.
            res = run(PassCode.AddSubscriber);
            dialog = Gui.dialog("подписчик: добавление");
            type(dialog, 0, "Ivan");
            type(dialog, 1, "ivan@example.org");
            done(res, "подписчик: добавление");
            res = run(PassCode.EditSubscriber);
            type(Gui.dialog("подписчик: редактирование"), 0, "Ivan Petrov");
            done(res, "подписчик: редактирование");
            // Each row is the address and name joined by a space. The rows are read from the
            // server's database file, passed as args[1].
            System.out.println("subscribers: " + rows(args[1], "SELECT address || ' ' || name FROM Subscriber ORDER BY address"));

            // A report of the open project, its executor and recipients, published and appended to.
            done(run(PassCode.OpenCurrentProject, new File(args[0])));
            done(run(PassCode.AddBugReport));
            BugReport report = db().bugReports.getUI().getCurrent();
            Gui.edt(() -> db().subscribers.getUI().SetCurrentByPK("ivan@example.org"));
            done(run(PassCode.SaveBugReportExecutor));
            // Selecting Ivan marks him as a recipient before the recipients are saved.
            db().subscribers.get("ivan@example.org").Select(true);
            done(run(PassCode.SaveBugReportRecipients));
            done(run(PassCode.PublishBugReport));
            for (int i = 0; i < 2; i++) {
                // The copy of i is needed because the lambda can only capture a variable that is
                // effectively final. Step 0 writes the description and step 1 writes a comment.
                int index = i;
                Gui.edt(() -> findEditor(index).setText(index == 0 ? "It fails at once." : "Seen."));
                done(run(index == 0 ? PassCode.AppendBugReportDescription : PassCode.AppendBugReportComment));
            }
            System.out.println("published: " + report.getArchiveFile().exists() + " " + rows(args[1],
                    "SELECT state || ' ' || executor || ' ' || targets || ' ' || (description LIKE '%It fails at once.') || (comment LIKE '%Anna : Seen.') FROM BugReport WHERE id <> 'bugreport_1'"));

            // Another's report: its project opened here with its settings.
            Gui.edt(() -> db().bugReports.getUI().SetCurrentByPK("bugreport_1"));
            // Opening another sender's report asks a question first. The expected "theirs 7" is
            // the folder name taken from the archive and the setting value stored with the report.
            res = run(PassCode.OpenBugReportTestProject);
            Gui.press("Вопрос", "Yes");
            done(res);
            System.out.println("opened: " + Global.mainModule.getProject().Home.getName() + " "
                    + Global.mainModule.getDb().settings.get(SettingName.valueOf(args[2])).Value);
            // With the age limit at 0, every downloaded report counts as unused. The confirmation
            // text must then report exactly one such report, and its folder must be gone
            // afterwards.
            done(run(PassCode.UpdateSetting, SettingName.BugReportsAgeLimit, "0"));
            res = run(PassCode.DeleteDownloadedBugReports);
            done(res, "Найдено 1 отчетов, не использовавшихся 0 месяцев и более. Удалить?");
            System.out.println("downloaded reports deleted: " + new File(zalleRex.Repository.Component.ComponentsSet.visualiser.getWorkspace(), "bugreport_1").exists());

            // Workspaces of a subscriber, then the subscriber.
            Gui.edt(() -> db().subscribers.getUI().SetCurrentByPK("ivan@example.org"));
            // Workspace key 1 is the one inserted on the server before it started. It has to be
            // deleted before its subscriber is.
            Gui.edt(() -> db().subscriberWorkspaces.getUI().SetCurrentByPK(1));
            res = run(PassCode.DeleteSubscriberWorkspace);
            Gui.press("Внимание", "OK");
            assertTrue(Gui.waitFor(res::get));
            res = run(PassCode.DeleteSubscriber);
            Gui.press("Внимание", "OK");
            assertTrue(Gui.waitFor(res::get));
            System.out.println("deleted: " + rows(args[1], "SELECT count(*) FROM SubscriberWorkspace") + rows(args[1], "SELECT address FROM Subscriber"));
            Global.FinishApplication();
        }

        static BaseEditor findEditor(int index) {
            int[] n = {0};
            for (Window window : Window.getWindows()) {
                // The areas for the additions to a report wrap their lines; the description's comes first.
                BaseEditor editor = Gui.find(window, BaseEditor.class, e -> (e.getClass() == BaseEditor.class) && e.getLineWrap() && (n[0]++ == index));
                // If nothing matches, the result is null, and the caller's setText would then
                // throw.
                if (editor != null) return editor;
            }
            return null;
        }

        static String rows(String file, String query) throws Exception {
            StringBuilder res = new StringBuilder();
            // Appends the first column of every row in brackets. A query with no rows gives an
            // empty string.
            try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + file); ResultSet rows = c.createStatement().executeQuery(query)) {
                while (rows.next()) res.append("[").append(rows.getString(1)).append("]");
            }
            return res.toString();
        }
    }

    @Test @Timeout(180)
    void reportsKeptOnTheServer(@TempDir File dir) throws Exception {
        File project = new File(dir, "project");
        project.mkdirs();
        Files.writeString(new File(project, "main.c").toPath(), "int main(void) { return 0; }\n");
        GlobalProperties properties = new GlobalProperties();
        // The server listens on a free port, and the client reaches it through the same
        // properties.
        properties.ComponentsServerPort = ProgramStartTest.freePort();
        properties.SMTPPort = smtp.getSmtp().getPort();
        // What the server holds already: a report another user sent with a project, and a workspace.
        File home = new File(dir, "Server");
        BugReportsDatabase server = new BugReportsDatabase(new File(home, "Data/bug_reports.sqlite"));
        server.getFile().getParentFile().mkdirs();
        // The server's database is built at Server/Data/bug_reports.sqlite before the server
        // starts, in the order connect, create tables, prepare statements, synchronize. Only after
        // that can rows be inserted.
        server.Connect();
        server.CreateAllTables();
        server.prepareTablesStatements();
        server.Synchronize();
        BugReport other = new BugReport();
        other.id = "bugreport_1";
        other.sender_address = "olga@example.org";
        other.state = BugReportState.active;
        other.project_version = "/theirs";
        other.visualiser_version = 600;
        SettingName setting = SettingName.BugReportsAgeLimit;
        // The report's settings store the setting's description with the value 7, which the client
        // later prints when it opens the project.
        other.sapfor_settings = "SAPFOR\n    " + setting.getDescription() + "=7";
        server.Insert(other);
        SubscriberWorkspace workspace = new SubscriberWorkspace();
        workspace.email = "ivan@example.org";
        workspace.URL = "localhost:22";
        workspace.login = "ivan";
        workspace.path = "/home/ivan/workspace";
        server.Insert(workspace);
        server.Disconnect();
        File theirs = new File(dir, "theirs");
        theirs.mkdirs();
        Files.writeString(new File(theirs, "main.c").toPath(), "int main(void) { return 1; }\n");
        new File(home, "BugReports").mkdirs();
        // The archive's single entry sits under "theirs/", which is the folder name the client
        // prints after opening the report's project.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(home, "BugReports/bugreport_1.zip")))) {
            zip.putNextEntry(new ZipEntry("theirs/main.c"));
            zip.write(Files.readAllBytes(new File(theirs, "main.c").toPath()));
        }

        ServerObjectsTest.server(dir, Mode.Server, properties);
        // The server is started in Server mode, and the test waits until its port accepts
        // connections before launching the client.
        ProgramStartTest.awaitPort(properties.ComponentsServerPort);
        try {
            // The client gets the project path, the server's database path and the name of the
            // setting it should print.
            String out = client(new File(dir, "client"), properties, Client.class, project.getAbsolutePath(), server.getFile().getAbsolutePath(), setting.name());
            for (String line : new String[]{"registered: User\n", "checked: Admin [anna@example.org] [bugreport_1]\n",
                    "subscribers: [anna@example.org Anna][ivan@example.org Ivan Petrov]\n",
                    "published: true [active Ivan Petrov ivan@example.org 11]\n", "opened: theirs 7\n",
                    "downloaded reports deleted: false\n", "deleted: [0][anna@example.org]\n"})
                assertTrue(out.contains(line), line + out);
            // Mail of the new report, and of each addition, to its recipients.
            assertEquals(3, smtp.getReceivedMessagesForDomain("ivan@example.org").length);
        } finally {
            // stopAll runs in finally, so the server is stopped even when an assertion fails.
            ProgramStartTest.stopAll();
        }
    }
}
