/*
 * Passes the field name "comment" and the callback window's comment addition text to the shared
 * bug-report field pass, and clears that text box once done. Updates are allowed only when the
 * account passes the extended access check on the report.
 */
package zalleRex.Passes.All;

import zalleRex.Global;

public class AppendBugReportComment extends AppendBugReportField {
    @Override
    protected boolean canStart(Object... args) throws Exception {
        return super.canStart("comment", Global.mainModule.getUI().getMainWindow().getCallbackWindow().getBugReportCommentAdditionText());
    }

    @Override
    protected void performDone() throws Exception {
        super.performDone();
        Global.mainModule.getUI().getMainWindow().getCallbackWindow().ClearBugReportCommentAdditionText();
    }

    @Override
    protected boolean canUpdate() {
        return Global.mainModule.getAccount().ExtendedCheckAccessRights(target, Log);
    }
}
