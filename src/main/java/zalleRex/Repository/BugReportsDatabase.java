package zalleRex.Repository;

import Common.Database.SQLITE.SQLiteDatabase;

import zalleRex.Passes.PassCode;
import zalleRex.Repository.BugReport.BugReportsDBTable;
import zalleRex.Repository.SubscriberWorkspace.SubscriberWorkspaceDBTable;
import zalleRex.Repository.Subscribes.SubscribersDBTable;

import java.nio.file.Paths;

/**
 * SQLite store of the components server: bug reports, subscribers and their workspaces. The
 * desktop client keeps its copy in the same kind of file. The file lives in Data under the
 * working directory.
 */
public class BugReportsDatabase extends SQLiteDatabase {
    public BugReportsDBTable bugReports;
    public SubscribersDBTable subscribers;
    public SubscriberWorkspaceDBTable subscriberWorkspaces;

    public BugReportsDatabase() {
        super(Paths.get(System.getProperty("user.dir"), "Data", "bug_reports.sqlite").toFile());
    }

    @Override
    protected void initAllTables() throws Exception {
        addTable(bugReports = new BugReportsDBTable());
        addTable(subscribers = new SubscribersDBTable());
        addTable(subscriberWorkspaces = new SubscriberWorkspaceDBTable());
    }

    @Override
    public PassCode getSynchronizePassCode() {
        throw new UnsupportedOperationException();
    }
}
