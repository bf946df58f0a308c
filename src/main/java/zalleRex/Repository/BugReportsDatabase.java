/*
 * Keeps a local SQLite copy of bug reports, subscribers and subscriber workspaces and brings it in
 * line with a database file received as raw bytes. Receive writes the bytes to a temporary file
 * and opens it as a second database with the same three tables. For each table it deletes local
 * rows the copy lacks, sparing draft bug reports, then writes every row of the copy here. The
 * copy's tables are matched to the local ones through getTable, which works because initAllTables
 * builds the same tables in every instance.
 */
package zalleRex.Repository;

import Common.Database.Objects.DBObject;
import Common.Database.SQLITE.SQLiteDatabase;
import Common.Database.Tables.DBTable;
import Common.Utils.Utils_;

import zalleRex.Passes.PassCode;
import zalleRex.Repository.BugReport.BugReport;
import zalleRex.Repository.BugReport.BugReportState;
import zalleRex.Repository.BugReport.BugReportsDBTable;
import zalleRex.Repository.SubscriberWorkspace.SubscriberWorkspaceDBTable;
import zalleRex.Repository.Subscribes.SubscribersDBTable;
import zalleRex.Utils;

import java.io.File;
import java.nio.file.Paths;
import java.util.Vector;

/**
 * SQLite store of the components server: bug reports, subscribers and their workspaces. The
 * desktop client keeps its copy in the same kind of file. The file lives in Data under the
 * working directory.
 */
public class BugReportsDatabase extends SQLiteDatabase {
    /**
     * Set by initAllTables, so they stay null until the database's tables are initialised.
     */
    public BugReportsDBTable bugReports;
    public SubscribersDBTable subscribers;
    public SubscriberWorkspaceDBTable subscriberWorkspaces;

    public BugReportsDatabase() {
        // With the working directory /home/u, the file is /home/u/Data/bug_reports.sqlite.
        this(Paths.get(System.getProperty("user.dir"), "Data", "bug_reports.sqlite").toFile());
    }

    public BugReportsDatabase(File file) {
        super(file);
    }

    /**
     * Takes the server's rows from its database file: the rows it has replace those here, and
     * the others go, but for the drafts of bug reports, which live here until they are published.
     */
    public void Receive(byte[] file) throws Exception {
        // The received file is opened as a separate database, so its rows can be read through the
        // same table classes as the local ones.
        BugReportsDatabase copy = new BugReportsDatabase(Utils.getTempFileName("bug_reports.sqlite"));
        Utils_.bytesToFile(file, copy.getFile());
        try {
            copy.Activate();
            for (DBTable<?, ?> table : copy.tables.values()) {
                // Walks a snapshot of the local rows, since Delete may change the table's Data
                // while the loop runs.
                for (DBObject own : new Vector<DBObject>(getTable(table.d).Data.values()))
                    if (!table.containsKey(own.getPK()) && !((own instanceof BugReport) && ((BugReport) own).state.equals(BugReportState.draft)))
                        Delete(own);
                // Runs after the deletions, so a row present in both ends up with the copy's
                // values.
                for (DBObject row : table.Data.values())
                    UpdateWithCheck(row);
            }
        } finally {
            // In finally, so the copy is disconnected even when activation or a row update throws.
            copy.Disconnect();
        }
    }

    @Override
    protected void initAllTables() throws Exception {
        addTable(bugReports = new BugReportsDBTable());
        addTable(subscribers = new SubscribersDBTable());
        addTable(subscriberWorkspaces = new SubscriberWorkspaceDBTable());
    }

    @Override
    public PassCode getSynchronizePassCode() {
        // Checking the account receives the server's bug reports, subscribers and workspaces.
        return PassCode.CheckAccount;
    }
}
