/*
 * Runs the single-variant pass named by getSubPassCode once for each checked variant.
 */
package zalleRex.Passes.All;

import zalleRex.Passes.PassCode;
import zalleRex.Passes.Sapfor.VariantsMassPass;

/**
 * Makes a parallel version of the project from each checked variant.
 */
public class CreateParallelVariants extends VariantsMassPass {
    @Override
    public String getIconPath() {
        return "/icons/ParallelVariants.png";
    }

    @Override
    public PassCode getSubPassCode() {
        return PassCode.SPF_CreateParallelVariant;
    }
}
