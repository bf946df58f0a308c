/*
 * Holds bug reports keyed by their String id and shows them in a BugReportsForm.
 */
package zalleRex.Repository.BugReport;

import Common.Database.Tables.DBTable;
import Common.Visual.DataSetControlForm;

import zalleRex.Repository.BugReport.UI.BugReportsForm;

import javax.swing.JPanel;

public class BugReportsDBTable extends DBTable<String, BugReport> {
    public BugReportsDBTable() {
        super(String.class, BugReport.class);
    }

    @Override
    public String getSingleDescription() {
        return "отчёт об ошибке";
    }

    @Override
    public String getPluralDescription() {
        return "отчёты об ошибках";
    }

    @Override
    protected DataSetControlForm createUI(JPanel mountPanel) {
        // Each call builds a new form bound to this table.
        return new BugReportsForm(this, mountPanel);
    }
}
