/*
 * Holds an account record keyed by id and answers permission questions from its role and email. An
 * account counts as registered when its role is anything other than Undefined, and it has admin
 * rights when its role is Admin. Authorship means the email equals a given address exactly. The
 * check methods chain these tests and write a refusal to the passed log, so one call both tests
 * and reports.
 */
package zalleRex.GlobalData.Account;

import Common.Database.Objects.DBObject;
import Common.Utils.TextLog;

import zalleRex.Global;
import zalleRex.Repository.BugReport.BugReport;

import com.sun.org.glassfish.gmbal.Description;

public class Account extends DBObject {
    @Description("PRIMARY KEY,NOT NULL")
    public int id = 0;
    public String name = "?";
    public String email = "?";
    @Description("IGNORE")
    public AccountRole role = AccountRole.Undefined;

    /**
     * Returns false for an Undefined role. When a log is given, it also writes the not-registered
     * message and, if a main window exists, calls its FocusCallback.
     */
    public boolean CheckRegistered(TextLog Log) {
        if (role.equals(AccountRole.Undefined)) {
            if (Log != null) {
                Log.Writeln("Пользователь не зарегистрирован");
                if (Global.mainModule.getUI().hasMainWindow()) {
                    Global.mainModule.getUI().getMainWindow().FocusCallback();
                }
            }
            return false;
        }
        return true;
    }

    public boolean isRegistered() {
        return !role.equals(AccountRole.Undefined);
    }

    /**
     * Admins pass for any address, while others pass only when email equals address_in exactly,
     * case included.
     */
    public boolean CheckAuthorship(String address_in, TextLog log) {
        if (!isAdmin() && !email.equals(address_in)) {
            if (log != null)
                log.Writeln_("Вы не являетесь автором или администратором");
            return false;
        }
        return true;
    }

    public boolean CheckAccessRights(String address_in, TextLog log) {
        return CheckRegistered(log) && CheckAuthorship(address_in, log);
    }

    public boolean ExtendedCheckAccessRights(BugReport bugReport, TextLog log) {
        if (CheckRegistered(log)) {
            // The report's executor passes even without being sender or admin, but only after the
            // registration check has succeeded.
            if (email.equals(bugReport.executor_address)) return true;
            if (!isAdmin() && !email.equals(bugReport.sender_address)) {
                log.Writeln_("Вы не являетесь автором, исполнителем, или администратором");
                return false;
            }
            return true;
        }
        return false;
    }

    public boolean isAdmin() {
        return role.equals(AccountRole.Admin);
    }

    public boolean CheckAdmin(TextLog log) {
        if (!isAdmin()) {
            log.Writeln_("Вы не являетесь администратором!");
            return false;
        }
        return true;
    }

    @Override
    public Object getPK() {
        return id;
    }
}
