/*
 * Holds one bug report as a database row: sender, executor, versions, settings, progress, dates,
 * state and recipients. A new report starts as a draft carrying the current component versions and
 * SAPFOR settings. SynchronizeFields copies every field from another report, and getRecipients
 * builds the mail list from targets plus the two people. getPackedTargets builds targets in the
 * newline format that getRecipients splits.
 */
package zalleRex.Repository.BugReport;

import Common.Database.Objects.DBObject;
import Common.Database.Objects.nDBObject;
import Common.Utils.TextLog;
import Common.Utils.Utils_;

import zalleRex.Global;
import zalleRex.Repository.Component.ComponentType;
import zalleRex.Repository.Component.ComponentsSet;
import zalleRex.Repository.Subscribes.Subscriber;

import java.io.File;
import java.util.Date;
import java.util.Vector;

/**
 * One bug report. Its key is a dated name "bugreport_<n>"; the attached project travels as a zip
 * archive kept in the workspace under that name. targets holds the recipients' addresses, one per
 * line.
 */
public class BugReport extends nDBObject {
    public String sender_name = "";
    public String sender_address = "";
    public String description = "";
    public String comment = "";
    public String executor = "";
    public String executor_address = "";
    public String project_version = "";
    public long visualiser_version = -1;
    public long sapfor_version = -1;
    public String sapfor_settings = "";
    public int percentage = 0;
    public long date = 0;
    public long change_date = 0;
    public BugReportState state = BugReportState.draft;
    /**
     * null until something assigns an owner.
     */
    public String owner = null;
    public String targets = "";

    public BugReport() {
    }

    /**
     * A new draft by the given sender, with the current component versions and SAPFOR settings.
     */
    public BugReport(String sender_name_in, String sender_address_in, String description_in, String project_version_in) {
        // genName runs before any field is set.
        genName();
        sender_name = sender_name_in;
        sender_address = sender_address_in;
        description = description_in;
        project_version = project_version_in;
        visualiser_version = ComponentsSet.visualiser.version;
        // Versions are read when the report is made, so later updates of the components do not
        // change it.
        sapfor_version = Global.components.get(ComponentType.Sapfor_F).version;
        sapfor_settings = Global.mainModule.getDb().settings.getSapforSettingsText();
        percentage = 0;
        // Milliseconds since the epoch; change_date starts equal to the creation time.
        date = new Date().getTime();
        change_date = date;
        state = BugReportState.draft;
        owner = null;
    }

    public File getArchiveFile() {
        // The zip is named by id inside the visualiser workspace, so a report id maps to exactly
        // one archive path.
        return new File(ComponentsSet.visualiser.getWorkspace(), id + ".zip");
    }

    /**
     * False, with a log line, for a draft.
     */
    public boolean CheckNotDraft(TextLog log) {
        // Guards actions that need a published report: a draft logs its id and makes the caller
        // stop.
        if (state.equals(BugReportState.draft)) {
            log.Writeln_("Отчёт об ошибке " + Utils_.Brackets(id) + " является черновиком");
            return false;
        }
        return true;
    }

    /**
     * True, with a log line, for a draft.
     */
    public boolean CheckDraft(TextLog log) {
        // Same test and log line as CheckNotDraft, with the result reversed, for actions that must
        // refuse a draft.
        if (state.equals(BugReportState.draft)) {
            log.Writeln_("Отчёт об ошибке " + Utils_.Brackets(id) + " является черновиком");
            return true;
        }
        return false;
    }

    @Override
    public void SynchronizeFields(DBObject src) {
        // Every field is copied by hand, so a new field must be added here too or synchronising
        // will lose it.
        super.SynchronizeFields(src);
        // src must be a BugReport; any other type throws ClassCastException.
        BugReport b = (BugReport) src;
        sender_name = b.sender_name;
        sender_address = b.sender_address;
        description = b.description;
        comment = b.comment;
        executor = b.executor;
        executor_address = b.executor_address;
        project_version = b.project_version;
        visualiser_version = b.visualiser_version;
        sapfor_version = b.sapfor_version;
        sapfor_settings = b.sapfor_settings;
        percentage = b.percentage;
        date = b.date;
        change_date = b.change_date;
        state = b.state;
        owner = b.owner;
        targets = b.targets;
    }

    public String getMailTitlePrefix() {
        return "Ошибка " + Utils_.Brackets(id) + ": ";
    }

    /**
     * The addresses in targets, then the sender and the executor; each address once.
     */
    public Vector<String> getRecipients() {
        Vector<String> res = new Vector<>();
        // null targets are skipped; an empty string splits into one empty entry, which
        // addRecipient drops.
        if (targets != null)
            for (String address : targets.split("\n"))
                addRecipient(res, address);
        // Sender and executor come after targets, so targets "x\ny" with sender "x" gives [x, y],
        // and x appears once.
        addRecipient(res, sender_address);
        addRecipient(res, executor_address);
        return res;
    }

    private static void addRecipient(Vector<String> recipients, String address) {
        // Entries are trimmed before the check, so " x" and "x" count as the same recipient.
        if (address == null) return;
        String a = address.trim();
        if (!a.isEmpty() && !recipients.contains(a)) recipients.add(a);
    }

    public String getNewMailText() {
        // The executor line shows "не назначен" when executor is empty, and the project line shows
        // "не прикреплён" when no project version is set; the description comes last, with all its
        // lines.
        return String.join("\n",
                "Отправитель: " + sender_name + " " + Utils_.RBrackets(sender_address),
                "Исполнитель: " + (executor.isEmpty() ? "не назначен" : executor + " " + Utils_.RBrackets(executor_address)),
                "Версия визуализатора: " + visualiser_version,
                "Версия SAPFOR: " + sapfor_version,
                "Проект: " + (project_version.isEmpty() ? "не прикреплён" : project_version),
                "Описание:",
                description);
    }

    /**
     * The addresses checked in the subscribers table, one per line.
     */
    public static String getPackedTargets() {
        Vector<String> res = new Vector<>();
        // Reads the subscribers table of the components server; only rows marked as selected are
        // taken, in table order.
        for (Subscriber subscriber : Global.componentsServer.db.subscribers.Data.values())
            if (subscriber.isSelected()) res.add(subscriber.address);
        // Joined with "\n" to match the split in getRecipients; with nothing selected the result
        // is empty.
        return String.join("\n", res);
    }
}
