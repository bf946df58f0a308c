/*
 * Publishes the selected draft bug report: canStart checks its state, executor and the user's
 * rights, and body packs the targets, stamps the change time and marks it active. performDone
 * sends it through the SendBugReport pass, saves it and emails the recipients. The report is the
 * current one in the components server's bug report list, and showDone redraws that list and the
 * callback window.
 */
package zalleRex.Passes.All;

import Common.Passes.Pass;
import Common.Utils.Utils_;
import Common.Visual.UI;

import zalleRex.Global;
import zalleRex.Passes.PassCode;
import zalleRex.Repository.BugReport.BugReport;
import zalleRex.Repository.BugReport.BugReportState;
import zalleRex.Repository.EmailMessage;

import java.io.File;
import java.util.Date;

public class PublishBugReport extends Pass<BugReport> {
    @Override
    public String getIconPath() {
        return "/Common/icons/Publish.png";
    }

    @Override
    public String getButtonText() {
        return "";
    }

    @Override
    protected boolean canStart(Object... args) {
        if (Global.componentsServer.db.bugReports.getUI().CheckCurrent(Log)) {
            target = Global.componentsServer.db.bugReports.getUI().getCurrent();
            if (!target.state.equals(BugReportState.draft)) {
                Log.Writeln_("Отчёт об ошибке " + target.id + " уже опубликован!");
                return false;
            }
            // With no executor the recipients field gets focus, and the user can still publish by
            // confirming.
            if (target.executor.isEmpty()) {
                Global.mainModule.getUI().getMainWindow().getCallbackWindow().FocusRecipients();
                if (!UI.Question("Для отчёта об ошибке не назначен исполнитель.\nВсе равно опубликовать его"))
                    return false;
            }
            // Without rights for the sender's address, the report is refused when CheckDraft
            // returns true; with those rights this check is skipped.
            if (!Global.mainModule.getAccount().CheckAccessRights(target.sender_address, Log))
                if (target.CheckDraft(Log))
                    return false;
            return true;
        } else
            return false;
    }

    @Override
    protected void body() throws Exception {
        target.targets = BugReport.getPackedTargets();
        target.change_date = new Date().getTime();
        Global.componentsServer.db.Update(target);
        // The state changes after the Update above, so the stored record stays a draft until
        // performDone saves it again after SendBugReport.
        target.state = BugReportState.active;
    }

    @Override
    protected void performDone() throws Exception {
        Global.mainModule.getPass(PassCode.SendBugReport).Do();
        Global.componentsServer.db.Update(target);

        EmailMessage message = new EmailMessage("Обнаружена ошибка " + Utils_.Brackets(target.id),
                target.getNewMailText(),
                target.getRecipients());

        // Attachments are added only for a report with a project version: its archive, plus the
        // open project's screenshots when a project is open.
        if (!target.project_version.isEmpty()) {
            message.addAttachement(target.getArchiveFile());
            if (Global.mainModule.HasProject()) {
                for (File screen : Global.mainModule.getProject().getScreenShots()) {
                    message.addAttachement(screen);
                }
            }
        }

        Global.mainModule.getPass(PassCode.Email).Do(message);
    }

    @Override
    protected void showDone() throws Exception {
        Global.componentsServer.db.bugReports.getUI().RedrawControl();
        Global.mainModule.getUI().getMainWindow().getCallbackWindow().ShowCurrentBugReport();
    }
}
