/*
 * Sends LOOP_UNION with the open file's name, passed through Utils_.toU, and the editor's current
 * line, as name|line. canStart first uses Check to require a current file, so that getArgs can
 * read getFile() and its form.
 */
package zalleRex.Passes.All;

import Common.Utils.Utils_;

import zalleRex.Current;
import zalleRex.Global;
import zalleRex.Passes.Sapfor.SapforTransformation;

/**
 * Unites the loop at the caret's line of the open file with the loop that follows it.
 */
public class SPF_LoopUnionCurrent extends SapforTransformation {
    @Override
    protected boolean canStart(Object... args) throws Exception {
        return Global.mainModule.Check(Log, Current.File) && super.canStart(args);
    }

    @Override
    protected String getCode() {
        return "LOOP_UNION";
    }

    @Override
    protected String getArgs() {
        return Utils_.toU(Global.mainModule.getFile().name) + "|" + Global.mainModule.getFile().form.getEditor().getCurrentLine();
    }
}
