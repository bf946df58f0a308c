/*
 * Passes the field name "description" and the callback window's description addition text to the
 * shared bug-report field pass, and clears that text box after the done step.
 */
package zalleRex.Passes.All;

import zalleRex.Global;

public class AppendBugReportDescription extends AppendBugReportField {

    @Override
    protected boolean canStart(Object... args) throws Exception {
        return super.canStart("description", Global.mainModule.getUI().getMainWindow().getCallbackWindow().getBugReportDescriptionAdditionText());
    }

    @Override
    protected void performDone() throws Exception {
        super.performDone();
        Global.mainModule.getUI().getMainWindow().getCallbackWindow().ClearBugReportDescriptionAdditionText();
    }
}
