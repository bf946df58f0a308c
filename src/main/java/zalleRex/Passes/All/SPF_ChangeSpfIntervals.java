/*
 * Builds the argument string for the SPF_INTERVALS transformation: the open file's name passed
 * through toU, then the three call arguments, all joined by "|".
 */
package zalleRex.Passes.All;

import Common.Utils.Utils_;

import zalleRex.Current;
import zalleRex.Global;
import zalleRex.Passes.Sapfor.SapforTransformation;

/**
 * Puts lines of the open file into a parallel region, or takes them out of it:
 * Do(first line, last line, 1 to add or 0 to remove).
 */
public class SPF_ChangeSpfIntervals extends SapforTransformation {
    String lines = "";

    @Override
    protected boolean canStart(Object... args) throws Exception {
        // For example, Do(10, 20, 1) gives lines "10|20|1". The lines are stored before the
        // checks, and the checks need an open file.
        lines = args[0] + "|" + args[1] + "|" + args[2];
        return Global.mainModule.Check(Log, Current.File) && super.canStart(args);
    }

    @Override
    protected String getCode() {
        return "SPF_INTERVALS";
    }

    @Override
    protected String getArgs() {
        return Utils_.toU(Global.mainModule.getFile().name) + "|" + lines;
    }
}
