/*
 * Runs the compiler's help command and keeps its output as helpText. For a DVM compiler, the
 * options and environment variables are emptied and then filled by DVMHelpParser from the target.
 * helpLoaded is set last, after any parsing.
 */
package zalleRex.Passes.All;

import zalleRex.GlobalData.Compiler.CompilerType;
import zalleRex.Passes.SSH.CompilerCommandPass;
import zalleRex.Validators.DVMHelpParser;

/**
 * The compiler's help; a DVM compiler's help gives the options and environment variables offered
 * when they are picked.
 */
public class ShowCompilerHelp extends CompilerCommandPass {
    @Override
    protected String getQuery() {
        return target.help_command;
    }

    @Override
    protected void apply() throws Exception {
        target.helpText = output;
        // Only DVM compilers have their help parsed; other compilers keep only the text.
        if (target.type.equals(CompilerType.dvm)) {
            target.options.clear();
            target.environments.clear();
            DVMHelpParser.ReadOptions(target);
        }
        target.helpLoaded = true;
    }
}
