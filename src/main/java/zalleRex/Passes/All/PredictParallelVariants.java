/*
 * Predicts parallel variants in bulk: VariantsMassPass gets SPF_PredictParallelVariant as the pass
 * to run, with the Predict icon and no button text.
 */
package zalleRex.Passes.All;

import zalleRex.Passes.PassCode;
import zalleRex.Passes.Sapfor.VariantsMassPass;

public class PredictParallelVariants extends VariantsMassPass{
    @Override
    public String getIconPath() {
        return "/icons/Predict.png";
    }

    @Override
    public String getButtonText() {
        return "";
    }

    @Override
    public PassCode getSubPassCode() {
        return PassCode.SPF_PredictParallelVariant;
    }
}
