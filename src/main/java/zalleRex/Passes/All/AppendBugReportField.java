/*
 * Appends a note to one text field of the bug report selected in the list, then emails the
 * report's recipients about it. canStart takes the field name and the addition as its two
 * arguments. It rejects drafts and empty additions, and it checks the account's rights over the
 * report's sender address. ServerAction first pulls the server's copy of the report and merges it
 * into the target, so the note is added to the latest server text. It then writes the field by
 * reflection, updates the local database and sends the changed field back to the server.
 */
package zalleRex.Passes.All;

import Common.Utils.Utils_;

import zalleRex.Global;
import zalleRex.Passes.PassCode;
import zalleRex.Passes.Server.ComponentsRepositoryPass;
import zalleRex.Repository.BugReport.BugReport;
import zalleRex.Repository.EmailMessage;
import zalleRex.Repository.Server.ServerCode;
import zalleRex.Repository.Server.ServerExchangeUnit_2021;

import java.util.Date;

import javafx.util.Pair;

public class AppendBugReportField extends ComponentsRepositoryPass<BugReport> {
	String fieldName;
	String oldValue;
	String addition;
	String newValue;

	@Override
	public String getIconPath() {
		return "/icons/Append.png";
	}

	@Override
	public String getButtonText() {
		return "";
	}

	/**
	 * Rights are checked against the sender address of the report, so the account must have access
	 * to that sender's reports.
	 */
	protected boolean canUpdate() {
		return Global.mainModule.getAccount().CheckAccessRights(target.sender_address, Log);
	}

	@Override
	protected boolean canStart(Object... args) throws Exception {
		if (server.db.bugReports.getUI().CheckCurrent(Log)) {
			target = server.db.bugReports.getUI().getCurrent();

			if (!target.CheckNotDraft(Log)) {
				return false;
			}
			// fieldName must name a public String field of BugReport, because ServerAction reads
			// and writes it through getField.
			fieldName = (String)args[0];
			addition = (String)args[1];
			if (addition.isEmpty()) {
				Log.Writeln_("Дополнение не может быть пустым.");
				return false;
			}

			return canUpdate();
		}
		return false;
	}

	@Override
	protected void ServerAction() throws Exception {
		Command(new ServerExchangeUnit_2021(
				ServerCode.GetObjectCopyByPK,
				"",
				new Pair(BugReport.class, target.id)));
		target.SynchronizeFields((BugReport)response.object);
		// Read only after SynchronizeFields, so oldValue is the text just received from the
		// server.
		oldValue = (String)BugReport.class.getField(fieldName).get(target);
		// For example, with an old value "Crash on start", a new line is added holding the date
		// wrapped by Utils_.Brackets, the account name, " : " and the addition.
		newValue = oldValue
				+ "\n"
				+ Utils_.Brackets(Utils_.print_date(new Date()))
				+ " "
				+ Global.mainModule.getAccount().name
				+ " : "
				+ addition;
		BugReport.class.getField(fieldName).set(target, newValue);
		// The change date is stored as milliseconds since the epoch.
		target.change_date = new Date().getTime();
		server.db.Update(target);
		// The local copy is updated first, then only the named field is sent to the server.
		Command(new ServerExchangeUnit_2021(ServerCode.UpdateBugReportField, fieldName, target));
	}

	@Override
	protected void showFinish() throws Exception {
		server.db.bugReports.getUI().RedrawControl();
		Global.mainModule.getUI().getMainWindow().getCallbackWindow().ShowCurrentBugReport();
	}

	@Override
	protected void performDone() throws Exception {
		String message_header = target.getMailTitlePrefix();
		String message_text = "";
		switch (fieldName) {
			case "description" : {
				message_header += "описание дополнено";
				message_text = target.description;
				break;
			}
			case "comment" : {
				message_header += "комментарий дополнен";
				message_text = target.comment;
				break;
			}
			// Other field names send no email at all.
			default: return;
		}
		Global.mainModule.getPass(PassCode.Email).Do(
			new EmailMessage(
					message_header
					+ " "
					+ Utils_.Brackets(Global.mainModule.getAccount().name),
			message_text,
			target.getRecipients()));
	}
}
