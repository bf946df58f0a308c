/*
 * Lists bug reports with sender, executor, description, progress, both dates and state. The dates
 * are stored as epoch milliseconds and drawn by the date renderer; the state goes through the
 * status renderer. The menu bar offers the report passes, and selecting a report also shows it in
 * the callback window.
 */
package zalleRex.Repository.BugReport.UI;

import Common.Database.Tables.DataSet;
import Common.Visual.DataSetControlForm;
import Common.Visual.Menus.DataMenuBar;
import Common.Visual.Tables.ColumnInfo;
import Common.Visual.Tables.RendererDate;
import Common.Visual.Tables.RendererStatusEnum;

import zalleRex.Global;
import zalleRex.Passes.PassCode;
import zalleRex.Repository.BugReport.BugReport;

import javax.swing.JPanel;

public class BugReportsForm extends DataSetControlForm<BugReport> {
    public BugReportsForm(DataSet<?, BugReport> dataSource_in, JPanel mountPanel_in) {
        super(dataSource_in, mountPanel_in);
    }

    @Override
    protected boolean hasCheckBox() {
        // No checkbox column: the passes act on the current report.
        return false;
    }

    @Override
    protected void createColumns() {
        AddColumns(new ColumnInfo<BugReport>("Отправитель") {
                       @Override
                       public Object getFieldAt(BugReport object) {
                           return object.sender_name;
                       }
                   },
                   new ColumnInfo<BugReport>("Исполнитель") {
                       @Override
                       public Object getFieldAt(BugReport object) {
                           return object.executor;
                       }
                   },
                   new ColumnInfo<BugReport>("Описание") {
                       @Override
                       public Object getFieldAt(BugReport object) {
                           // Only the first line, so that every report takes one row.
                           return object.description.split("\n", 2)[0];
                       }
                   },
                   new ColumnInfo<BugReport>("Готовность, %") {
                       @Override
                       public Object getFieldAt(BugReport object) {
                           // Progress is shown as the stored number, 0 for a new report.
                           return object.percentage;
                       }
                   },
                   new ColumnInfo<BugReport>("Дата создания") {
                       @Override
                       public Object getFieldAt(BugReport object) {
                           // The raw long goes to RendererDate, which draws it as a date.
                           return object.date;
                       }

                       @Override
                       public Class getRendererClass() {
                           return RendererDate.class;
                       }
                   },
                   new ColumnInfo<BugReport>("Дата изменения") {
                       @Override
                       public Object getFieldAt(BugReport object) {
                           return object.change_date;
                       }

                       @Override
                       public Class getRendererClass() {
                           return RendererDate.class;
                       }
                   },
                   new ColumnInfo<BugReport>("Статус") {
                       @Override
                       public Object getFieldAt(BugReport object) {
                           // RendererStatusEnum draws the state through its StatusEnum font and
                           // description.
                           return object.state;
                       }

                       @Override
                       public Class getRendererClass() {
                           return RendererStatusEnum.class;
                       }
                   }
        );
    }

    @Override
    protected DataMenuBar createMenuBar() {
        // Add, publish, open the attached project, apply the saved settings, and delete downloaded
        // reports.
        return new DataMenuBar(dataSource.getPluralDescription(), PassCode.AddBugReport, PassCode.PublishBugReport,
                PassCode.OpenBugReportTestProject, PassCode.ApplyBugReportSettings, PassCode.DeleteDownloadedBugReports);
    }

    @Override
    protected void ShowCurrentObject() throws Exception {
        // The base display runs first, so the callback window shows the report that is current
        // now.
        super.ShowCurrentObject();
        Global.mainModule.getUI().getMainWindow().getCallbackWindow().ShowCurrentBugReport();
    }
}
