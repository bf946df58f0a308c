package zalleRex.Passes.Sapfor;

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
            default:
                return false;
        }
    }

    @Override
    protected void body() throws Exception {
        throw new UnsupportedOperationException();
    }
}
