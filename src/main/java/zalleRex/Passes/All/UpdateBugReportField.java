/*
 * Base for passes that change named public fields of the current bug report. canStart collects the
 * pairs into fieldNames and values and checks the account's rights against the report's sender.
 * ServerAction sets each field by reflection, stamps change_date and saves the report in the local
 * database. Unless the report is a draft, it then sends one UpdateBugReportField command per
 * field. showFinish redraws the list and the current report.
 */
package zalleRex.Passes.All;

import Common.Passes.PassException;

import zalleRex.Global;
import zalleRex.Passes.Server.ComponentsRepositoryPass;
import zalleRex.Repository.BugReport.BugReport;
import zalleRex.Repository.BugReport.BugReportState;
import zalleRex.Repository.Server.ServerCode;
import zalleRex.Repository.Server.ServerExchangeUnit_2021;

import java.util.Date;
import java.util.Vector;

/**
 * Sets fields of the current bug report and stores them on the components server. canStart takes
 * pairs (public field name of BugReport, new value), e.g. ("executor", name, "executor_address",
 * address).
 */
public abstract class UpdateBugReportField extends ComponentsRepositoryPass<BugReport> {
    protected Vector<String> fieldNames = new Vector<>();
    protected Vector<Object> values = new Vector<>();

    @Override
    protected boolean canStart(Object... args) throws Exception {
        // Cleared on each start, so pairs from an earlier run of this object are not applied
        // again.
        fieldNames.clear();
        values.clear();
        if (!server.db.bugReports.getUI().CheckCurrent(Log))
            return false;
        target = server.db.bugReports.getUI().getCurrent();
        // An empty or odd-length list is thrown as an error rather than logged, so three arguments
        // fail.
        if (args.length == 0 || args.length % 2 != 0)
            throw new PassException("Поля отчёта об ошибке заданы не парами (имя, значение)");
        for (int i = 0; i < args.length; i += 2) {
            fieldNames.add((String) args[i]);
            values.add(args[i + 1]);
        }
        // The account check uses the report's sender_address.
        return Global.mainModule.getAccount().CheckAccessRights(target.sender_address, Log);
    }

    @Override
    protected void ServerAction() throws Exception {
        for (int i = 0; i < fieldNames.size(); i++)
            BugReport.class.getField(fieldNames.get(i)).set(target, values.get(i));
        target.change_date = new Date().getTime();
        server.db.Update(target);
        // A draft is kept here alone until it is published.
        if (!target.state.equals(BugReportState.draft))
            for (String fieldName : fieldNames)
                Command(new ServerExchangeUnit_2021(ServerCode.UpdateBugReportField, fieldName, target));
    }

    @Override
    protected void showFinish() throws Exception {
        server.db.bugReports.getUI().RedrawControl();
        Global.mainModule.getUI().getMainWindow().getCallbackWindow().ShowCurrentBugReport();
    }
}
