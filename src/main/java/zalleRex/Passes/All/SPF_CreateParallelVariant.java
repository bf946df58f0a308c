/*
 * Runs the VARIANT transformation for one parallel variant, passes the variant's UniqKey as the
 * only argument, and asks for the VariantsOnly permission.
 */
package zalleRex.Passes.All;

import zalleRex.Passes.Sapfor.SapforTransformation;
import zalleRex.ProjectData.SapforData.Variants.ParallelVariant;
import zalleRex.Repository.Component.Sapfor.TransformationPermission;

/**
 * A new version of the project with the distribution of a parallel variant: Do(variant).
 */
public class SPF_CreateParallelVariant extends SapforTransformation {
    ParallelVariant variant = null;

    @Override
    public TransformationPermission getPermission() {
        return TransformationPermission.VariantsOnly;
    }

    @Override
    protected boolean canStart(Object... args) throws Exception {
        // The variant is stored before the base check runs, so getArgs can read it; a missing
        // argument or one of another type throws here.
        variant = (ParallelVariant) args[0];
        return super.canStart(args);
    }

    @Override
    protected String getCode() {
        return "VARIANT";
    }

    @Override
    protected String getArgs() {
        return variant.UniqKey;
    }
}
