/*
 * Inlines one call. canStart stores the FuncCall given as the first argument. getArgs sends, under
 * the INLINE code, the call's file converted by Utils_.toU, its line and the callee's name as
 * file|line|name.
 */
package zalleRex.Passes.All;

import Common.Utils.Utils_;

import zalleRex.Passes.Sapfor.SapforTransformation;
import zalleRex.ProjectData.SapforData.Functions.FuncCall;

/**
 * Puts the body of the called procedure in the place of its call: Do(call).
 */
public class SPF_InlineProcedure extends SapforTransformation {
    FuncCall call = null;

    @Override
    protected boolean canStart(Object... args) throws Exception {
        // Stored before the base check, because getArgs reads this call later.
        call = (FuncCall) args[0];
        return super.canStart(args);
    }

    @Override
    protected String getCode() {
        return "INLINE";
    }

    @Override
    protected String getArgs() {
        return String.join("|", Utils_.toU(call.file), String.valueOf(call.line), call.funcName);
    }
}
