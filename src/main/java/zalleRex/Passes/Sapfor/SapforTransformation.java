/*
 * Runs a SAPFOR transformation whose code comes from the PassCode named like the subclass.
 * canStart admits it according to Sapfor.transformationPermission, then Transformation.canStart
 * takes the current project. body has SAPFOR write the transformed sources into the version made
 * in preparation. When SAPFOR reports failure, body copies its ERROR lines to the log and throws.
 */
package zalleRex.Passes.Sapfor;

import Common.Passes.PassException;
import Common.Utils.Utils_;

import zalleRex.Global;
import zalleRex.Passes.PassCode;
import zalleRex.Repository.Component.Sapfor.Sapfor;
import zalleRex.Repository.Component.Sapfor.TransformationPermission;

/**
 * A transformation done by the SAPFOR component; which one is named by the pass code, that is the
 * class name of the subclass.
 */
public abstract class SapforTransformation extends Transformation {
    @Override
    protected PassCode necessary() {
        return PassCode.SPF_ParseFilesWithOrder;
    }

    @Override
    protected boolean canStart(Object... args) throws Exception {
        // Under VariantsOnly only passes whose own permission is VariantsOnly may run; None refuses.
        switch (Sapfor.transformationPermission) {
            case All:
                return super.canStart(args);
            case VariantsOnly:
                if (getPermission().equals(TransformationPermission.VariantsOnly))
                    return super.canStart(args);
                Log.Writeln_("Разрешено только построение параллельных вариантов!");
                return false;
            case None:
                Log.Writeln_("Нет разрешения на выполнение преобразований");
                return false;
            // Any other permission value refuses without a message.
            default:
                return false;
        }
    }

    /**
     * The transformation's code for SAPFOR: the number of its testing command.
     */
    protected String getCode() {
        // Needs a PassCode constant spelled exactly as the subclass's simple name, or valueOf
        // throws. The code is the second space-separated word of its testing command: for " -t 13
        // ", trimming gives "-t 13" and the result is "13".
        return PassCode.valueOf(getClass().getSimpleName()).getTestingCommand().trim().split(" ")[1];
    }

    /**
     * The -args of the transformation; null when it takes none.
     */
    protected String getArgs() {
        return null;
    }

    /**
     * SAPFOR writes the transformed project into the new version; when it refuses, its messages
     * go to the log.
     */
    @Override
    protected void body() throws Exception {
        Sapfor sapfor = Global.mainModule.getSapfor();
        // SAPFOR works from the project's home folder, while its output folder is the new
        // version's Home.
        sapfor.cd(target.Home);
        boolean done = sapfor.RunTransformation(getCode(), target.last_version.Home, target.getProjFile(), getArgs());
        // The project log gets SAPFOR's output whether or not the transformation succeeded.
        target.updateLog(sapfor.getOutput());
        if (!done) {
            for (String line : sapfor.getOutput().split("\n"))
                if (line.startsWith("ERROR - "))
                    Log.Writeln_(line);
            throw new PassException("SAPFOR не выполнил преобразование " + Utils_.Brackets(getDescription()));
        }
    }
}
